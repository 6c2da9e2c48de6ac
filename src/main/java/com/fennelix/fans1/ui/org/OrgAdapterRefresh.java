package com.fennelix.fans1.ui.org;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Body adapter of OrgDetailActivity's pull-to-refresh list. The club's content lives in the six
 * header views added to the list, so the body has no rows; notifyDataSetChanged makes the list lay
 * out its headers again after their grids change (members loaded or paged in).
 */
public class OrgAdapterRefresh extends BaseAdapter {

	private Context context;

	public OrgAdapterRefresh(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Never asked for while the count is 0; an empty row keeps the contract if it is.
		return convertView != null ? convertView : new View(context);
	}
}
