package com.fennelix.fans1.ui.doing;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;

/**
 * Stand-in for the Baidu map place picker: the map SDK is a renderer that no package registry
 * serves, so this plain screen has a text field for the place and an OK button instead of a map.
 * DoingEditActivity opens it with startActivity and reads no result, so OK only closes it; the
 * place is typed into the form's address field.
 */
public class BaiduMapActivity extends FenviRaActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_activity_baidumap);
		setTitle("活动地点");
		btn(R.id.goMapBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
