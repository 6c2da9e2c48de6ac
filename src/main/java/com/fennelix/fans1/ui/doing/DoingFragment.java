/*
 * Shows the signed-in user's activity list inside the tab screen with pull-to-refresh, and opens
 * the publish form from the edit button. BaseFragment's refresh listeners call getLvData, which
 * passes the load type on to AdapterDoing.fill. With no user id, initData returns before it
 * attaches the adapter or any listener, so the list stays empty. A publish that comes back with
 * RESULT_OK triggers a reload with type 1.
 */
package com.fennelix.fans1.ui.doing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.base.BaseFragment;
import com.fennelix.fans1.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class DoingFragment extends BaseFragment {
	private SharedPreferences lastLoginTime;
	private long attachTime;
	private int i = 0;
	private Button   edit;
	private AdapterDoing activityAdapter;
	Boolean getout = false;
	int nextat;
	protected JSONArray list1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attach time is recorded here.
		attachTime = System.currentTimeMillis();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the preferences that isFirstLogin reads and writes.
		lastLoginTime = this.getActivity().getSharedPreferences("lastLoginTime", 0);
	}

	@Override
	protected void getLvData(int type) {
		activityAdapter.fill( type);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_huodong, null);
		edit = (Button) view.findViewById(R.id.edit);
		mLv = (PullToRefreshListView) view.findViewById(R.id.huodong_list_view);
		mLv.setOnRefreshListener(onRefreshListener);
		mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);
		initData();
		return view;

	}

	private void initData() {
		activityAdapter = new AdapterDoing(this);
		// Without a user id the adapter is built but never attached, and the edit button does
		// nothing.
		if (AppContext.userConfig.getUserId() == null || AppContext.userConfig.getUserId().equals("")) {
			return;
		} else
		{
			mLv.setAdapter(activityAdapter);

			mLv.setOnItemClickListener(new OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					intent.putExtra("id", String.valueOf(position));
					intent.setClass(getActivity(), DoingDetailActivity.class);
					startActivity(intent);
				}
			});
	
			// This listener replaces the one set just above, so only this one runs. It opens the
			// detail screen with the adapter's id for position - 1, because list positions run one
			// ahead of adapter entries.
			mLv.setOnItemClickListener(new OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
					Intent intent = new Intent();
					intent.putExtra("id", activityAdapter.getId(position - 1));
					intent.setClass(getActivity(), DoingDetailActivity.class);
					startActivity(intent);
				}
			});
		
			edit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
					DoingEditActivity.class);
					// Request code 1; the publish form returns RESULT_OK after a post succeeds, and
					// onActivityResult reloads the list.
					startActivityForResult(intent, 1);
			
				}
			});
			getLvInfo(1);

		}
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The publish form answers RESULT_OK: reload, so the new activity shows.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			getLvInfo(1);
		}
	}

	protected void refreshView(int type) {
		onRefreshComplete(type, true);
	}

	/**
	 * Returns true the first time it is called on a given day for the current user, and stores
	 * that day so later calls the same day return false. A change of user resets the record and
	 * returns true. Only the two-digit day of month is stored and compared. Example: stored "05"
	 * for the same user and today "05" gives false; today "06" stores "06" and gives true.
	 */
	public boolean isFirstLogin() {
		boolean flag = true;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");

		String day = simpleDateFormat.format(new Date().getTime());
		String loginUser = lastLoginTime.getString("loginUser", "");
		String lastLoginDay = lastLoginTime.getString("lastLoginTime", "");
		SharedPreferences.Editor editor = lastLoginTime.edit();
		if (!loginUser.equals(AppContext.userId)) {
			editor.putString("lastLoginTime", day);
			editor.putString("loginUser", AppContext.userId);
			editor.commit();
			flag = true;
		} else if (lastLoginDay.equals(day)) {
			flag = false;
		} else {
			editor.putString("lastLoginTime", day);
			editor.commit();
			flag = true;
		}
		return flag;
	}

	public void toast(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
	}

}
