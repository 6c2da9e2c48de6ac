package com.fennelix.fans1.ui.subject;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.MyListActivity;
import com.fennelix.fans1.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic (opened from a topic row of TabSubjectActivity with the extra "topicId"): the main post
 * and its replies, paged (GET /topic/detail), through AdapterSubjectlist, which also sends the
 * praise. The box at the bottom replies to the topic (POST /topic/reply); tapping a floor first
 * addresses the reply to its writer ("回复@nick："), tapping again drops that.
 */
public class SubjectDetailActivity extends MyListActivity {
	private static final String SERVER = "http://api.service.example:8001";
	private String topicId;
	private String subject = "";
	private AdapterSubjectlist mAdapter;
	private EditText edt;
	/** userId the reply is addressed to, or null for a plain reply to the topic. */
	private String replyTarget;
	/** Set after a reply so that the list shows its end once the new floors are in. */
	private boolean toEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_suject);
		topicId = getIntent().getStringExtra(TOPIC_ID);
		setTitle("话题");
		edt = ed(R.id.et_msg);
		mAdapter = new AdapterSubjectlist(this);
		getListView(R.id.lv_comments);
		mLv.setAdapter(mAdapter);
		mLv.setOnRefreshListener(onRefreshListener);
		mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull header, 1 the main post (floor -1 for the adapter), 2 on the
				// replies.
				int floor = position - 2;
				if (floor < -1 || floor >= mAdapter.getTotalFloors()) {
					return;
				}
				String e = edt.getText().toString();
				if (replyTarget == null) {
					replyTarget = mAdapter.getuserId(floor);
					e = "回复@" + mAdapter.getnickname(floor) + "：" + e;
				} else {
					replyTarget = null;
					e = e.substring(e.indexOf("：") + 1);
				}
				edt.setText(e);
				edt.setSelection(e.length());
			}
		});
		btn(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reply();
			}
		});
		findTv(R.id.tv_right).setText("分享");
		findTv(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pic = mAdapter.getPicUrl();
				share(subject + "\n" + mAdapter.getContent() + (pic.length() == 0 ? "" : "\n" + pic));
			}
		});
		getLvInfo(0);
	}

	/**
	 * 0 first load and 1 refresh read the main post and the first page of replies; 2 appends the
	 * page from mBegainAt.
	 */
	@Override
	protected void getLvData(final int type) {
		String[] p = { USER_ID, TOPIC_ID, BEGAIN_AT };
		Object[] v = { AppContext.userId, topicId, mBegainAt };
		doGET(SERVER + "/topic/detail", p, v, new aCallback() {
			@Override
			public void succes(JSONObject obj) {
				show(type, obj);
			}

			@Override
			public void fail(JSONObject obj) {
				onRefreshComplete(type, false);
			}
		}, type != 2);
	}

	private void show(int type, JSONObject obj) {
		try {
			if (obj.optInt("respCode", 200) != 200) {
				onRefreshComplete(type, false);
				return;
			}
			JSONArray replies = obj.optJSONArray("topicReplyList");
			if (type == 2) {
				mAdapter.addCommits(replies);
			} else {
				JSONObject info = obj.getJSONObject("topicDetailInfo");
				subject = info.optString("subject");
				setTitle(subject);
				// The fresh counters already hold the praises made here.
				mAdapter.clearPraiseCache();
				mAdapter.addtext(info);
				mAdapter.setCommit(replies);
			}
			int next = obj.optInt(NEXT_AT, 0);
			mBegainAt = next == 0 ? -1 : next;
			onRefreshComplete(type, true);
			if (toEnd) {
				toEnd = false;
				mLv.setSelection(mAdapter.getCount());
			}
		} catch (JSONException e) {
			onRefreshComplete(type, false);
		}
	}

	private void reply() {
		final String content = edt.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Dialog("回复内容不能为空哦");
			return;
		}
		JSONObject req = new JSONObject();
		try {
			JSONObject pics = new JSONObject();
			pics.put("listLength", 0);
			pics.put("topicPicUrlList", new JSONArray());
			JSONObject info = new JSONObject();
			info.put("topicId", topicId);
			info.put("writerId", AppContext.userId);
			info.put("writerNickName", AppContext.userName);
			info.put("writerPicUrl", myPic());
			info.put("replyTarget", replyTarget != null ? replyTarget : mAdapter.getuserId(-1));
			info.put("replyContent", content);
			info.put("replyPicInfo", pics);
			req.put(USER_ID, AppContext.userId);
			req.put("topicReplyInfo", info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showRefreshingView();
		doPOST(SERVER + "/topic/reply", req, new aCallback() {
			@Override
			public void succes(JSONObject obj) {
				if (obj.optInt("respCode", 200) != 200) {
					toast("回复失败，请重试");
					return;
				}
				toast("回复成功");
				edt.setText("");
				replyTarget = null;
				hideSoftInputFW(SubjectDetailActivity.this, edt);
				// When the last page is already shown, the floors after it (the new one among them)
				// are fetched and the list moves to the end; otherwise the reply comes with paging.
				if (mBegainAt == -1) {
					mBegainAt = mAdapter.getTotalFloors();
					toEnd = true;
					getLvData(2);
				}
			}

			@Override
			public void fail(JSONObject obj) {
				toast("回复失败，请重试");
			}
		});
	}

	/** My picture URL, as the comment screens take it: the config, else the cached profile. */
	private String myPic() {
		try {
			String pic = AppContext.getUserPic();
			if (TextUtils.isEmpty(pic) && AppContext.myprof != null) {
				pic = AppContext.myprof.optString("userPicUrl");
			}
			return pic == null ? "" : pic;
		} catch (Exception e) {
			return "";
		}
	}
}
