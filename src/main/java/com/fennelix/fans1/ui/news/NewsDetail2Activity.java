/*
 * Shows one news article with its comment thread in a pull-to-refresh list, and lets the user post
 * comments or replies. The base list class calls getLvData. A full load first fetches the article
 * detail, builds the adapter from its content URL, then fetches comments, while a load-more (type
 * 2) fetches only the next comment page starting at mBegainAt. refreshView moves the server's
 * nextAt cursor into mBegainAt, storing -1 once the server returns 0. A successful post is
 * appended to the adapter directly instead of reloading the thread.
 */
package com.fennelix.fans1.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.MyListActivity;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.Share.ShowShare;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetail2Activity extends MyListActivity{
	private String newsId;
	private String contenturl;
	private String subject;
	private TextView edit;
	private EditText edt;
	private LinearLayout back;
	private Button send;
	private AdapterNewsDetail mAdapter;
	/**
	 * Sent as targetType both in the comment list request and in every posted comment.
	 */
	private int targetType = 1;
	/**
	 * True while the input box holds a "回复@nickname：" prefix added by a list tap; each qualifying
	 * tap flips it.
	 */
	private boolean answer = false;
	private	RelativeLayout r;
	private int pl = 0;
	/**
	 * Article id cut out of the detail's content URL by subString, used only in the share link.
	 */
	private String CONTENT_ID = "";
	
	@Override
	protected	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun_detail2);
		getLayoutInflater();
		init();
	}


	public void init(){
		// The id comes from the extra that Newsfragment puts when a news row is tapped; it is sent
		// as newsId for the detail and as targetId for comments.
		newsId = getIntent().getStringExtra("newsId");	
		edt = (EditText) findViewById(R.id.edt_discuss);
		back = (LinearLayout) findViewById(R.id.back);
		send = (Button) findViewById(R.id.news_send);
		r = (RelativeLayout) findViewById(R.id.showhide);
		getListView(R.id.zixun2_list_view);
		mLv.setOnRefreshListener(onRefreshListener);	
		mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);
		getLvInfo(1);
		findViewById(R.id.news_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subject stays null until the detail request succeeds, so sharing earlier passes
                // a null title.
                String title = subject;
                String content = "分享在示例App上看到的这篇文章，推荐小伙伴们看看";
                String targetUrl = "http://share.newsapp.example/news/?nId=" + CONTENT_ID;
                ShowShare share = new ShowShare(NewsDetail2Activity.this, R.drawable.share_log, content, title, targetUrl);
                share.show();
            }
        });
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitTextCommit("");
			}
		});
		
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Rows 0 to 2 and the row one past the adapter's count are ignored, so only
				// comment rows start a reply; the nickname is read one position lower.
				if(position>2 && position != (mAdapter.getCount()+1) ){
					String e = null;
					// Example: with "hi" in the box, a tap on a row whose nickname is Tom gives
					// "回复@Tom：hi", and the next tap keeps what follows the first full-width colon,
					// leaving "hi". If the user deleted the colon, indexOf gives -1 and the whole
					// text is kept.
					if(!answer){
						answer = Boolean.TRUE;
						e = "回复@"+mAdapter.getnickname(position-1)+"："+edt.getText().toString();
					}else{
						answer = Boolean.FALSE;
						e = edt.getText().toString();
						int begin = e.indexOf("：");
						e = e.substring(begin+1, e.length());
					}
					edt.setText(e);
					// Moves the cursor to the end so typing continues after the prefix.
					edt.setSelection(edt.getText().toString().length());
				}
			}
		});
		
	}
	
	/**
	 * 提交评论，可图文混排
	 * @param picUrl
	 */
	private void submitTextCommit(String picUrl) {
		final String content = edt.getText().toString();
		// The send button passes "" as picUrl, so an empty box always stops here with the dialog.
		if(TextUtils.isEmpty(content) && TextUtils.isEmpty(picUrl)){//两者都为空
			Dialog("评论内容不能为空哦");
			return;
		}
		final String url = "http://api.newsapp.example:8001/system/comment/publish";
		JSONObject richCommentInfoObj = new JSONObject();
		JSONObject reqObj = new JSONObject();
		JSONObject picObj = new JSONObject();
		// Final so that the success callback can hand the same picture info to the adapter.
		final JSONObject commentPicInfoObj = new JSONObject();
		try {
			richCommentInfoObj.put("targetId", newsId);
			richCommentInfoObj.put("writerId", AppContext.userId);
			richCommentInfoObj.put("writerNickName", AppContext.userName);
			richCommentInfoObj.put("commentContent", content);
			picObj.put("userPicUrl", picUrl);
			richCommentInfoObj.put("targetType", targetType);
			reqObj.put("commentInfo", richCommentInfoObj);
			// 1 when a picture URL was given, otherwise 0.
			commentPicInfoObj.put("listLength", TextUtils.isEmpty(picUrl) ? 0 : 1);
			richCommentInfoObj.put("commentPicInfo", commentPicInfoObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The progress view shown here is hidden again in both callbacks.
		showRefreshingView();
		doPOST(url, reqObj, new FenviRaActivity.aCallback() {
			
			@Override
			public void succes(JSONObject obj) {
				hideRefreshingView();
				// The list entry uses the content that was posted, and the box is cleared after that.
				mAdapter.addCommit(AppContext.userName, content, commentPicInfoObj);
				edt.setText("");
				answer = false;
				// Scrolls to the last row only when mBegainAt is -1, that is when refreshView has
				// stored that no further comment page exists.
				if(mBegainAt == -1){
					mLv.setSelection(mAdapter.getCount()-1);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edt.getWindowToken(), 0); 
			}
			
			@Override
			public void fail(JSONObject obj) {
				hideRefreshingView();
				toast("评论失败，请重试");
			}
		});
	}
	
	
	
	/**
	 * 主内容请求
	 */
	@Override
	protected void getLvData(final int type) {
		// Type 2 with an adapter already built skips the detail and asks only for the next comment
		// page.
		if(type == 2 && mAdapter != null){
			getComment(type);
			return;
		}
		String url = "http://api.newsapp.example:8001/news/detail";
		String[] params = {"userId", "newsId"};
		Object[] values = {AppContext.userId, newsId};
		doGET(url, params, values, new FenviRaActivity.aCallback(){
			@Override
			public void succes(JSONObject obj) {
				try {
					JSONObject jo=obj.getJSONObject("newsDetailInfo");
					contenturl = jo.getString("contentUrl");
					subject = jo.getString("subject");
					CONTENT_ID = subString(contenturl);
					// Later full loads keep this first adapter, so the content URL it was built
					// with is never replaced.
					if(mAdapter == null){
						mAdapter = new AdapterNewsDetail(NewsDetail2Activity.this,contenturl,r);
						getComment(type);
					}
					mLv.setAdapter(mAdapter);	
					onRefreshComplete(type, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void fail(JSONObject obj) {
				
				onRefreshComplete(type, false);
				toast("加载错误，请重试");
			}
		});
		
		// The comments need the adapter: on the first load they are requested once the detail
		// has built it, later right away.
		if(mAdapter != null)
			getComment(type);
		
	}
	
	
	
	/**
	 * 跟贴列表请求
	 * @param type
	 */
	public void getComment(final int type){
		String url_comm = "http://api.newsapp.example:8001/system/comment/list";
		String[] commentParams = {"userId", "targetId", "targetType", "beginAt"};
		// mBegainAt is the paging cursor kept from the previous response.
		Object[] commentValues = {AppContext.userId, newsId, targetType, mBegainAt};
		doGET(url_comm, commentParams, commentValues, new FenviRaActivity.aCallback(){
			@Override
			public void succes(JSONObject obj) {
				refreshView(type, obj);
			}
			
			@Override
			public void fail(JSONObject obj) {
				onRefreshComplete(type,false);

			}
		});
		
	}
	
	/**
	 * 刷新跟贴列表
	 * @param type
	 * @param obj
	 */
	private void refreshView(int type, JSONObject obj) {
		JSONArray jsonArray;
		try {
			// A missing or empty list returns before onRefreshComplete and leaves mBegainAt
			// unchanged.
			if (!obj.has("commentList") || obj.getJSONArray("commentList").length() == 0) {
				mLv.changeFooterView(6);
				return;
			}
			
			jsonArray = obj.getJSONArray("commentList");
			// Example: nextAt 20 makes the next load-more start at 20; nextAt 0 stores -1.
			mBegainAt = obj.getInt("nextAt") == 0 ? -1 : obj.getInt("nextAt");
			// Type 2 appends the page; any other type replaces the whole list and redraws it.
			if(type == 2){
				mAdapter.addCommits(jsonArray);
			}else{
				mAdapter.setCommits(jsonArray);
				mAdapter.notifyDataSetChanged();
			}
			onRefreshComplete(type, true);
		} catch (JSONException e) {
			
			onRefreshComplete(type, false);
		}
	}
	
	protected String subString(String str){
		int lastSlash = str.lastIndexOf("/");
		int htmlIndex = str.indexOf(".html");
		String newStr = str.substring(lastSlash+1, htmlIndex);
		return newStr;
	}
}
