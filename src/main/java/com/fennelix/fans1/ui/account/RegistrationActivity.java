/*
 * Collects an email-style account, a nickname and a password, checks them on the device and posts
 * them to a register endpoint. On success it stores the new identity in AppContext and its
 * userConfig, opens OrgFirstActivity and sends the known location. Leaving the account field
 * triggers test(), whose verify request writes a verdict into the enable label; register() later
 * reads that label's text to block an account the server already rejected, so the label is state
 * shared between the two calls. Pressing back opens LoginActivity instead of returning to the
 * previous screen.
 */
package com.fennelix.fans1.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.nodemsg.account.TAccountVerifyReq;
import com.fennelix.fans1.nodemsg.account.TAccountVerifyResp;
import com.fennelix.fans1.ui.org.OrgFirstActivity;
import com.fennelix.fans1.util.ToastMgr;

import org.json.JSONObject;

public class RegistrationActivity extends FenviRaActivity {

	EditText etaccount;
	EditText etnick;
	EditText etpassword;
	/**
	 * Shows the result of the availability check; its text is also read by register(), and it is
	 * cleared whenever the account text changes.
	 */
	TextView enable;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_registration);
		initTitle();
		etaccount = (EditText) findViewById(R.id.EditText01);
		etnick = (EditText) findViewById(R.id.EditText02);
		etpassword = (EditText) findViewById(R.id.EditText05);
		enable = (TextView) findViewById(R.id.TextView011);
		Button ok = (Button) findViewById(R.id.ok);

		etaccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Reads hasFocus() from the field itself rather than the callback flag, so the
				// check runs once the account field has lost focus.
				if (!etaccount.hasFocus()) {
					test(etaccount.getText().toString());
				}
			}
		});
		etaccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Clearing the label on every edit drops an old "not available" verdict, so
				// register() will not block an account that has since been changed.
				enable.setVisibility(android.view.View.INVISIBLE);
				enable.setText("");
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				register();
			}
		});

	}

	private void initTitle() {
		setTitle("");
		View v = findViewById(R.id.tt);
		v.setBackgroundColor(getResources().getColor(android.R.color.transparent));
	}

	private void register() {
		String account = etaccount.getText().toString().trim();
		String nickName = etnick.getText().toString().trim();
		String password = etpassword.getText().toString().trim();
		// Checks run in a fixed order: the server's earlier verdict, a non-empty account, an
		// account containing "@" with at least 4 characters, then password, nickname and lengths;
		// each failure focuses the field and sends nothing.
		if(enable.getText().equals("用户名不可用")){
			setfocus(etaccount);
			toast("该邮箱已被注册不可用");
		}else if (account.equals("")) {
			setfocus(etaccount);
			toast("请填写完整账号");
		} else if (account.contains("@") && account.length() >= 4) {

			if (password.equals("")) {
				setfocus(etpassword);
				toast("请填写完整密码");
			} else if (nickName.equals("")) {
				setfocus(etnick);
				toast("请填写昵称");
			} else {
				try {
					// Length is counted in GBK bytes, where an ASCII character takes 1 byte and a
					// Chinese character 2, so "abc" (3) and seven Chinese characters (14) pass but
					// eight (16) fail; an encoding exception is only printed and lets the nickname
					// through.
					if (nickName.getBytes("GBK").length < 3
							|| nickName.getBytes("GBK").length > 15) {
						setfocus(etnick);
						toast("昵称字符长度须在3到15之间（中文7字）");
						return;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Counts the trimmed password, so "  abc12 " has 5 characters and is rejected.
				if (password.length() < 6) {
					setfocus(etpassword);
					showToast("密码长度至少6位，请重新输入");
					return;
				}
				final String userName = account;
				final String finalNickName = nickName;
				final String cryptPasswd = password;
				showRefreshingView();
				String url = "http://api.app.example:8001/account/register";
				JSONObject jj = new JSONObject();
				try {
					jj.put("userName", userName);
					jj.put("nickName", nickName);
					// Only the MD5 of the password from encryptToMD5 is sent; a JSON error here is
					// ignored and the request still goes out with the fields already set.
					jj.put("cryptPasswd", encryptToMD5(cryptPasswd));
				} catch (Exception e) {
				}
				doPOST(url, jj, new aCallback() {
					@Override
					public void succes(JSONObject obj) {
						try {
							// Both 200 and 201 count as success and 401 means the name is taken; a
							// missing key throws into the catch, which shows the exception text.
							if (obj.getString("respCode").equals("200")
									|| obj.getString("respCode").equals("201")) {
								ToastMgr.showShort(getApplicationContext(),
										finalNickName + "注册成功，开始找组织吧！");
								AppContext.userId = obj.getString("userID");
								AppContext.userName = finalNickName;
								AppContext.userConfig.setUserNickName(finalNickName);
								AppContext.userConfig.setUserId(obj
										.getString("userID"));
								AppContext.userConfig.setFirstLogin(false);
								AppContext.userConfig.setUserAccount(etaccount
										.getText().toString());
								AppContext.userConfig.setUserPassword(etpassword
										.getText().toString());
								// With auto login set, BaseActivity.onResume later refills an
								// empty userId from this saved config.
								AppContext.userConfig.setRememberPW(true);
								AppContext.userConfig.setAutoLogin(true);
								AppContext.userConfig.setIsNeedFansCard(true);
								AppContext.RELOGIN = true;
								Intent intent = new Intent();
								intent.setClass(RegistrationActivity.this,
										OrgFirstActivity.class);
								startActivity(intent);
								AppContext.bindBP = false;
								// Must follow the userId assignment above, since getposition()
								// posts that id with the location.
								getposition();
								finish();
							} else if (obj.getString("respCode").equals("401")) {
								toast("用户名已存在");
							} else {
								toast("注册失败！");
							}
						} catch (Exception e) {
							toast(e.toString());
						}
					}

					@Override
					public void fail(JSONObject obj) {
						toast("注册失败，请重试");
					}
				});
			}
		} else {
			setfocus(etaccount);
			toast("邮箱格式不正确");
		}
	}

	void getposition() {
		// -1 marks an unknown coordinate; if either is -1 nothing is sent, and the reply is
		// ignored in both callbacks.
		if (AppContext.Longitude == -1 || AppContext.Latitude == -1) {
			return;
		}
		String url = "http://api.app.example:8001/account/loc/update";
		JSONObject jj = new JSONObject();
		try {
			jj.put("userID", AppContext.userId);
			jj.put("latitude", AppContext.Latitude);
			jj.put("longitude", AppContext.Longitude);
		} catch (Exception e) {

		}
		doPOST(url, jj, new aCallback() {
			@Override
			public void succes(JSONObject obj) {
			}

			@Override
			public void fail(JSONObject obj) {
			}
		});
	}

	void test(String account) {
		TAccountVerifyReq req = new TAccountVerifyReq();
		req.userName = account;
		sendReq(req, TAccountVerifyResp.class, new Callback() {
			@Override
			public void doing(Object obj) {
				TAccountVerifyResp resp = (TAccountVerifyResp) obj;
				enable.setVisibility(android.view.View.VISIBLE);
				// 200 means available and 401 taken; any other code hides the label but leaves
				// "可用" as its text, so register() still proceeds.
				if (resp.respCode == 200) {
					enable.setText("可用");
				} else if (resp.respCode == 401) {
					enable.setText("用户名不可用");
				} else {
					enable.setText("可用");
					enable.setVisibility(android.view.View.INVISIBLE);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back opens LoginActivity and finishes this screen; super is never called, so the
		// activity's default key handling does not run for any key.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	};

}
