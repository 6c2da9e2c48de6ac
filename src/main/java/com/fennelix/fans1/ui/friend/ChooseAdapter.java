/*
 * Holds the choices of a single-choice list as plain text rows and returns the text at a position.
 */
package com.fennelix.fans1.ui.friend;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 单选对话框的选项, 一行一个文字
 */
public class ChooseAdapter extends ArrayAdapter<String> {

	public ChooseAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	/** 第 position 个选项的文字 */
	public String get(int position) {
		return getItem(position);
	}
}
