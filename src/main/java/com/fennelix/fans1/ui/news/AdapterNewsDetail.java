/*
 * Lays out a news detail page as a single ListView. Row 0 is a WebView that loads the article URL,
 * row 1 is a header with the comment count, and each later row is a comment from mComment, so the
 * adapter index runs two ahead of the comment index. Comments can be set, appended in bulk or
 * appended one at a time after posting, and each of these refreshes the list. The page's progress
 * bar and the given RelativeLayout are handed to the web clients that track loading.
 */
package com.fennelix.fans1.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.adapter.MyBaseAdapter;
import com.fennelix.fans1.ui.friend.FansCardActivity;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表adapter
 * 
 */
public class AdapterNewsDetail extends MyBaseAdapter {
	// ListView 里边的数据
	private JSONArray mComment;
	private Context context;
	private String webUrl;
	private RelativeLayout r;
	
	public AdapterNewsDetail(Context context,String webUrl,RelativeLayout r) {
		this.context = context;
		this.mComment = new JSONArray();
		this.webUrl = webUrl;
		this.r =r;
	}

	@Override
	public int getCount() {
		// Two extra rows cover the web view and the comment header; mComment starts as an empty
		// array, so a new adapter has 2 rows.
		return mComment != null ? mComment.length() + 2 : 1;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			// Indexes mComment directly with the adapter position, without the offset of 2 used
			// elsewhere.
			item = mComment.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public String getnickname(int position){
		String name ="";
		try {
			// Subtracts the two leading rows, so position 2 gives the first comment's nickname;
			// any failure gives the empty string.
			name = mComment.getJSONObject(position-2).getString("writerNickName");
		} catch (Exception e) {
			
		}
	return name;
	}
	/** 设置评论数据 */
	public void setCommits(JSONArray json) {
		// 传入的数据有问题
		if (json == null || json.length() == 0) {
			// Null or empty input keeps the current comments.
			return;
		}
		mComment = json;
		notifyDataSetChanged();
	}
	public void addCommit(String nickname, String commit,JSONObject commentPicInfoObj) {
		

		JSONObject commit1 = new JSONObject();
		try {
			commit1.put("writerNickName", nickname);
			commit1.put("commentContent", commit);
			commit1.put("writerId", AppContext.userId);
			// Placeholder text; getView cannot read it as a number and shows it as it is.
			commit1.put("commentCreateTime", "刚刚发布");
			commit1.put("commentPicInfo", commentPicInfoObj);
			// Uses AppContext.getUserPic() unless that is empty and a profile exists, in which
			// case it falls back to the profile's userPicUrl when present.
			if (AppContext.getUserPic().equals("")&&AppContext.myprof!=null) {
				if(AppContext.myprof.has("userPicUrl"))
				commit1.put("userPicUrl",AppContext.myprof.getString("userPicUrl"));
			} else {
				commit1.put("userPicUrl", AppContext.getUserPic());
			}

			// 将传过来的数据添加到mComment中
			mComment.put(commit1);
			// Each added comment also raises the count shown on row 1, because the header reads
			// mComment.length() whenever it is bound.
			notifyDataSetChanged();
		} catch (Exception e) {
		}	
}
	/** 增加评论数据 */
	public void addCommits(JSONArray addJsonArray) {

		// 传入的数据有问题
		if (addJsonArray == null || addJsonArray.length() == 0) {
			return;
		}
		// 将传过来的数据添加到mComment中
		for (int i = 0; i < addJsonArray.length(); i++) {
			try {
				mComment.put(addJsonArray.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View v, ViewGroup p) {
		// 优化的ViewHolder
		ViewHolder vh = null;
		// No row is recycled: each call inflates a new view for its row type.
		if (position == 0) {

			v = LayoutInflater.from(context)
					.inflate(R.layout.zixun2_webview, null);
			WebView news_web = (WebView) v.findViewById(R.id.news_web);
			 // The progress bar and loading image are looked up in the hosting activity, so
			 // context must be an Activity that holds those views.
			 ProgressBar pro = (ProgressBar) ((Activity) context).findViewById(R.id.pro);
			ImageView img_loading = (ImageView) ((Activity) context)
						.findViewById(R.id.img_loading);
					  
			// Loading starts again each time row 0 is bound, because a new WebView is inflated on
			// every call.
			news_web.setWebViewClient(new MyWebViewClient(r));
			news_web.setWebChromeClient(new MyebChromeClient(pro));  
			news_web.loadUrl(webUrl);
		} else if (position == 1) {
			 
			v =LayoutInflater.from(context).inflate(R.layout.zixun2_pinglun_adapter, null);
			TextView pl_count = (TextView) v.findViewById(R.id.pl_count);
			 
			// With 3 comments the header reads "评论  (3)".
			pl_count.setText("评论  (" + mComment.length() + ")");
		}

		else {
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_zixun_comment, null);
			vh = new ViewHolder();
			vh.mTvNickName = (TextView) v.findViewById(R.id.tv_nickname);
			vh.mTvContent = (TextView) v.findViewById(R.id.tv_content);
			vh.mTvTime = (TextView) v.findViewById(R.id.tv_time);
			vh.mTvFloor = (TextView) v.findViewById(R.id.tv_floor);
			vh.mIvIcon = (ImageView) v.findViewById(R.id.iv_icon);
			vh.mIvPic = (ImageView) v.findViewById(R.id.iv_pic);

		}

		if (mComment == null) {
			return v;
		}
		try {
			// For rows 0 and 1 the index is -2 or -1, so getJSONObject throws and the catch
			// returns the header view untouched.
			JSONObject json = mComment.getJSONObject(position - 2);
			JSONObject picInfos= json.getJSONObject("commentPicInfo");
			int i =picInfos.getInt("listLength");
			if(i==0){
				vh.mIvPic.setVisibility(View.GONE);
				
			}else{
				
				JSONArray list =picInfos.getJSONArray("picUrlList");
				JSONObject obj = (JSONObject) list.get(0);
				String a = obj.getString("picUrl");
				AppContext.bmpManager.loadBitmap(a, vh.mIvPic);
				
				setImageClickListener(true,0,new String[]{a},vh.mIvPic);
				
			}
			vh.mTvNickName.setText(json.getString("writerNickName"));
			vh.mTvContent.setText(json.getString("commentContent"));
			try{
				
				long mTime =json.getLong("commentCreateTime");
				// Converts epoch seconds to milliseconds before formatting as month-day
				// hour:minute; the placeholder text falls through to the catch instead.
				mTime =mTime*1000;
				SimpleDateFormat s =new SimpleDateFormat("MM-dd HH:mm");   
				String time  =s.format(mTime);
				vh.mTvTime.setText(time);
			}catch(Exception e){
				vh.mTvTime.setText(json.getString("commentCreateTime"));
			}
			// Position 2 shows the sofa label, while position 3 shows "2楼".
			vh.mTvFloor.setText(position - 1 + "楼");
			if (position == 2) {
				vh.mTvFloor.setText("沙发");
			}
			AppContext.bmpManager.loadBitmap(json.getString("userPicUrl"),
					vh.mIvIcon);
			vh.mIvIcon.setFocusable(false);
			vh.mIvIcon.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent();
						// Reads the comment again at click time, using the same offset of 2.
						intent.putExtra("id", mComment.getJSONObject(position - 2).getString("writerId"));
						intent.putExtra("url", mComment.getJSONObject(position - 2).getString("userPicUrl"));
						intent.setClass(context, FansCardActivity.class);
						context.startActivity(intent);
					} catch (JSONException e) {
					}
				}
			});
		} catch (Exception e) {
		}

		return v;
	}

	/**
	 * viewholder
	 * 
	 * 
	 */
	class ViewHolder {
		private TextView mTvNickName;
		private TextView mTvContent;
		private TextView mTvTime;
		private TextView mTvFloor;
		private ImageView mIvIcon;
		public ImageView mIvPic;
	}
}
