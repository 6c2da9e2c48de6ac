/*
 * Sends a password-reset request for an email address and reports the result. register checks only
 * that the trimmed input is non-empty, then posts it as "email". The callback treats respCode 200
 * or 201 as success and closes the screen.
 */
package com.fennelix.fans1.ui.setActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.util.Utils;

import org.json.JSONObject;

public class FindPasswordActivity extends FenviRaActivity {

	EditText etaccount;
	TextView enable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_findpassword);
		initTitle();
		 etaccount = (EditText) findViewById(R.id.editText1);
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}
	private void initTitle() {
		setTitle("找回密码");
		View v = findViewById(R.id.tt);
		// setBackground exists only from API 16, so older devices fall back to
		// setBackgroundDrawable with the same drawable.
		if (Utils.hasJellyBean()) {// SDK在16以上使用该方法
			v.setBackground(getResources().getDrawable(R.drawable.bg_et_black));
		} else {
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bg_et_black));
		}
	}
	private void register() {

		String account = etaccount.getText().toString().trim();
		if (account.equals("")) {
			setfocus(etaccount);
			toast("请填写完整邮箱");
		} else {
			// The refreshing view is shown before the POST starts.
			showRefreshingView();
			String url = "http://api.football-fans.example:8001/account/passwdreset";
			JSONObject jj = new JSONObject();
			try {
				jj.put("email", account);
			} catch (Exception e1) {
			}


			doPOST(url, jj, new FenviRaActivity.aCallback() {

				@Override
				public void succes(JSONObject obj) {
					try {
						// Both 200 and 201 mean the reset mail was sent. Every other code, and the
						// fail callback, shows the same failure message.
						if (obj.getString("respCode").equals("200")||obj.getString("respCode").equals("201") ) {
							toast("密码重置邮件已发送到您的邮箱！请查收");
							finish();
						} else if (obj.getString("respCode").equals("401")) {
							toast("密码重置失败！请检查网络");
						}else{
							toast("密码重置失败！请检查网络");
						}
					} catch (Exception e) {
					   // A response without respCode shows the exception text instead of a result
					   // message.
					   toast(e.toString());
					}
				}

				@Override
				public void fail(JSONObject obj) {
					toast("密码重置失败！请检查网络");
				}


			});

		}
	}
}
