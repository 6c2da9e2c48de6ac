/*
 * Shows the current user's friend-request list: onCreate builds a newFriendAdapter, fills it from
 * NewFriendDB and attaches it to the list view, and both back controls finish the screen. When the
 * screen is destroyed, requests still in state 1 are moved to state 2.
 */
package com.fennelix.fans1.newfriend;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.main.RefreshableView;

public class newFriendActivity extends FenviRaActivity implements View.OnClickListener {

	ListView listView;
	RefreshableView refreshableView;
	newFriendAdapter adapter;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_friend);
		
		
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("新的好友");

		
		listView = (ListView) findViewById(R.id.listView1);
		findViewById(R.id.im_back).setOnClickListener(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
		// The adapter starts empty; fill loads and de-duplicates the rows before the list is
		// attached.
		adapter = new newFriendAdapter(this);
		adapter.fill();
		listView.setAdapter(adapter);
		
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new NewFriendDB(this).refresh();
	}

	

	@Override
	public void onClick(View v) {
		// Only the two back controls register this listener, so any click closes the screen.
		finish();
	}

}
