/*
 * Lists the news of one channel inside the tab pager. The channel id comes from fragment arguments
 * set by TabNewsActivity; an AdapterNews built with that id does the loading whenever the base
 * class calls getLvData. Tapping a row opens NewsDetail2Activity for that row's news id. On each
 * resume a no-network bar is shown or hidden, and tapping it opens the wireless settings.
 */
package com.fennelix.fans1.ui.news;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.base.BaseFragment;
import com.fennelix.fans1.widget.PullToRefreshListView;

public class Newsfragment extends BaseFragment{

	private AdapterNews mAdapter;
	private View v;
	

	public 	Newsfragment(){
	}
	
	@Override
	public View	onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData must run after mLv is assigned here, since it attaches the adapter and click
		// listener to it.
		v=inflater.inflate(R.layout.fragment_zixun, null);
		mLv = (PullToRefreshListView) v.findViewById(R.id.zixun_list_view);
		mLv.setOnRefreshListener(onRefreshListener);	
		mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);
		initData();	
		
		return v;
	}
	
	@Override
	protected void getLvData(final int type) {
		// Loading is left to the adapter; refreshView is the hook that passes a finished load on
		// to onRefreshComplete.
		mAdapter.fill(type);
	}

	public void initNet(View v){
		LinearLayout isnet = (LinearLayout) v.findViewById(R.id.isnet);
		// Checked on every onResume, so the bar disappears once the user comes back from settings
		// with a connection.
		if(AppContext.instance().isNetworkConnected()){
			isnet.setVisibility(View.GONE);
		}else{
			isnet.setVisibility(View.VISIBLE);
		}
		isnet.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {

				Intent intent = null;
				// Build.VERSION.SDK is the API level as a string; above 10 the settings action is
				// used, at 10 or below the wireless settings screen is named directly.
				String sdkVersion = android.os.Build.VERSION.SDK; 
				if(Integer.valueOf(sdkVersion).intValue() > 10){
					intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				}else{
					intent = new Intent();
					ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
					intent.setComponent(comp);
					intent.setAction("android.intent.action.VIEW");
				}
				
				getActivity().startActivity(intent);
			}
		});
	}
	
	private void initData() {
		// getArguments() is null if the fragment was made without a bundle, which would throw
		// here; TabNewsActivity sets one for every tab.
		int newsId = getArguments().getInt("newsChannelId");
		
		mAdapter = new AdapterNews(this,newsId);
		mLv.setAdapter(mAdapter);
		getLvInfo(1);
		
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), NewsDetail2Activity.class);
				// The tapped position is shifted down by one before the adapter lookup.
				String newsId = mAdapter.getNewsId(arg2-1);
				intent.putExtra("newsId", newsId);
				startActivity(intent);
				
			}
		});
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		initNet(v);
	}
	
	protected void refreshView(int type, Boolean f) {
		onRefreshComplete(type, f);
	}

	
	public void toast(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
	}
}
