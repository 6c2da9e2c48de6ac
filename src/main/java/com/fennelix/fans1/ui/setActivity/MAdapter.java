package com.fennelix.fans1.ui.setActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennelix.fans1.R;

/**
 * 等级表: 每行 {等级, 所需积分}
 */
public class MAdapter extends BaseAdapter {
	private Context context;
	private String[][] data;

	public MAdapter(Context context, String[][] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.instructionactivity_adapter, parent, false);
		((TextView) view.findViewById(R.id.t_level)).setText(data[position][0]);
		((TextView) view.findViewById(R.id.t_point)).setText(data[position][1]);
		return view;
	}
}
