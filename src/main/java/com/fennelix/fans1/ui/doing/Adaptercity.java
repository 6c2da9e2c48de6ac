package com.fennelix.fans1.ui.doing;

import android.app.Activity;
import android.widget.ArrayAdapter;

/**
 * A plain one-line list of city names for the screen that builds it. The screens pick cities
 * through CitysListActivity, so they only construct it.
 */
public class Adaptercity extends ArrayAdapter<String> {

	public Adaptercity(Activity activity) {
		super(activity, android.R.layout.simple_list_item_1);
	}
}
