/*
 * Acts as the settings hub: it opens the about, password, feedback, instruction and activity-list
 * screens, and handles logout and the message-alert switch. The switch state lives in the user
 * config. onResume copies the saved value into the checkbox. The checked-change listener posts
 * only when the new value differs from the saved one, so syncing the checkbox from the config
 * never sends a request.
 */
package com.fennelix.fans1.ui.setActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.account.LoginActivity;
import com.fennelix.fans1.ui.doing.MyDoingActivity;

import de.akquinet.android.androlog.Log;

import org.json.JSONObject;

public class setActivity extends FenviRaActivity {
	 CheckBox mCb_switch_msg;	//是否开启消息提醒

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_simple);
		setTitle("设置");

		Button login = (Button) findViewById(R.id.login);
		
		RelativeLayout ll_switch_msg = (RelativeLayout)findViewById(R.id.ll_switch_msg);
		// Tapping the whole row forwards to the checkbox. The field is assigned further down in
		// onCreate, before any click can reach this listener.
		ll_switch_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCb_switch_msg.performClick();
			}
		});
		
		 mCb_switch_msg = (CheckBox)findViewById(R.id.cb_switch_msg);
		
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logout clears the saved config and resets userId to "-1" before opening the
				// login screen. finish removes settings from the back stack.
				AppContext.setrefresh();
				AppContext.instance().getUserConfig().clear();
				AppContext.userId = "-1";
				Intent intent = new Intent();
				intent.setClass(setActivity.this, LoginActivity.class);
				setActivity.this.startActivity(intent);
				setActivity.this.finish();
			}
		});
		// My activities by opType: 1 watched, 2 signed up, 3 published.
		final int[] mine = { R.id.activityLookCounter, R.id.activitySignupCounter, R.id.activityPublishCounter };
		for (int i = 0; i < mine.length; i++) {
			// The loop index changes on each pass, so each listener captures its own final copy.
			final int opType = i + 1;
			findViewById(mine[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(setActivity.this, MyDoingActivity.class).putExtra("opType", opType));
				}
			});
		}
		findViewById(R.id.guanyu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(setActivity.this, AboutActivity.class);
				setActivity.this.startActivity(intent);
			}
		});
		
		findViewById(R.id.changepassword).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Accounts from a third-party login are sent to a message dialog instead of the
				// password screen.
				if(AppContext.userConfig.getThirdParty()){
					Dialog("您现在使用的是第三方登陆，无法修改密码");
				}else{
				Intent intent = new Intent();
				intent.setClass(setActivity.this, ChangePasswordActivity.class);
				setActivity.this.startActivity(intent);
				}
			}
		});
		findViewById(R.id.advise).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(setActivity.this, adviseActivity.class);
				setActivity.this.startActivity(intent);
			}
		});
		
		mCb_switch_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {	//设置消息通知
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked != AppContext.instance().getUserConfig().getIfAlertNewMsg())	//onResume 显示已保存的状态时不再发送
					updateNotifyFlag(isChecked);
			}
		});
		
		findViewById(R.id.instruction).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(setActivity.this, InstructionActivity.class);
				setActivity.this.startActivity(intent);
			}
		});
	}
	
	/**
	 * The local flag is saved before the request, so a failed POST leaves the new value stored and
	 * shown. The body sends 1 or 0 for isGlobalNoticeSet.
	 */
	protected void updateNotifyFlag(final boolean isChecked) {
		//前端更新
		AppContext.instance().getUserConfig().setIfAlertNewMsg(isChecked);
		//后端更新
		String url = "http://api.football-fans.example:8001/account/optionset/modify";
		JSONObject jj = new JSONObject();
		try {
			jj.put("userId", AppContext.instance().getUserConfig().getUserId());
			jj.put("isGlobalNoticeSet", isChecked ? 1 : 0);
		} catch (Exception e) {
		}
		doPOST(url, jj, new aCallback() {
			
			@Override
			public void succes(JSONObject obj) {
				// Setting the checkbox here fires the listener again, but the value now matches
				// the stored flag, so no second request is sent.
				AppContext.userConfig.setIfAlertNewMsg(isChecked);
				mCb_switch_msg.setChecked(isChecked);
				
				int open;
				try {
					// The returned flag is only logged. A missing key prints a stack trace and
					// changes nothing.
					open = obj.getInt("isGlobalNoticeSet");
					Log.i("dev", "open notify alert succ:"+open);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void fail(JSONObject obj) {
				
				Log.i("dev", "get notifyFlag failed");
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//从本地配置更新
		if (AppContext.instance().getUserConfig().getIfAlertNewMsg()) {
			mCb_switch_msg.setChecked(true);
		}else {
			mCb_switch_msg.setChecked(false);
		}
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
	}
}
