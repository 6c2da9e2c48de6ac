/*
 * Adapts a JSON array of topics into a list whose row 0 is a club header and whose other rows are
 * topics. Binding the header stores its views in fields and starts two GET requests through the
 * hosting FenviRaActivity: one for the user's check-in state and one for club details. Their
 * callbacks fill those header views, so they rely on row 0 having been bound first. Tapping the
 * check-in button POSTs a check-in, updates the button from the shared continuedDays count, and
 * shows a tip view at the window top whose text comes from a third request.
 */
package com.fennelix.fans1.ui.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.adapter.MyBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterTopics extends MyBaseAdapter {

	private FenviRaActivity context;
	private int orgId;
	/**
	 * isAllowed is compared with is_Check_In (0) and no_Check_In (1). It starts at 0, so until a
	 * check-in state arrives the button is gray and not clickable, showing 0 days.
	 */
	private int isAllowed=0, continuedDays=0, is_Check_In=0, no_Check_In=1;
	/**
	 * These header views are assigned only when row 0 is bound. setCheckinBackground and
	 * setOrgInfo dereference them, so calling either before then throws NullPointerException.
	 */
	private LinearLayout sign_in;
	private TextView sign_in_days, txt_sign_in,member, admin, popularity,describe;
	private ImageView orgPic;
	private String orgPicUrl;
	private String orgDesc,orgSlogan;
	private int checkinPoint, hotCount=0;
	private int targetType = 5;
	/**
	 * Names of topics already given the hot badge, so a row keeps its badge when rebound even
	 * after the cap is reached. hotCount is the number of distinct names in it.
	 */
	private List<String> hotTopics = new ArrayList<String>();
	private RefreshView refreshView;
	
	/**
	 * Clears hot tracking so the 40-name cap starts again from zero.
	 */
	public void resetHot(){
		hotCount = 0;
		hotTopics.clear();
	}
	
	public AdapterTopics(Context context, JSONArray jsons) {
		super(context, jsons);
	}

	public AdapterTopics(Context context, JSONArray jsons,String orgPicUrl, int orgId) {
		// Only this constructor sets context, orgId and orgPicUrl, which the header row and every
		// request rely on. The context must be a FenviRaActivity or the cast throws.
		this.context = (FenviRaActivity) context;
		// mJsons and mInflater are inherited fields that getView reads.
		this.mJsons = jsons;
		this.orgPicUrl = orgPicUrl;
		this.orgId = orgId;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (position == 0) {
			// Each bind of row 0 inflates a new header, reassigns all header fields and fires both
			// requests again.
			convertView = mInflater.inflate(R.layout.subject_sign_in, null);
			sign_in = (LinearLayout) convertView.findViewById(R.id.btn_sign_in);
			sign_in_days = (TextView) convertView.findViewById(R.id.sign_in_days);
			txt_sign_in = (TextView) convertView.findViewById(R.id.txt_sign_in);
			member = (TextView) convertView.findViewById(R.id.txt_member);
			admin = (TextView) convertView.findViewById(R.id.txt_admin);
			popularity = (TextView) convertView.findViewById(R.id.txt_popularity);
			describe = (TextView) convertView.findViewById(R.id.txt_describe);
			orgPic = (ImageView) convertView.findViewById(R.id.img_chairman);
			AppContext.bmpManager.loadBitmap(orgPicUrl, orgPic);
			getIsCheckin();
			getChairManInfo();
			sign_in.setOnClickListener(new MyOnclickListener());
			return convertView;
		} else {
			// Row views are always inflated anew, never recycled
			ViewHolder holder = null;
			if (holder == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.adapter_topic_base,
						null);
				holder.tvTopicName = (TextView) convertView.findViewById(R.id.tv_topic_name);
				holder.tvAuthorName = (TextView) convertView.findViewById(R.id.tv_topic_author_name);
				holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_topic_info);
				holder.tvHot = (TextView) convertView.findViewById(R.id.tv_topic_hot);
				holder.tvGood = (TextView) convertView.findViewById(R.id.tv_topic_good);
				holder.tvTop = (TextView) convertView.findViewById(R.id.tv_topic_top);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			try {
				// Topic rows are offset by the header, so position 3 reads array index 2.
				JSONObject j = mJsons.getJSONObject(position-1);
				holder.tvTopicName.setTag(j);
				String topicName = get(j, "subject");
				holder.tvTopicName.setText(topicName.trim());
				holder.tvAuthorName.setText(get(j, "creatorNickName").trim());
				String num = get(j, "replyCounter");
				String time = get(j, "updateTime");
				// updateTime is read as seconds and scaled to milliseconds, so "1000" becomes
				// 1,000,000 ms. It is formatted in the device's default time zone.
				long mtime = Long.parseLong(time) * 1000;
				Date d = new Date(mtime);
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
				time = sdf.format(d);

				String topic = "回复  "+num+"   " +time;
				// topFlag 1 and 2 pick two different badge drawables. Any other value hides the
				// badge, and a missing key throws into the catch below.
				int top = j.getInt("topFlag");
				if (top == 1) {
					holder.tvTop.setBackgroundResource(R.drawable.ding);
					holder.tvTop.setVisibility(View.VISIBLE);
				}else if (top == 2) {
					holder.tvTop.setBackgroundResource(R.drawable.global_top);
					holder.tvTop.setVisibility(View.VISIBLE);
				}else{
					holder.tvTop.setVisibility(View.GONE);
				}
				holder.tvInfo.setText(topic);
				// A row counts as hot when its reply count is over 40 and fewer than 40 names are
				// recorded. For example, "41" replies with hotCount 3 shows the badge and raises
				// hotCount to 4. At 40, new qualifying topics are hidden, but names already
				// recorded are re-shown below.
				if (Integer.parseInt(num) > 40) {
					if (hotCount < 40) {
						holder.tvHot.setVisibility(View.VISIBLE);
						if (!hotTopics.contains(topicName)) { 
							hotTopics.add(topicName);
							hotCount++;
						}
					}else{
						holder.tvHot.setVisibility(View.GONE);
					}
				}else{
					holder.tvHot.setVisibility(View.GONE);
				}
				if (hotTopics.contains(topicName)) {
					holder.tvHot.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {}
			
			return convertView;
		}
	}
	
	/** 
	 * 是否签到
	 */
	public void getIsCheckin(){
		
		String checkin = "http://api.clubapp.example:8001/system/checkin/result";
		String[] params = new String[] {"userId", "targetType","targetId"};
		Object[] values = new Object[] {AppContext.userId, 5,orgId};
		FenviRaActivity.aCallback callback = new FenviRaActivity.aCallback() {
			
			@Override
			public void succes(JSONObject j) {
				try {
					// Results go into fields because the click handler and setTipsContent read
					// continuedDays later. On a JSON error or a failed request, the previous
					// values are applied again.
					JSONObject o = j.getJSONObject("checkinResultInfo");
					isAllowed = o.getInt("isAllowed");
					continuedDays = o.getInt("continuedDays");
					setCheckinBackground(isAllowed, continuedDays);
				} catch (JSONException e) {
					setCheckinBackground(isAllowed, continuedDays);
				}
			}
			
			@Override
			public void fail(JSONObject j) {
				context.toast("下载出错，请重新下载");
				setCheckinBackground(isAllowed, continuedDays);
			}
		};
		
		context.doGET(checkin, params, values, callback);
	}
	
	/** 
	 * 设置签到
	 */
	public void setCheckinBackground(int isAllowed,int days){
		
		// Values other than 0 and 1 leave the button as it was.
		if (isAllowed == no_Check_In) {
			sign_in.setBackgroundResource(R.drawable.qiandao_green);
			sign_in_days.setText("已连吼"+days+"天");
			txt_sign_in.setText("每日一吼");
			sign_in.setClickable(true);
		}else if(isAllowed == is_Check_In){
			sign_in.setBackgroundResource(R.drawable.qiandao_gray);
			txt_sign_in.setText("今日已吼");
			sign_in_days.setText("已连吼"+days+"天");
			sign_in.setClickable(false);
		}
	}
	
	/** 
	 *设置群信息
	 */
	public void setOrgInfo(int members,List<String> chai,String desc, int points){
		
		member.setText("成员 "+members);
		describe.setText(desc);
		popularity.setText("吼声 "+points);
		// Non-empty names are joined, each followed by a space. A non-empty list whose names are
		// all empty shows the no-admin text. A null or empty list leaves only the prefix. From
		// getChairManInfo the list always holds at least the chairman, possibly "", so a club with
		// no officers yields [""] and the no-admin text.
		String c = "管理员：";
		if (chai != null && chai.size() != 0) {
			for (int i = 0; i < chai.size(); i++) {
				if (chai.get(i) != null && !chai.get(i).equals("")) {
					c += chai.get(i)+" ";
				}
			}
			if (c.equals("管理员：")) {
				c = "无管理员";
			}
		}
		admin.setText(c);
	}
	
	/** 
	 * 获取群信息
	 */
	public void getChairManInfo(){
		
		String orgUrl = "http://api.clubapp.example:8001/org/fansclub/detail";
		String[] params = {"userId","orgId"};
		Object[] values = {AppContext.userId,orgId};
		FenviRaActivity.aCallback callback = new FenviRaActivity.aCallback() {
			
			@Override
			public void succes(JSONObject j) {
				try {
					List<String> chai = new ArrayList<String>();
					JSONObject orgInfo = j.getJSONObject("fansClubDetailInfo");
					int clubChairmanNum = orgInfo.getInt("clubChairmanNum");
					int clubViceChairmanNum = orgInfo.getInt("clubViceChairmanNum");
					// orgSlogan is kept for the tip shown after a check-in.
					checkinPoint = orgInfo.getInt("checkinPoints");
					orgDesc = orgInfo.getString("orgDesc");
					orgSlogan = orgInfo.getString("orgSlogan");
					int members = orgInfo.getInt("membersTotal");
					String chairman = "";
					// chairman stays "" when the count is 0. Vice chairmen sharing the chairman's
					// nickname are skipped so no name appears twice, and the chairman is appended
					// last.
					if (clubChairmanNum != 0) {
						chairman = orgInfo.getJSONObject("clubChairmanInfo").getString("userNickName");
					}
					if (clubViceChairmanNum != 0) {
						for (int i = 0; i < clubViceChairmanNum; i++) {
							// The array is read up to the count field, so an array shorter than
							// the count throws JSONException and the header is not updated.
							String viceChairman = orgInfo.getJSONArray("clubViceChairmanList").getJSONObject(i).getString("userNickName");
							if (!chairman.equals(viceChairman)) {
								chai.add(viceChairman);
							}
						}
					}
					chai.add(chairman);
					setOrgInfo(members, chai ,orgDesc, checkinPoint);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// On failure the header keeps its inflated text.
			@Override
			public void fail(JSONObject j) {
				
			}
		};
		context.doGET(orgUrl, params, values, callback);
	}

	/** 
	 * 积分和提示信息
	 */
	public void initTips(){
		
		// Creates the tip view once, attaches it hidden at the window top, and reuses it
		// afterward. It must run before show or nShow is called on refreshView.
		if (refreshView == null) {
			refreshView = new RefreshView(context);
			context.addViewInWindowTop(refreshView);
			refreshView.setVisibility(View.GONE);
		}
	}
	
	public void setTipsContent(){
		
		String url_Level = "http://api.clubapp.example:8001/account/extprofile";
		String p[] = new String[]{"userID"};
		Object v[] = new Object[]{AppContext.userId};
		FenviRaActivity.aCallback c = new FenviRaActivity.aCallback() {
			int lev = 0;
			@Override
			public void succes(JSONObject j) {
				try {
					// userLevel is shown as the club increment in the tip. orgSlogan is null if
					// the detail request has not succeeded. notifyDataSetChanged rebinds row 0,
					// which refetches the check-in state.
					lev = j.getInt("userLevel");
					refreshView.show(orgSlogan, "个人积分+1 & 球迷会吼声+"+lev, "连吼30天成为会员哦");
					refreshView.hideRefreshView(continuedDays);
					notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void fail(JSONObject j) {
			}
		};
		context.doGET(url_Level, p, v, c);
	}
	
	class MyOnclickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {

			try {

				String url = "http://api.clubapp.example:8001/system/checkin/publish";
				// The fields are nested under checkinPublishInfo, with orgId sent as both checkId
				// and targetId.
				JSONObject j2 = new JSONObject();
				JSONObject j = new JSONObject();
				j2.put("userId", AppContext.userId);
				j2.put("checkId", orgId);
				j2.put("targetType", targetType);
				j2.put("targetId", orgId);
				j.put("checkinPublishInfo", j2);				
				FenviRaActivity.aCallback c = new FenviRaActivity.aCallback() {

					@Override
					public void succes(JSONObject j) {

						// The count is raised locally without a refetch, so 4 becomes 5. Passing 0
						// turns the button gray and unclickable.
						continuedDays++;
						setCheckinBackground(0, continuedDays);
						initTips();
						setTipsContent();
					}
					
					@Override
					public void fail(JSONObject j) {
						
						// Passing 1 keeps the button green and clickable for another try. initTips
						// runs first because refreshView may still be null.
						setCheckinBackground(1, continuedDays);
						initTips();
						refreshView.nShow();
					}
				};
				context.doPOST(url, j, c);
					
			} catch (JSONException e) {
				// A failure to build the body is handled like a failed request.
				setCheckinBackground(no_Check_In, continuedDays);
				initTips();
				refreshView.nShow();
			}
		}
		
	}

	/**
	 * Holds one topic row's views and is attached to the row as its tag.
	 */
	private class ViewHolder {
		public TextView tvTopicName;
		public TextView tvInfo;
		public TextView tvAuthorName;
		public TextView tvHot;
		public TextView tvGood;
		public TextView tvTop;
	}
}
