/*
 * Lets a logged-in user change their password. The first field holds the old password and the
 * second holds the new one. register validates both fields, then posts the userID and both
 * passwords after encryptToMD5 to the modify endpoint, and the callback shows the outcome.
 */
package com.fennelix.fans1.ui.setActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;

import org.json.JSONObject;

public class ChangePasswordActivity extends FenviRaActivity {

	EditText etaccount, etpassword;
	TextView enable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_changepassword);
		initTitle();
		 etaccount = (EditText) findViewById(R.id.EditText01);
		 etpassword = (EditText) findViewById(R.id.EditText05);
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}
	private void initTitle(){
		
		View tt = findViewById(R.id.tt);
		findTv(tt, R.id.tv_tt).setText("修改密码");
		
	}
	
	/**
	 * The checks run in order and the first failure focuses its field: an empty old password, then
	 * an empty new password, then a new password shorter than 6 characters after trimming, so
	 * "abc12" is rejected.
	 */
	private void register() {

		String account = etaccount.getText().toString().trim();
		String password = etpassword.getText().toString().trim();
		if (account.equals("")) {
			setfocus(etaccount);
			toast("请填写旧密码");
		} else if (password.equals("")) {
			setfocus(etpassword);
			toast("请填写完整密码");

		} else if (password.length() < 6) {

			setfocus(etpassword);
			showToast("密码长度至少6位，请重新输入");
		} else {

			String cryptPasswd = password;
			// The refreshing view is shown before doPOST and stays up for the whole request.
			showRefreshingView();
			String url = "http://api.football-fans.example:8001/account/passwdmodify";
			JSONObject jj = new JSONObject();
			try {
				jj.put("userID", AppContext.userId);
				jj.put("oldPasswd", encryptToMD5(account));
				jj.put("newPasswd", encryptToMD5(cryptPasswd));
			} catch (Exception e1) {
			}


			doPOST(url, jj, new FenviRaActivity.aCallback() {

				@Override
				public void succes(JSONObject obj) {
					try {
						// Either 200 or 201 counts as success and closes the screen. Every other
						// code shows the same failure toast.
						if (obj.getString("respCode").equals("200")||obj.getString("respCode").equals("201")) {
							toast("密码修改成功！");
							finish();
						} else if (obj.getString("respCode").equals("401")) {
							toast("密码修改失败！请检查网络");
						}else{
							toast("密码修改失败！请检查网络");
						}
					} catch (Exception e) {
					   // A missing respCode key surfaces as the exception text in a toast.
					   toast(e.toString());
					}
				}

				@Override
				public void fail(JSONObject obj) {
					// The fail path always reports a wrong old password, whatever the response
					// holds.
					toast("旧密码错误，请重试");
				}


			});

		}
	}
}
