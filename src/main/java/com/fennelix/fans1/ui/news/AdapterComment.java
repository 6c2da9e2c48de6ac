/*
 * Backs a comment ListView with a JSONArray of comment objects, one row per entry. setCommits
 * replaces the array, addCommits appends a page from the server and addCommit appends a locally
 * built entry for a comment just posted; each one calls notifyDataSetChanged so that getView
 * rebinds. getView recycles rows through ViewHolder tags and fills in the nickname, text, time,
 * floor label, avatar and an optional first picture. Tapping the avatar opens FansCardActivity for
 * the comment's writer.
 */
package com.fennelix.fans1.ui.news;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.adapter.MyBaseAdapter;
import com.fennelix.fans1.ui.friend.FansCardActivity;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	评论列表adapter
 */
public class AdapterComment extends MyBaseAdapter {
	// ListView 里边的数据
	JSONArray mListJA;
	private FenviRaActivity c;
	public AdapterComment(FenviRaActivity c, JSONArray mList) {
		super(c);
		this.c = c;
		this.mListJA = mList;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list rather than an error.
		return mListJA != null ? mListJA.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			// Returns the raw JSON entry; a position out of range prints the exception and yields
			// null.
			item = mListJA.get(position);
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
			// Reads the entry one index before position, so position 1 maps to the first comment;
			// any failure, position 0 included, leaves the empty string.
			name = mListJA.getJSONObject(position-1).getString("writerNickName");
		} catch (Exception e) {}
 		
		return name;
	}
	/** 设置评论数据 */
	public void setCommits(JSONArray json) {
		// 传入的数据有问题
		if (json == null || json.length() == 0) {
			// Null or empty input keeps the current list, so this method cannot clear the
			// comments.
			return;
		}
		mListJA = json;
		notifyDataSetChanged();
	}
	/* 增加评论数据 */
	public void addCommits(JSONArray addJsonArray) {

		// 传入的数据有问题
		if (addJsonArray == null || addJsonArray.length() == 0) {
			return;
		}
		// 将传过来的数据添加到mListJA中
		for (int i = 0; i < addJsonArray.length(); i++) {
			try {
				// Entries are appended in order after the existing ones, so mListJA must already
				// be non-null.
				mListJA.put(addJsonArray.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		notifyDataSetChanged();
	}

	public void addCommit(String nickname, String commit,
			JSONObject commentPicInfoObj) {

		JSONObject commit1 = new JSONObject();
		try {
			commit1.put("writerNickName", nickname);
			commit1.put("commentContent", commit);
			commit1.put("writerId", AppContext.userId);
			// This is placeholder text rather than epoch seconds; getLong in getView fails on it
			// and falls back to showing the string as it is.
			commit1.put("commentCreateTime", "刚刚发布");
			commit1.put("commentPicInfo", commentPicInfoObj);
			// The avatar comes from AppContext.getUserPic() unless that is empty and a profile
			// object exists; in that case the profile's userPicUrl is used if present, and
			// otherwise the key is left out.
			if (AppContext.getUserPic().equals("")
					&& AppContext.myprof != null) {
				if (AppContext.myprof.has("userPicUrl"))
					commit1.put("userPicUrl", AppContext.myprof
							.getString("userPicUrl"));
			} else {
				commit1.put("userPicUrl", AppContext.getUserPic());
			}

			// 将传过来的数据添加到mListJA中
			mListJA.put(commit1);
			// Any exception while building the entry skips the append, because the catch below is
			// empty.
			notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// 优化的ViewHolder
		ViewHolder vh;
		// Child views are inflated and looked up only for a new row; a recycled row gets its
		// ViewHolder back from the tag.
		if (v == null) {
			v = LayoutInflater.from(c).inflate(R.layout.adapter_zixun_comment,
					null);

			vh = new ViewHolder();
			vh.mTvNickName = (TextView) v.findViewById(R.id.tv_nickname);
			vh.mTvContent = (TextView) v.findViewById(R.id.tv_content);
			vh.mTvTime = (TextView) v.findViewById(R.id.tv_time);
			vh.mTvFloor = (TextView) v.findViewById(R.id.tv_floor);
			vh.mIvIcon = (ImageView) v.findViewById(R.id.iv_icon);
			vh.mIvPic = (ImageView) v.findViewById(R.id.iv_pic);
			v.setTag(vh);

		} else {
			vh = (ViewHolder) v.getTag();
		}

		if (mListJA == null) {
			return v;
		}
		// A missing key or a type mismatch ends binding at that point and is swallowed, so any
		// field not yet set keeps what the recycled row showed before.
		try {
			JSONObject json = mListJA.getJSONObject(position);
			JSONObject picInfos = json.getJSONObject("commentPicInfo");
			// A listLength of 0 hides the picture; otherwise only the first URL in picUrlList is
			// shown and made clickable.
			int i = picInfos.getInt("listLength");
			if (i == 0) {
				vh.mIvPic.setVisibility(View.GONE);

			} else {

				vh.mIvPic.setVisibility(View.VISIBLE);
				JSONArray list = picInfos.getJSONArray("picUrlList");
				JSONObject obj = (JSONObject) list.get(0);
				String a = obj.getString("picUrl");
				AppContext.bmpManager.loadBitmap(a, vh.mIvPic);

				setImageClickListener(true, 0, new String[] { a }, vh.mIvPic);

			}
			vh.mTvNickName.setText(json.getString("writerNickName"));
			vh.mTvContent.setText(json.getString("commentContent"));
			try {

				long mTime = json.getLong("commentCreateTime");
				// commentCreateTime is treated as epoch seconds and multiplied by 1000 to get the
				// milliseconds SimpleDateFormat expects, then shown as month-day hour:minute.
				mTime = mTime * 1000;
				SimpleDateFormat s = new SimpleDateFormat("MM-dd HH:mm");
				String time = s.format(mTime);
				vh.mTvTime.setText(time);
			} catch (Exception e) {
				vh.mTvTime.setText(json.getString("commentCreateTime"));
			}
			// Position 0 shows the sofa label instead of a number, while position 3, for example,
			// shows "3楼".
			vh.mTvFloor.setText(position + "楼");
			if (position == 0) {
				vh.mTvFloor.setText("沙发");
			}
			AppContext.bmpManager.loadBitmap(json.getString("userPicUrl"),
					vh.mIvIcon);
			vh.mIvIcon.setFocusable(false);
			// The listener reads the entry again at click time and passes its writerId and
			// userPicUrl as the "id" and "url" extras.
			vh.mIvIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent();
						intent.putExtra("id", mListJA.getJSONObject(
								position).getString("writerId"));
						intent.putExtra("url", mListJA.getJSONObject(
								position).getString("userPicUrl"));
						intent.setClass(c, FansCardActivity.class);
						c.startActivity(intent);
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
