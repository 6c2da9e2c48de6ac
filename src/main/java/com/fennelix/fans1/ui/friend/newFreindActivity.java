/*
 * Lists new-friend entries through AdapterNewfriend, which is filled in onCreate and cleared in
 * onPause; the imageView1 view closes the screen. onResume starts Baidu push work when it is
 * unbound and has no channel id, then restarts the push service.
 */
package com.fennelix.fans1.ui.friend;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.FenviRaPushService;
import com.fennelix.fans1.R;

public class newFreindActivity extends FenviRaActivity {

	 AdapterNewfriend adapter  ;
	 ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.im_group_chat_list);
		listView = (ListView) findViewById(R.id.list_view);
		adapter = new AdapterNewfriend(this);
		adapter.fill();
		listView.setAdapter(adapter);
		findViewById(R.id.imageView1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
	// Push work starts only when both conditions hold: the app is not bound and the channel id is
	// empty.
	if(!AppContext.bindBP&&AppContext.channelId.length()==0){
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");	
	}
		super.onResume();
		FenviRaPushService.instance().startService();
	}
	@Override
	protected void onPause() {
		super.onPause();
		adapter.clear();
	}
	
}
