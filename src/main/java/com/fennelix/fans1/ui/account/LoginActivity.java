/*
 * Fills in the saved account and choices from AppConfig, keeps the two check boxes consistent, and
 * may log in at once when auto-login was saved. login() checks the fields and sends a
 * TAccountLoginReq through sendReq with the password passed through encryptToMD5. Its callback
 * branches on respCode. On success, onLogin stores the user in the AppContext statics and
 * userConfig, then replaces this screen with MainActivity.
 */
package com.fennelix.fans1.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelix.fans1.AppConfig;
import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.nodemsg.account.TAccountLoginReq;
import com.fennelix.fans1.nodemsg.account.TAccountLoginResp;
import com.fennelix.fans1.ui.main.MainActivity;
import com.fennelix.fans1.ui.setActivity.FindPasswordActivity;
import com.fennelix.fans1.util.ToastMgr;

/**
 * 登录: 账号(邮箱)和密码, 记住密码和自动登录保存在 AppConfig
 */
public class LoginActivity extends FenviRaActivity {

	EditText etaccount;
	EditText etpassword;
	CheckBox cbRememberPW;
	CheckBox cbAutoLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitle("登录");
		etaccount = (EditText) findViewById(R.id.tvmail);
		etpassword = (EditText) findViewById(R.id.tvpswd);
		cbRememberPW = (CheckBox) findViewById(R.id.CheckBox01);
		cbAutoLogin = (CheckBox) findViewById(R.id.checkBox1);
		Button login = (Button) findViewById(R.id.login);
		TextView register = (TextView) findViewById(R.id.TextView01);
		TextView findPassword = (TextView) findViewById(R.id.TextView02);

		// 上次保存的账号和选择
		AppConfig config = AppContext.userConfig;
		etaccount.setText(config.getUserAccount());
		cbRememberPW.setChecked(config.getRememberPW());
		cbAutoLogin.setChecked(config.getAutoLogin());
		// The saved password is filled in only when remembering was chosen.
		if (config.getRememberPW()) {
			etpassword.setText(config.getUserPassword());
		}

		// 自动登录需要记住密码
		cbAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking auto-login also checks remember. Its listener does nothing for a check,
				// so the two listeners do not loop.
				if (isChecked)
					cbRememberPW.setChecked(true);
			}
		});
		cbRememberPW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking remember clears auto-login, so auto-login is never on without a
				// remembered password.
				if (!isChecked)
					cbAutoLogin.setChecked(false);
			}
		});

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegistrationActivity.class);
				startActivity(intent);
				// The registration screen replaces this one instead of stacking on it.
				finish();
			}
		});
		findPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(FindPasswordActivity.class);
			}
		});

		// Logs in automatically only when both saved choices are on and the restored fields are
		// both non-empty.
		if (config.getAutoLogin() && config.getRememberPW()
				&& etaccount.getText().length() > 0
				&& etpassword.getText().length() > 0) {
			login();
		}
	}

	private void login() {
		final String account = etaccount.getText().toString().trim();
		// The trimmed password is both the one sent and the one saved.
		final String password = etpassword.getText().toString().trim();
		if (account.equals("")) {
			setfocus(etaccount);
			toast("请填写账号");
			return;
		}
		if (password.equals("")) {
			setfocus(etpassword);
			toast("请填写密码");
			return;
		}
		showRefreshingView("正在登录...");
		TAccountLoginReq req = new TAccountLoginReq();
		req.userName = account;
		req.cryptPasswd = encryptToMD5(password);
		sendReq(req, TAccountLoginResp.class, new Callback() {
			@Override
			public void doing(Object obj) {
				TAccountLoginResp resp = (TAccountLoginResp) obj;
				// 200 or 201 counts as success only with a non-empty userID; 401 means a wrong
				// account or password, and any other code goes to showCode.
				if ((resp.respCode == 200 || resp.respCode == 201)
						&& resp.userID != null && resp.userID.length() > 0) {
					onLogin(resp, account, password);
				} else if (resp.respCode == 401) {
					setfocus(etpassword);
					Dialog("账号或密码错误，请重新输入");
				} else {
					showCode(resp.respCode);
				}
			}
		});
	}

	private void onLogin(TAccountLoginResp resp, String account, String password) {
		// Without a nickname from the server, the account is shown as the name.
		String nickName = resp.nickName != null && resp.nickName.length() > 0 ? resp.nickName : account;
		boolean remember = cbRememberPW.isChecked();
		ToastMgr.showShort(getApplicationContext(), nickName + "，欢迎回来！");
		AppContext.userId = resp.userID;
		AppContext.userName = nickName;
		AppContext.userConfig.setUserNickName(nickName);
		AppContext.userConfig.setUserId(resp.userID);
		AppContext.userConfig.setFirstLogin(false);
		AppContext.userConfig.setUserAccount(account);
		// When remembering is off, any previously saved password is cleared.
		AppContext.userConfig.setUserPassword(remember ? password : "");
		AppContext.userConfig.setRememberPW(remember);
		AppContext.userConfig.setAutoLogin(cbAutoLogin.isChecked());
		// Marks a fresh login, with push binding not yet done for this user.
		AppContext.RELOGIN = true;
		AppContext.bindBP = false;
		// Friend and chat lists are fetched again for the new user.
		AppContext.setrefresh();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// The login screen closes once MainActivity has been started.
		finish();
	}
}
