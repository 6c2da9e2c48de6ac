/*
 * Lists fans in the user's city page by page and opens a fan's card when a row is tapped.
 * BaseFragment's refresh listeners call getLvData and then fill: type 1 reloads from the start,
 * and other types append the next page. nextat holds the offset sent as beginAt, and list holds
 * the rows that the click handler reads.
 */
package com.fennelix.fans1.ui.doing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.base.BaseFragment;
import com.fennelix.fans1.ui.friend.FansCardActivity;
import com.fennelix.fans1.widget.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundfansFragment extends BaseFragment {

	private int i = 0;
	private int nextat = 0;
	protected JSONArray list;

	private AdapterRoundfans adapter_fujinqiumi;

	private View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getLvData(int type) {
		fill(type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_fujinqiumi, null);
		mLv = (PullToRefreshListView) view.findViewById(R.id.fujiqiumi_list_view);
		mLv.setOnRefreshListener(onRefreshListener);
		mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);
		mLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The row index is position - 1, because list positions run one ahead of JSON
					// entries. A missing userID or userPicUrl key throws; the error is printed and
					// nothing opens.
					JSONObject jsonObject = list.getJSONObject(position - 1);
					Intent intent = new Intent();
					intent.putExtra("id", jsonObject.getString("userID"));
					jsonObject.getString("userPicUrl");
					intent.putExtra("url",  jsonObject.getString("userPicUrl"));
					intent.setClass(getActivity(), FansCardActivity.class);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	
		getLvInfo(1);
		return view;
	}

	/**
	 * Type 1 resets the offset to 0 and shows the spinner. Both callbacks end the refresh, so the
	 * spinner clears even when the request fails.
	 */
	private void fill(final int type) {
		if (type == 1) {
			nextat = 0;
			showRefreshingView();
		}
		String url = "http://api.service.example:8001/im/fans/samecity";
		String[] params = { "userId", "cityCode", "beginAt" };
		Object[] values = { AppContext.userId, AppContext.getCity(), nextat };
		doGET(url, params, values, new FenviRaActivity.aCallback() {
			@Override
			public void succes(JSONObject obj) {
				hideRefreshingView();
				onRefreshComplete(type, true);
				try {
					// The first load, or any reload, replaces the array and builds a new adapter;
					// later pages go through addList on the existing adapter.
					if (list == null || type == 1) {
						list = obj.getJSONArray("fansList");
						adapter_fujinqiumi = new AdapterRoundfans(RoundfansFragment.this, list);
						mLv.setAdapter(adapter_fujinqiumi);
					} else {
						adapter_fujinqiumi.addList(obj.getJSONArray("fansList"));
						adapter_fujinqiumi.notifyDataSetChanged();

					}
					// The next beginAt is taken from list's length.
					nextat = list.length();
					// The server's nextBeginAt is 0 after the last page: stop asking.
					if (obj.optInt("nextBeginAt", 0) <= 0) {
						mBegainAt = -1;
						onRefreshComplete(type, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void fail(JSONObject obj) {
				hideRefreshingView();
				onRefreshComplete(type, true);

			}
		});
	}

}
