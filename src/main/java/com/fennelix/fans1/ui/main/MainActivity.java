/*
 * Hosts the app's main tabs once a user is logged in, and sends anyone else to LoginActivity, both
 * at creation and on every resume. A fresh login, flagged by AppContext.RELOGIN, first fetches the
 * user's profile into AppContext. A notification intent, at creation or through onNewIntent,
 * switches the sidebar to the message tab.
 */
package com.fennelix.fans1.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import org.json.JSONObject;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaTabActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.mywidget.sidebar;
import com.fennelix.fans1.ui.account.LoginActivity;
import com.fennelix.fans1.ui.doing.TabDoingActivity;
import com.fennelix.fans1.ui.friend.TabFriendsActivity;
import com.fennelix.fans1.ui.news.TabNewsActivity;
import com.fennelix.fans1.ui.setActivity.setActivity;
import com.fennelix.fans1.ui.subject.MySubjectActivity;

/**
 * 主界面: 五个标签页 (球迷会, 发现, 消息, 资讯, 我), 由底部的 sidebar 切换
 */
public class MainActivity extends FenviRaTabActivity {
	/** sidebar 的第三项: 消息 */
	private static final int TAB_MSG = 2;

	private TabHost tabHost;
	private sidebar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isLogined()) {
			toLogin();
			// Returns before the layout and tabs are built, so bar stays null.
			return;
		}
		if (AppContext.RELOGIN) {
			// Cleared before the request, so the profile is fetched once per login; a failed fetch
			// is ignored.
			AppContext.RELOGIN = false;
			loadMyProfile();
		}
		setContentView(R.layout.activity_main);
		tabHost = getTabHost();
		// 顺序与 sidebar 的按钮一致
		addTab("tab_letter_bar", MySubjectActivity.class);
		addTab("tab_comment_bar", TabDoingActivity.class);
		// Third tab, index 2, is the one TAB_MSG selects.
		addTab("tab_msg_bar", TabFriendsActivity.class);
		addTab("tab_new_bar", TabNewsActivity.class);
		addTab("tab_more_bar", setActivity.class);

		bar = new sidebar(this, tabHost);
		bar.init();
		bar.refreshDraw();
		showNotice(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest notification intent.
		setIntent(intent);
		showNotice(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isLogined())
			toLogin();
	}

	/** 刚登录: 取回自己的资料, 昵称、头像和所在城市存入 userConfig */
	private void loadMyProfile() {
		doGET("http://api.sample-host.example:8001/account/profile", new String[] { "userID" },
				new Object[] { AppContext.userId }, new aCallback() {
					@Override
					public void succes(JSONObject obj) {
						AppContext.setmyprof(obj);
						AppContext.setinfoState();
					}

					@Override
					public void fail(JSONObject obj) {
					}
				});
	}

	private void addTab(String tag, Class<?> activity) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
				.setContent(new Intent(this, activity)));
	}

	/** 从通知栏进入时打开消息页 */
	private void showNotice(Intent intent) {
		// bar is null when onCreate returned early for login.
		if (bar != null && intent.getSerializableExtra("noticeItem") != null)
			bar.onTabClick(TAB_MSG);
	}

	private static boolean isLogined() {
		// An id of "-1" also counts as logged out.
		return AppContext.userId != null && AppContext.userId.length() > 0
				&& !AppContext.userId.equals("-1");
	}

	private void toLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
