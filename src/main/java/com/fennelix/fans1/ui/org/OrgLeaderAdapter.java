/*
 * List adapter that shows organization leaders from a JSONArray. fill either replaces the list
 * with a given array or wraps a single record in a one-element array, then redraws. Each row shows
 * the nickname, the duty after a fixed prefix, a fixed verified label, and the user picture loaded
 * through AppContext.bmpManager.
 */
package com.fennelix.fans1.ui.org;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgLeaderAdapter extends BaseAdapter {

	private FenviRaActivity context;
	public JSONArray list = null;


	public OrgLeaderAdapter(FenviRaActivity context
			) {
		this.context = context;
	}

	/**
	 * The type argument is ignored, so this behaves exactly like the one-argument constructor.
	 */
	public OrgLeaderAdapter(FenviRaActivity context,int type
			) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return list != null ? list.length() : 0;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	void fill(JSONArray list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Discards any previous list, so the adapter then shows exactly one row.
	 */
	void fill(JSONObject ob){
		list=new JSONArray();
		list.put(ob);
		notifyDataSetChanged();
	}
	
	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View v, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view v is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_org_leader,
				null);

		// If a field is missing, the exception stops the filling, and the later fields in this row
		// stay at their layout defaults.
		try {
			JSONObject item = list.getJSONObject(position);
			((TextView) view.findViewById(R.id.unreadAll)).setText(item.getString("userNickName"));
			((TextView) view.findViewById(R.id.textView2)).setText("职责  "+item.getString("duty"));
			((TextView) view.findViewById(R.id.textView3)).setText("已认证");
			ImageView im=(ImageView) view.findViewById(R.id.imageView1);
			AppContext.bmpManager.loadBitmap(item.getString("userPicUrl"),im);
		} catch (Exception e) {
		}
		return view;
	}
}
