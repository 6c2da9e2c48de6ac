/*
 * Runs one activity's detail screen on the list machinery of MyListActivity, which supplies mLv,
 * the paging cursor mBegainAt and the refresh listeners that call getLvData. Each load fetches the
 * detail header into AdapterDoinglist unless it is a paging load, then fetches a page of comments
 * and hands the outcome to onRefreshComplete. Posting a comment adds it to the adapter locally on
 * success rather than reloading. The answer flag and the text box stay in step: a tap adds or
 * strips the reply prefix, and a successful post clears both.
 */
package com.fennelix.fans1.ui.doing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.MyListActivity;
import com.fennelix.fans1.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity (extra "id" = activityId): the detail header with the look and sign-up toggles,
 * counters and sign-up portraits (AdapterDoinglist row 0), then the comments, paged, and a box to
 * add one. Tapping a comment toggles a "回复@nick：" prefix in the box.
 */
public class DoingDetailActivity extends MyListActivity {
	/**
	 * Base address shared by the detail, comment list and comment publish requests.
	 */
	private static final String SERVER = "http://api.activities.example:8001";
	private String activityId;
	private AdapterDoinglist mAdapter;
	private EditText edt;
	/**
	 * True while the box starts with a reply prefix; it decides whether the next tap adds or
	 * strips the prefix, and a successful post resets it.
	 */
	private boolean answer = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_activity);
		activityId = getIntent().getStringExtra("id");
		setTitle("活动详情");
		edt = ed(R.id.et_msg);
		mAdapter = new AdapterDoinglist(this, new JSONArray());
		mAdapter.setId(activityId);
		getListView(R.id.lv_doing_detail);
		mLv.setAdapter(mAdapter);
		mLv.setOnRefreshListener(onRefreshListener);
		mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List position 0 is the pull header and 1 the detail row; comments follow.
				if (position < 2 || position > mAdapter.getCount()) {
					return;
				}
				String e;
				if (!answer) {
					answer = true;
					// The nickname is read at position - 1, so the first comment (position 2) asks
					// the adapter for row 1, since adapter row 0 is the detail row.
					e = "回复@" + mAdapter.getnickname(position - 1) + "：" + edt.getText().toString();
				} else {
					answer = false;
					e = edt.getText().toString();
					// Keeps only the text after the first full-width colon, so "回复@nick：hi" goes
					// back to "hi".
					e = e.substring(e.indexOf("：") + 1);
				}
				edt.setText(e);
				edt.setSelection(e.length());
			}
		});
		btn(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitComment();
			}
		});
		// Type 0 loads both the header and the first page of comments.
		getLvInfo(0);
	}

	@Override
	protected void getLvData(final int type) {
		// Type 2 is the load-more at the list's end, which only needs the next comments; other
		// types also reload the header.
		if (type != 2) {
			getDetail();
		}
		getComments(type);
	}

	/**
	 * The header: times, place, cost, content, counters and my look/sign-up state.
	 */
	private void getDetail() {
		String[] keys = { "userId", "activityId" };
		Object[] values = { AppContext.userId, activityId };
		doGET(SERVER + "/activity/detail", keys, values, new FenviRaActivity.aCallback() {
			@Override
			public void succes(JSONObject json) {
				try {
					JSONObject info = json.getJSONObject("activityDetailInfo");
					setTitle(info.optString("subject", "活动详情"));
					// A missing activityDetailInfo throws here and is shown as a deleted activity
					// rather than a load failure.
					mAdapter.setTop(info, activityId);
				} catch (JSONException e) {
					toast("活动不存在或已删除");
				}
			}

			@Override
			public void fail(JSONObject json) {
				toast("加载失败,请检查网络");
			}
		}, false);
	}

	/**
	 * Comments from beginAt 0 (types 0 and 1, replacing) or from mBegainAt (type 2, appending).
	 * A nextAt of 0 or less, or not past the cursor, ends the paging.
	 */
	private void getComments(final int type) {
		final int beginAt = type == 2 ? mBegainAt : 0;
		String[] keys = { "userId", "activityId", "beginAt" };
		Object[] values = { AppContext.userId, activityId, beginAt };
		doGET(SERVER + "/activity/comment/list", keys, values, new FenviRaActivity.aCallback() {
			@Override
			public void succes(JSONObject json) {
				JSONArray list = json.optJSONArray("activityCommentList");
				int nextAt = json.optInt("nextAt", 0);
				// For example, paging from 20 with nextAt 40 stores 40, while nextAt 20 or 0
				// stores -1; a first load sends beginAt 0, so any positive nextAt continues the
				// paging.
				mBegainAt = nextAt > beginAt ? nextAt : -1;
				if (type == 2) {
					mAdapter.addCommits(list);
				} else {
					mAdapter.setCommits(list);
				}
				// Called on success and on failure alike, so the list always leaves its refreshing
				// state.
				onRefreshComplete(type, true);
			}

			@Override
			public void fail(JSONObject json) {
				onRefreshComplete(type, false);
			}
		}, false);
	}

	private void submitComment() {
		final String content = edt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Dialog("评论内容不能为空哦");
			return;
		}
		final JSONObject commentPicInfoObj = new JSONObject();
		JSONObject info = new JSONObject();
		JSONObject req = new JSONObject();
		try {
			// A comment posted here never carries pictures, so the picture list is declared empty.
			commentPicInfoObj.put("listLength", 0);
			info.put("activityId", activityId);
			info.put("writerId", AppContext.userId);
			info.put("writerNickName", AppContext.userName);
			info.put("userPicUrl", AppContext.getUserPic());
			info.put("commentContent", content);
			info.put("commentPicInfo", commentPicInfoObj);
			req.put("activityCommentInfo", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showRefreshingView("提交中...");
		doPOST(SERVER + "/activity/comment/publish", req, new FenviRaActivity.aCallback() {
			@Override
			public void succes(JSONObject json) {
				// A reply without respCode counts as success.
				if (json.optInt("respCode", 200) != 200) {
					toast("评论失败，请重试");
					return;
				}
				mAdapter.addCommit(AppContext.userName, content, commentPicInfoObj);
				edt.setText("");
				answer = false;
				// Scrolls to the end only when no further pages remain (-1), that is, when every
				// comment is already loaded.
				if (mBegainAt == -1) {
					mLv.setSelection(mAdapter.getCount());
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard after a successful post; a failed post keeps the text and the
				// keyboard for a retry.
				imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
			}

			@Override
			public void fail(JSONObject json) {
				toast("评论失败，请重试");
			}
		});
	}
}
