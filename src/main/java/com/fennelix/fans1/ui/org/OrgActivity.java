/*
 * Shows a grid (myorg) whose item count join() treats as the clubs already joined, plus three
 * grids of clubs to pick from, and lets the user join several at once. The right-hand title label
 * doubles as the mode flag: while it reads "取消" the pick adapters are in type 0, myorgAdapter is
 * in type 2 and the create button is visible; otherwise every adapter is in type 1. Grids are
 * filled in onResume and cleared in onPause. join() merges the picks from the three pick grids
 * into one POST and returns to browsing mode on success.
 */
package com.fennelix.fans1.ui.org;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.common.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgActivity extends FenviRaActivity {
	GridView mGv_club;
	GridView mGv_player;
	orgAdapter mClubAdapter;
	orgAdapter mPlayerAdapter;
	static int CONTRY = 1;
	static int CLUB = 2;
	static int ALL = 0;
	GridView myorg, org;
	orgAdapter myorgAdapter, orgAdapter1;
	Button create;
	TextView zou, back;
	boolean isFromFansCard;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org);
		// When this extra is true the screen opens directly in selection mode; see initTitle.
		isFromFansCard=getIntent().getBooleanExtra("isFromFansCard", false);
		org = (GridView) findViewById(R.id.gridView1);
		mGv_club = (GridView) findViewById(R.id.gv_club);
		myorg = (GridView) findViewById(R.id.gridView2);
		mGv_player = (GridView) findViewById(R.id.gv_player);
		create = (Button) findViewById(R.id.button2);

		// All four adapters start with the same constructor argument, and initTitle may change
		// their types right away.
		myorgAdapter = new orgAdapter(this, 1);
		orgAdapter1 = new orgAdapter(this, 1);
		mClubAdapter = new orgAdapter(this, 1);
		mPlayerAdapter = new orgAdapter(this, 1);
		myorg.setAdapter(myorgAdapter);
		org.setAdapter(orgAdapter1);
		mGv_club.setAdapter(mClubAdapter);
		mGv_player.setAdapter(mPlayerAdapter);
		create.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				join();
			}
			
		});
		initTitle(isFromFansCard);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle(boolean isFromFansCard) {
		setTitle("我的球迷会");
		// Tapping the title opens OrgClubActivity.
		findTv(R.id.tv_tt).setOnClickListener(v -> openActivity(OrgClubActivity.class));
		zou=findTv(R.id.tv_right);
		back=findTv(R.id.tv_left);
		back.setText("我");
		// When isFromFansCard is true, the label and adapter types are set just as the else branch
		// of the title listener sets them.
		if(isFromFansCard){
			zou.setText("取消");
			orgAdapter1.setType(0);
			mClubAdapter.setType(0);
			mPlayerAdapter.setType(0);
			myorgAdapter.setType(2);
			create.setVisibility(View.VISIBLE);
		}else{
			zou.setText("编辑");
		}
		zou.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The label text is the only record of the mode, so the strings compared here must
				// match those set in initTitle and in join().
				if (zou.getText().equals("取消")) {
					zou.setText("编辑");
					orgAdapter1.setType(1);
					mClubAdapter.setType(1);
					mPlayerAdapter.setType(1);
					myorgAdapter.setType(1);
					// Before refilling, each pick grid receives myorgAdapter.list, the current
					// contents of the joined grid.
					orgAdapter1.setsublist(myorgAdapter.list);
					mClubAdapter.setsublist(myorgAdapter.list);
					mPlayerAdapter.setsublist(myorgAdapter.list);
					orgAdapter1.fill(1, 1);
					mClubAdapter.fill(1, 2);
					mPlayerAdapter.fill(1, 3);
					create.setVisibility(View.GONE);
				} else {
					zou.setText("取消");
					orgAdapter1.setType(0);
					mClubAdapter.setType(0);
					myorgAdapter.setType(2);
					mPlayerAdapter.setType(0);
					create.setVisibility(View.VISIBLE);
				}
			}
			
		});
	}

	void join() {
		String url="http://api.server.example:8001/org/join";
		JSONObject jj=new JSONObject();
		JSONArray j;
		j=add(orgAdapter1.getSelect(),mClubAdapter.getSelect(),mPlayerAdapter.getSelect());
		// Example: 12 items in myorg plus 4 picks gives 16 > 15, so a dialog is shown and nothing
		// is sent; 12 plus 3 is allowed.
		if(myorg.getCount()+j.length()>15){
			Dialog("对不起，报名的球迷会总数不能超过15个");
			return;
		}
			// The flag is raised before the request is sent, so it stays set even if the POST
			// fails.
			Constant.isFansMeetingUpdate = true;
		try {
			jj.put("orgJoinList",j);
			jj.put("listLength",j.length());
			jj.put("userId",AppContext.userId);
		} catch (Exception e) {
		}
		doPOST(url, jj, new aCallback() {
			@Override
			public void succes(JSONObject obj) {
				 // On success the joined grid is refetched and every adapter returns to type 1,
				 // matching the "编辑" label.
				 myorgAdapter.fill(1);
				 zou.setText("编辑");
				 	orgAdapter1.setType(1);
					mClubAdapter.setType(1);
					mPlayerAdapter.setType(1);
					myorgAdapter.setType(1);
					create.setVisibility(View.GONE);
				toast("关注成功");
			}

			@Override
			public void fail(JSONObject obj) {
				toast("关注失败，请重试");
			}
		});
	}

	/**
	 * Appends every object of b, then every object of c, to a and returns a itself, so the first
	 * array grows; entries that cannot be read as objects are skipped.
	 */
	JSONArray add(JSONArray a, JSONArray b, JSONArray c) {
		JSONObject item;
		for (int i = 0; i < b.length(); i++) {
			try {
				item = b.getJSONObject(i);
				a.put(item);
			} catch (Exception e) {
			}
		}
		for (int i = 0; i < c.length(); i++) {
			try {
				JSONObject item_c = c.getJSONObject(i);
				a.put(item_c);
			} catch (Exception e) {
			}
		}
		return a;
	}

	@Override
	protected void onResume() {
		// Each resume refills all four grids; the pick grids differ only in the second argument
		// (1, 2, 3).
		myorgAdapter.fill(1);
		orgAdapter1.fill(1, 1);
		mClubAdapter.fill(1, 2);
		mPlayerAdapter.fill(1, 3);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing on pause pairs with the refill in onResume, so the grids are rebuilt each time
		// the screen returns.
		myorgAdapter.clear();
		orgAdapter1.clear();
		mClubAdapter.clear();
		mPlayerAdapter.clear();
	}
	

}
