/*
 * Posts free-text feedback with the current AppContext.userId to the feedback endpoint. The button
 * bound through t(R.id.button3) triggers sub.
 */
package com.fennelix.fans1.ui.setActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;

import org.json.JSONObject;

public class adviseActivity extends FenviRaActivity {
	EditText et;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_advise);
		initTitle();
		et = (EditText) findViewById(R.id.editText1);
		t(R.id.button3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sub();
			}
		});

	}
	private void initTitle(){
		View tt = findViewById(R.id.tt);
		findTv(tt, R.id.tv_tt).setText("意见反馈");
	}

	/**
	 * The text is sent as typed, without trimming or an empty check. Any success callback thanks
	 * the user and closes the screen without reading the response. A failure only shows a toast,
	 * so the screen stays open with the text intact for a retry.
	 */
	void sub() {
		showRefreshingView();
		String url = "http://api.football-fans.example:8001/system/feedback";
		JSONObject jj = new JSONObject();
		try {
			jj.put("userId", AppContext.userId);
			jj.put("description", et.getText().toString());
		} catch (Exception e) {
		}

		doPOST(url, jj, new FenviRaActivity.aCallback() {

			@Override
			public void succes(JSONObject obj) {
				try {

					toast("反馈提交成功!谢谢您的支持!");
					finish();
				} catch (Exception e) {
				}
			}

			@Override
			public void fail(JSONObject obj) {
				toast("反馈提交失败,请重试");

			}

		});
	}
}
