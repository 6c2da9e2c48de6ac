package com.fennelix.fans1.ui.org;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.common.Constant;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateReq;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateResp;
import com.fennelix.fans1.nodemsg.org.TOrgTeamPublishInfo;
import com.fennelix.fans1.ui.citylist.CitysListActivity;

/**
 * Creates a fan club (opened from OrgClubActivity's "创建"): name (required), slogan, city and
 * description go to the server as TOrgTeamCreateReq; the creator becomes its first member.
 */
public class OrgEditActivity extends FenviRaActivity {
	private static final int CITY_REQUEST = 103;
	/** Result code of CitysListActivity when a city was picked. */
	private static final int CITY_RESULT = 0x0004;
	private EditText name, slogan, city, desc;
	/** The city picked here, or the user's own city until one is picked. */
	private String cityCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_edit);
		setTitle("创建球迷会");
		name = ed(R.id.name);
		slogan = ed(R.id.kouhao);
		city = ed(R.id.city);
		desc = ed(R.id.description);
		try {
			cityCode = AppContext.getCity();
		} catch (Exception e) {
			cityCode = "";
		}
		city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(OrgEditActivity.this, CitysListActivity.class), CITY_REQUEST);
			}
		});
		btn(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				create();
			}
		});
	}

	void create() {
		String orgName = name.getText().toString().trim();
		if (orgName.length() == 0) {
			Dialog("球迷会名称不能为空");
			setfocus(name);
			return;
		}
		TOrgTeamPublishInfo info = new TOrgTeamPublishInfo();
		info.orgName = orgName;
		info.orgSlogan = slogan.getText().toString().trim();
		info.orgDesc = desc.getText().toString().trim();
		info.cityCode = cityCode;
		TOrgTeamCreateReq req = new TOrgTeamCreateReq();
		req.userId = AppContext.userId;
		req.teamInfo = info;
		showRefreshingView();
		sendReq(req, TOrgTeamCreateResp.class, new Callback() {
			@Override
			public void doing(Object obj) {
				TOrgTeamCreateResp resp = (TOrgTeamCreateResp) obj;
				if (resp.respCode == 200) {
					// The creator joins the new club, so the topic bar list has to be fetched again.
					Constant.isFansMeetingUpdate = true;
					Dialog("球迷会创建成功", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setResult(RESULT_OK);
							finish();
						}
					});
				} else {
					toast("创建失败，名称可能已被使用，请重试");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CITY_REQUEST && resultCode == CITY_RESULT && data != null) {
			cityCode = data.getStringExtra("cityCode");
			city.setText(data.getStringExtra("pName") + " " + data.getStringExtra("cityName"));
		}
	}
}
