/*
 * Shows a topic detail thread as a list: row 0 is the main topic from mJsonInfo (set by addtext),
 * and rows 1..n are the replies in mCommentsJsonArray, loaded by setCommit and extended by
 * addCommits, addCommit or add. Binding a row fills author, time, floor number, praise state and a
 * strip of picture thumbnails. Binding row 0 also records mTopicId, content and urls, which the
 * praise request and the getters read afterwards. Tapping the praise count posts a praise and
 * remembers the row in mPraises, so rebinding keeps it shown as praised. Tapping the avatar opens
 * FansCardActivity for that author.
 */
package com.fennelix.fans1.ui.subject;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.adapter.MyBaseAdapter;
import com.fennelix.fans1.ui.friend.FansCardActivity;

import de.akquinet.android.androlog.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AdapterSubjectlist extends MyBaseAdapter {

	String Id;
	private String mTopicId;
	/**
	 * Kept at -1 by the code shown; nothing here reads or updates it.
	 */
	int nextat = -1;
	/**
	 * Reply objects in floor order. Row p of the list shows element p - 1.
	 */
	JSONArray mCommentsJsonArray;
	private FenviRaActivity activity;

	public AdapterSubjectlist(FenviRaActivity mContext) {
		super(mContext);
		this.activity = mContext;
		this.mCommentsJsonArray = new JSONArray();
		this.mPraises = new ArrayList<Integer>();
	}

	/**
	 * List positions praised in this session. While a position is in the list, its row is drawn
	 * red with the count raised by one, whatever praiseAllowed says.
	 */
	private List<Integer> mPraises;

	public void clearPraiseCache() {
		this.mPraises.clear();
	}

	@Override
	public int getCount() {
		if (mCommentsJsonArray != null) {
			// Always at least one row, for the topic itself: 3 replies give 4 rows.
			return this.mCommentsJsonArray.length() + 1;
		} else {
			return 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the looked-up child views, stored as the row's tag, so a recycled row skips
	 * findViewById.
	 */
	private class ViewHolder {

		private TextView mTvNickName;
		private TextView mTvTime;
		private TextView mTvContent;// 评论内容
		private TextView mTvFloor;// 评论楼层
		private TextView mTvPraise;// 评论赞踩数量
		private ImageView mIvIcon;// 评论者头像
		private HorizontalScrollView mHs_commits_pics;
		private LinearLayout mLl_commits_pics;// 存放图片的LL
	}

	private String content;

	public String getPicUrl() {
		// Returns the first picture URL from the last topicPicInfo that was bound, or "" before
		// any picture list was bound.
		if (urls == null || urls.length == 0) {
			return "";
		} else {
			return urls[0];
		}
	}

	public String getContent() {
		if (content != null) {
			return content;
		}
		return "";
	}

	private String[] urls;


	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = LayoutInflater.from(this.activity).inflate(
					R.layout.adapter_detail_commit, null);
			vh.mTvNickName = (TextView) v.findViewById(R.id.tv_nickname);// 昵称
			vh.mTvContent = (TextView) v.findViewById(R.id.tv_content);
			vh.mTvTime = (TextView) v.findViewById(R.id.tv_time);
			vh.mTvFloor = (TextView) v.findViewById(R.id.tv_floor);//楼层
			vh.mTvPraise = (TextView) v.findViewById(R.id.tv_praise);//点赞
			vh.mIvIcon = (ImageView) v.findViewById(R.id.iv_icon);//头像
			vh.mHs_commits_pics = (HorizontalScrollView) v.findViewById(R.id.hs_commits_pics);
			vh.mLl_commits_pics = (LinearLayout) v.findViewById(R.id.ll_commits_pics);
			v.setTag(vh);
		}
		vh = (ViewHolder) v.getTag();
		JSONArray mCommentsJsonArray = this.mCommentsJsonArray;
		try {
			if (mCommentsJsonArray != null) {
				JSONObject item1 = new JSONObject();
				if (position != 0) {
					item1 = this.mCommentsJsonArray.getJSONObject(position - 1);
				} else {
					// Position 0 is the topic. If addtext has not run, mJsonInfo is still an empty
					// object, so the first getString below throws and the row stays unfilled.
					item1 = mJsonInfo;
				}

				// Hidden by default because a recycled row may still show the previous row's
				// pictures.
				vh.mHs_commits_pics.setVisibility(View.GONE);
				if (item1.has("topicPicInfo")) {
					JSONObject replyPicInfoObj = item1.getJSONObject("topicPicInfo");
					int Length = replyPicInfoObj.getInt("listLength");
					if (Length > 0) {
						vh.mHs_commits_pics.setVisibility(View.VISIBLE);
						// Clears the thumbnails of a recycled row before adding this row's
						// pictures.
						vh.mLl_commits_pics.removeAllViews();
						JSONArray pics = replyPicInfoObj
								.getJSONArray("topicPicUrlList");
						// Keeps every topic picture URL so each thumbnail's click handler gets the
						// whole set and its own index i.
						this.urls = new String[pics.length()];
						for (int i = 0, j = pics.length(); i < j; i++) {
							JSONObject picObj = (JSONObject) pics.get(i);
							String picUrl = picObj.getString("topicPicUrl");
							this.urls[i] = picUrl;
						}
						for (int i = 0, j = pics.length(); i < j; i++) {

							JSONObject picObj = (JSONObject) pics.get(i);
							String picUrl = picObj.getString("topicPicUrl");

							int w = FenviRaActivity.mScreenW;
							ImageView img = new ImageView(this.activity);
							// A square thumbnail side of one sixth of the screen width minus 10: a
							// 1080 px screen gives 170 px.
							int height = w / 6 - 10;
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, height);
							lp.setMargins(5, 0, 0, 0);
							img.setLayoutParams(lp);
							img.setTag(picUrl);
							img.setScaleType(ImageView.ScaleType.FIT_XY);
							vh.mLl_commits_pics.addView(img);
							AppContext.bmpManager.loadBitmap(picUrl, img);
							setImageClickListener(false, i, this.urls, img);

						}

					} else {

						vh.mHs_commits_pics.setVisibility(View.GONE);

					}

				}
				if (item1.has("replyPicInfo")) {
					try {
						JSONObject replyPicInfoObj = item1
								.getJSONObject("replyPicInfo");
						int Length = replyPicInfoObj.getInt("listLength");
						if (Length > 0) {
							vh.mHs_commits_pics.setVisibility(View.VISIBLE);
							vh.mLl_commits_pics.removeAllViews();
							JSONArray pics = replyPicInfoObj.getJSONArray("topicPicUrlList");

							for (int i = 0, j = pics.length(); i < j; i++) {

								JSONObject picObj = (JSONObject) pics.get(i);
								String picUrl = picObj.getString("topicPicUrl");

								int w = FenviRaActivity.mScreenW;
								ImageView img = new ImageView(this.activity);
								int height = w / 6 - 10;
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height, height);
								lp.setMargins(5, 0, 0, 0);
								img.setLayoutParams(lp);
								img.setTag(picUrl);
								img.setScaleType(ImageView.ScaleType.FIT_XY);
								vh.mLl_commits_pics.addView(img);
								AppContext.bmpManager.loadBitmap(picUrl, img);
								// Unlike topic pictures, each reply picture is passed alone, as a
								// one-element array at index 0.
								setImageClickListener(true, 0, new String[] { picUrl }, img);

							}

						} else {

							vh.mHs_commits_pics.setVisibility(View.GONE);

						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("AdapterSubjectlist", "adapter 内部解析图片json出错");
					}
				}
				// 0 marks the topic itself; the praise view's tag carries this value as replyId in
				// the praise request.
				int replyId = 0;
				if (position == 0) {
					// Saved for the praise request, which every row sends with this topic id. A
					// reply's praise therefore uses the id from the last time row 0 was bound.
					this.mTopicId = item1.getString("topicId");
					vh.mTvNickName.setText(item1.getString("creatorNickName"));
					SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
					String tt = format.format(item1.getLong("createTime") * 1000);
					vh.mTvTime.setText(tt);
					content = item1.getString("topicContent");
					vh.mTvContent.setText(content);//主贴内容
					AppContext.bmpManager.loadBitmap(item1.getString("userPicUrl"),
							vh.mIvIcon);
					vh.mTvPraise.setTag(replyId);
				} else {
					vh.mTvNickName.setText(item1.getString("writerNickName"));

					SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
					String tt = format.format(item1.getLong("replyTime") * 1000);
					vh.mTvTime.setText(tt);
					vh.mTvContent.setText(item1.getString("replyContent"));//回帖内容

					AppContext.bmpManager.loadBitmap(item1.getString("writerPicUrl"),
							vh.mIvIcon);
					replyId = item1.getInt("replyId");
					vh.mTvPraise.setTag(replyId);
				}
				// Floors count from the topic: position 0 is floor 1, and the first reply is floor
				// 2.
				vh.mTvFloor.setText((position + 1) + "楼");

				final String praiseCounter = item1.getString("praiseCounter");
				vh.mTvPraise.setText(praiseCounter);
				int isAllowedPraised = item1.getInt("praiseAllowed");

				// praiseAllowed == 1 draws the unpraised gray style; any other value draws the
				// red, already-praised style.
				vh.mTvPraise
						.setTextColor(isAllowedPraised == 1 ? this.activity
								.getResources().getColor(R.color.tx_gray) : this.activity
								.getResources().getColor(R.color.tx_red));
				vh.mTvPraise.setCompoundDrawablesWithIntrinsicBounds(
						isAllowedPraised == 1 ? R.drawable.icon_praise0
								: R.drawable.icon_praise1, 0, 0, 0);
				if (this.mPraises.contains(position)) {
					vh.mTvPraise.setTextColor(this.activity.getResources()
							.getColor(R.color.tx_red));
					vh.mTvPraise.setText("" + (item1.getInt("praiseCounter") + 1));
					vh.mTvPraise.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.icon_praise1, 0, 0, 0);
				}
				vh.mTvPraise.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v1) {

						// The text color serves as the state: red means already praised or not
						// allowed, and then no request is sent.
						if (((TextView) v1).getCurrentTextColor() != AdapterSubjectlist.this.activity
								.getResources().getColor(R.color.tx_red)) {
							JSONObject j = new JSONObject();
							try {
								j.put("userId", AppContext.userId);
								j.put("topicId",
										AdapterSubjectlist.this.mTopicId);
								j.put("replyId", v1.getTag());
								AdapterSubjectlist.this.activity.doPOST("http://api.service.example:8001/topic/praise",
										j, new FenviRaActivity.aCallback() {

											@Override
											public void succes(JSONObject obj) {
												// Recording the position lets getView redraw this
												// row as praised after recycling. The displayed
												// count comes from the value captured at bind time
												// plus one.
												AdapterSubjectlist.this.mPraises
														.add(position);
												((TextView) v1)
														.setTextColor(AdapterSubjectlist.this.activity
																.getResources()
																.getColor(
																		R.color.tx_red));
												((TextView) v1).setText(""
														+ (Integer
																.parseInt(praiseCounter) + 1));
												((TextView) v1)
														.setCompoundDrawablesWithIntrinsicBounds(
																R.drawable.icon_praise1,
																0,
																0,
																0);

											}

											@Override
											public void fail(JSONObject obj) {
											}
										});
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
				vh.mIvIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							Intent intent = new Intent();
							JSONObject item1 = new JSONObject();
							// Reads the item again at click time, so the intent uses the arrays'
							// current contents.
							if (position != 0) {
								item1 = AdapterSubjectlist.this.mCommentsJsonArray.getJSONObject(position - 1);
							} else {
								item1 = mJsonInfo;
							}

							if (position == 0) {

								intent.putExtra("id", item1.getString("creatorId"));
								intent.putExtra("url",
										item1.getString("userPicUrl"));
							} else {
								intent.putExtra("id", item1.getString("writerId"));
								intent.putExtra("url",item1.getString("writerPicUrl"));
							}
							intent.setClass(AdapterSubjectlist.this.activity,FansCardActivity.class);
							AdapterSubjectlist.this.activity
									.startActivity(intent);
						} catch (JSONException e) {

						}

					}
				});
			}
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * -1 selects the topic. Any other value indexes the reply array directly, so reply index p is
	 * list row p + 1. Failures return "".
	 */
	public String getnickname(int position) {

		String s = "";
		try {
			if (position == -1) {
				s = mJsonInfo.getString("creatorNickName");
			} else {
				s = mCommentsJsonArray.getJSONObject(position).getString(
						"writerNickName");
			}

		} catch (Exception e) {

		}
		return s;
	}

	/**
	 * Uses the same index rule as getnickname: -1 returns the topic's creatorId, and other values
	 * return a reply's writerId, or "" on failure.
	 */
	public String getuserId(int position) {

		String s = "";
		try {
			if (position == -1) {
				s = mJsonInfo.getString("creatorId");
			} else {
				s = mCommentsJsonArray.getJSONObject(position).getString(
						"writerId");
			}

		} catch (Exception e) {

		}
		return s;
	}

	View.OnClickListener mPiClickListene = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * A null or empty array is ignored, so the replies already shown stay. Otherwise the given
	 * array is kept by reference, and later appends go into it.
	 */
	public void setCommit(JSONArray j) {

		if (j == null) {
			return;
		}
		if (j.length() == 0) {
			return;
		}

		this.mCommentsJsonArray = j;
		notifyDataSetChanged();
	}

	/**
	 * Appends every element, then refreshes the list once at the end.
	 */
	public void addCommits(JSONArray addJsonArray) {
		if (addJsonArray == null) {
			return;
		}
		if (addJsonArray.length() == 0) {
			return;
		}
		for (int i = 0; i < addJsonArray.length(); i++) {
			try {
				(this.mCommentsJsonArray).put(addJsonArray.get(i));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		notifyDataSetChanged();

	}

	public void clear() {
	}

	/** 获取当前评论列表总楼层 */
	public int getTotalFloors() {
		return this.mCommentsJsonArray.length();
	}

	public void addCommit(JSONObject comment) {
		this.mCommentsJsonArray.put(comment);
		notifyDataSetChanged();

	}

	JSONObject mJsonInfo = new JSONObject();

	/**
	 * Supplies the topic shown in row 0.
	 */
	public void addtext(JSONObject item) {
		this.mJsonInfo = item;
		notifyDataSetChanged();
	}

	/**
	 * Appends like addCommits but skips non-object elements and does not refresh; the caller must
	 * call notifyDataSetChanged.
	 */
	void add(JSONArray add) {
		if (add == null) {
			return;
		}
		if (add.length() == 0) {
			return;
		}
		for (int i = 0; i < add.length(); i++) {
			try {
				this.mCommentsJsonArray.put(add.getJSONObject(i));
			} catch (Exception e) {

			}

		}
	}

}
