/*
 * Lists the user's activities of one kind and opens any row in DoingDetailActivity. The kind is
 * read once from the intent, chooses the title and is passed, along with the refresh type, to
 * AdapterDoing.fillMy, which does the loading for every refresh and page.
 */
package com.fennelix.fans1.ui.doing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fennelix.fans1.MyListActivity;
import com.fennelix.fans1.R;

/**
 * My activities (AdapterDoing.fillMy, GET /activity/mine): int extra "opType" picks which, as in
 * TActivitySimpleInfo: 1 watched (围观), 2 signed up, 3 published (the default). A row opens
 * DoingDetailActivity.
 */
public class MyDoingActivity extends MyListActivity {
	/**
	 * Index 0 is the generic title, used when opType is outside 1 to 3; indexes 1 to 3 match
	 * opType.
	 */
	private static final String[] TITLES = { "我的活动", "我围观的活动", "我报名的活动", "我发起的活动" };
	private AdapterDoing mAdapter;
	private int opType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_list);
		opType = getIntent().getIntExtra("opType", 3);
		// An out-of-range opType still reaches fillMy unchanged; only the title falls back.
		setTitle(TITLES[opType >= 1 && opType <= 3 ? opType : 0]);
		mAdapter = new AdapterDoing(this);
		getListView(R.id.pv_activities);
		mLv.setAdapter(mAdapter);
		mLv.setOnRefreshListener(onRefreshListener);
		mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull header.
				String activityId = mAdapter.getId(position - 1);
				// An empty id leaves the row inert.
				if (activityId.equals("")) {
					return;
				}
				Intent intent = new Intent(MyDoingActivity.this, DoingDetailActivity.class);
				intent.putExtra("id", activityId);
				startActivity(intent);
			}
		});
		// Starts the first load through getLvData with refresh type 1.
		getLvInfo(1);
	}

	@Override
	protected void getLvData(int refreshType) {
		mAdapter.fillMy(opType, refreshType);
	}
}
