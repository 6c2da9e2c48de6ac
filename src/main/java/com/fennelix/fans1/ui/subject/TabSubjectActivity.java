package com.fennelix.fans1.ui.subject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.MyListActivity;
import com.fennelix.fans1.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic bar (opened from MySubjectActivity with the Serializable extra "topicBarInfo"): the
 * bar's topics, paged, under the daily check-in header of AdapterTopics; "我的话题" lists the
 * user's own topics (AdapterSubject). "发帖" opens SubjectEditActivity for this bar, and a topic
 * row opens SubjectDetailActivity.
 */
public class TabSubjectActivity extends MyListActivity {
	private static final int EDIT_REQUEST = 1;
	private TopicBarInfo mTopicBarInfo;
	private AdapterTopics mAdapter;
	private AdapterSubject mMineAdapter;
	/** True while "我的话题" is shown instead of the bar's topics. */
	private boolean mine = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_talk);
		mTopicBarInfo = (TopicBarInfo) getIntent().getSerializableExtra(TopicBarInfo.KEY);
		setTitle(mTopicBarInfo.orgName);
		getListView(R.id.lv_fans_meeting);
		// AdapterTopics shows its check-in header as row 0 and topic n as row n+1, so it needs one
		// row more than it has topics.
		mAdapter = new AdapterTopics(this, new JSONArray(), mTopicBarInfo.orgPicUrl, mTopicBarInfo.orgId) {
			@Override
			public int getCount() {
				return (mJsons == null ? 0 : mJsons.length()) + 1;
			}
		};
		mMineAdapter = new AdapterSubject(this);
		mLv.setAdapter(mAdapter);
		mLv.setOnRefreshListener(onRefreshListener);
		mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull header. AdapterTopics tags each topic row's title with its
				// JSON; the check-in header has no title view.
				String topicId = "";
				if (mine) {
					topicId = mMineAdapter.getId(position - 1);
				} else {
					View name = view.findViewById(R.id.tv_topic_name);
					if (name != null && name.getTag() instanceof JSONObject) {
						topicId = ((JSONObject) name.getTag()).optString(TOPIC_ID);
					}
				}
				if (topicId.length() == 0) {
					return;
				}
				Intent intent = new Intent(TabSubjectActivity.this, SubjectDetailActivity.class);
				intent.putExtra(TOPIC_ID, topicId);
				startActivity(intent);
			}
		});
		((RadioGroup) findViewById(R.id.rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				mine = checkedId == R.id.rb_mine;
				mLv.setAdapter(mine ? mMineAdapter : mAdapter);
				getLvInfo(0);
			}
		});
		btn(R.id.subjectpublish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(TopicBarInfo.KEY, mTopicBarInfo);
				Intent intent = new Intent(TabSubjectActivity.this, SubjectEditActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, EDIT_REQUEST);
			}
		});
		AppContext.newTopicsToRefresh = false;
		getLvInfo(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SubjectEditActivity sets no result; it raises newTopicsToRefresh when a topic was posted.
		if (requestCode == EDIT_REQUEST && AppContext.newTopicsToRefresh) {
			AppContext.newTopicsToRefresh = false;
			getLvInfo(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A topic posted from elsewhere while this bar was in the background.
		if (AppContext.newTopicsToRefresh) {
			AppContext.newTopicsToRefresh = false;
			getLvInfo(1);
		}
	}

	/**
	 * 0 first load, 1 pull to refresh, 2 next page. "我的话题" is one page: AdapterSubject fetches it
	 * itself.
	 */
	@Override
	protected void getLvData(final int type) {
		if (mine) {
			mMineAdapter.fillMyPublish();
			mBegainAt = -1;
			onRefreshComplete(type, true);
			return;
		}
		String[] p = { USER_ID, "orgId", BEGAIN_AT };
		Object[] v = { AppContext.userId, mTopicBarInfo.orgId, mBegainAt };
		doGET(URL_TOPIC_GROUP_LIST, p, v, new aCallback() {
			@Override
			public void succes(JSONObject obj) {
				if (mine) {
					return;
				}
				try {
					JSONArray list = obj.has("topicList") ? obj.getJSONArray("topicList") : new JSONArray();
					int next = obj.getInt(NEXT_AT);
					mBegainAt = next == 0 ? -1 : next;
					if (type == 2) {
						mAdapter.addMore(list);
					} else {
						mAdapter.resetHot();
						mAdapter.refresh(list);
					}
					onRefreshComplete(type, true);
				} catch (JSONException e) {
					onRefreshComplete(type, false);
				}
			}

			@Override
			public void fail(JSONObject obj) {
				onRefreshComplete(type, false);
			}
		}, type != 2);
	}
}
