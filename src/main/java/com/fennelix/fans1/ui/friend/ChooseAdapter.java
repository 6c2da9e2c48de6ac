package com.fennelix.fans1.ui.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 单选对话框的选项, 一行一个文字
 */
public class ChooseAdapter extends BaseAdapter {
	private Context context;
	private String[] items;

	public ChooseAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	/** 第 position 个选项的文字 */
	public String get(int position) {
		return items[position];
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(items[position]);
		return view;
	}
}
