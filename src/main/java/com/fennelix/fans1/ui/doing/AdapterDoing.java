/*
 * Loads pages of activity JSON through the owner's doGET and keeps them in one JSONArray that
 * drives the rows of a list. fill and fillnext page the city feed with the nextat cursor, and
 * fillMy pages the user's own feed with myNextAt. A type of 1 resets the cursor and replaces the
 * list, and any other type appends to it. When the server's nextAt falls behind the cursor, the
 * owner's mBegainAt is set to -1. getView builds each row from one JSON object: a colored state
 * label, a date-range text, a countdown, counters, an avatar and a type icon.
 */
package com.fennelix.fans1.ui.doing;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.MyListActivity;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used in one of two modes: with a FenviRaActivity (fillMy, which casts it to MyListActivity) or
 * with a DoingFragment (fill). The other owner is null.
 */
public class AdapterDoing extends BaseAdapter {

	private FenviRaActivity fenviRaActivity = null;
	private DoingFragment fragment = null;
	private JSONArray pendingList;

	/**
	 * Starts with pendingList's value; while it is null getCount returns 0, and the first
	 * successful fill or fillMy replaces it.
	 */
	private JSONArray list = null;
	/**
	 * Paging cursor for the city feed, sent as beginAt; for example, 0 on refresh, then 20 if the
	 * reply's nextAt is 20.
	 */
	private int nextat = 0;
	/**
	 * Separate cursor for the user's own feed, so the two feeds page independently.
	 */
	private int myNextAt = 0;

	public AdapterDoing(FenviRaActivity fenviRaActivity) {
		this.fenviRaActivity = fenviRaActivity;
		this.fragment = null;
		this.list = pendingList;
	}

	public AdapterDoing(DoingFragment fragment) {
		this.fragment = fragment;
		this.fenviRaActivity = null;

		this.list = pendingList;
	}

	/**
	 * list添加list
	 */
	public void addList(JSONArray addList) {
		// An element that fails to read is skipped with a stack trace, and the rest are still
		// appended.
		for (int i = 0; i < addList.length(); i++) {
			try {
				this.list.put(addList.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		notifyDataSetChanged();// 不通知的话不会执行getView方法，没有数据加载
	}

	@Override
	public int getCount() {
		return list != null ? list.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the JSON object; callers needing data use getId.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getId(int position) {
		String activityId = "";
		try {
			// Any missing row or missing field leaves the empty string as the result instead of
			// throwing.
			activityId = this.list.getJSONObject(position).getString(
					"activityId");
		} catch (Exception e) {

		}
		return activityId;
	}

	public void fill(final int type) {
		// A refresh starts again from beginAt 0 and shows the owner's refreshing indicator until a
		// reply comes back.
		if (type == 1) {
			nextat = 0;
			fragment.showRefreshingView();
		}
		String url = "http://api.app.example:8001/activity/list";
		String[] key = { "cityCode", "beginAt" };
		Object[] value = { AppContext.getCity(), nextat };

		fragment.doGET(url, key, value, new FenviRaActivity.aCallback() {
			@Override
			public void succes(JSONObject json) {
				fragment.hideRefreshingView();
				fragment.refreshView(type);
				try {

					// A refresh replaces the list, while later pages append; if list is still
					// null, even a paged reply replaces it.
					if (list == null || type == 1) {
						list = json.getJSONArray("activityList");
					} else {
						addList(json.getJSONArray("activityList"));
					}

					// An equal nextAt still counts as progress here, so paging stops only when the
					// server's value drops below the cursor; for example, a cursor of 20 with a
					// reply of 0 sets mBegainAt to -1.
					if (json.getInt("nextAt") >= nextat) {
						nextat = json.getInt("nextAt");
						Log.i("", "====doingnextat" + nextat);
					} else {
						fragment.mBegainAt = -1;
						fragment.refreshView(type);
					}
				} catch (Exception e) {
				}
				// Runs even if parsing threw, since the empty catch swallows errors, so the list
				// redraws with whatever was stored.
				notifyDataSetChanged();
			}

			@Override
			public void fail(JSONObject json) {
				fragment.hideRefreshingView();
				fragment.refreshView(type);
			}
		});

	}

	/**
	 * Does nothing when built for a fragment, because the request sits behind the non-null check
	 * on fenviRaActivity.
	 */
	public void fillMy(int opType, final int type) {
		if (type == 1) {
			myNextAt = 0;
			fenviRaActivity.showRefreshingView();
		}
		String url = "http://api.app.example:8001/activity/mine";
		String[] key = { "userId", "beginAt", "opType" };
		Object[] value = { AppContext.userId, myNextAt, opType };
		if (fenviRaActivity != null) {

			fenviRaActivity.doGET(url, key, value, new FenviRaActivity.aCallback() {
				@Override
				public void succes(JSONObject json) {
					fenviRaActivity.hideRefreshingView();
					((MyListActivity) fenviRaActivity).onRefreshComplete(type,
							true);

					try {

						if (list == null || type == 1) {
							list = json.getJSONArray("activityList");
						} else {
							addList(json.getJSONArray("activityList"));
						}

						// Unlike fill, an equal nextAt also ends paging: a cursor of 20 with a
						// reply of 20 sets mBegainAt to -1.
						if (json.getInt("nextAt") > myNextAt) {
							myNextAt = json.getInt("nextAt");
						} else {
							((MyListActivity) fenviRaActivity).mBegainAt = -1;
							((MyListActivity) fenviRaActivity).onRefreshComplete(
									type, true);
						}
					} catch (Exception e) {
					}
					notifyDataSetChanged();
				}

				@Override
				public void fail(JSONObject json) {
					fenviRaActivity.hideRefreshingView();
					((MyListActivity) fenviRaActivity).onRefreshComplete(type,
							true);
				}
			});
		}

	}

	/**
	 * 加载更多
	 */
	void fillnext() {
		// Uses the same cursor and feed as fill, but appends without touching the refreshing view,
		// and always overwrites nextat with the reply.
		String url = "http://api.app.example:8001/activity/list";
		String[] key = { "cityCode", "beginAt" };
		Object[] value = { AppContext.getCity(), nextat };
		if (fenviRaActivity != null) {
			fenviRaActivity.doGET(url, key, value, new FenviRaActivity.aCallback() {
				@Override
				public void succes(JSONObject json) {
					try {
						add(json.getJSONArray("activityList"));
						nextat = json.getInt("nextAt");
						// A nextAt of 0 or below only logs that everything is loaded; the next
						// call still requests with that cursor.
						if (nextat <= 0) {
							System.out.println("已加载全部");
						}
					} catch (Exception e) {
					}
					notifyDataSetChanged();
				}

				@Override
				public void fail(JSONObject json) {
				}
			});
		} else {
			fragment.doGET(url, key, value, new FenviRaActivity.aCallback() {
				@Override
				public void succes(JSONObject json) {
					try {
						add(json.getJSONArray("activityList"));
						nextat = json.getInt("nextAt");
						if (nextat <= 0) {
							System.out.println("已加载全部");
						}
					} catch (Exception e) {
					}
					notifyDataSetChanged();
				}

				@Override
				public void fail(JSONObject json) {
				}
			});
		}

	}

	void add(JSONArray items) {
		// A null or empty page changes nothing; this method does not notify, so callers call
		// notifyDataSetChanged themselves.
		if (items == null || items.length() == 0) {
			return;
		} else {
			for (int i = 0; i < items.length(); i++) {
				try {
					list.put(items.getJSONObject(i));
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Returns the year, in the default time zone, of a time in milliseconds, followed by 年.
	 */
	private String getFormatTime(long l) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(l));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年");
		return formatter.format(l);
	}

	/**
	 * Formats yesterday, today and tomorrow as MM月dd日 and compares each with day, returning 昨天, 今天
	 * or 明天 on the first match, or "" when none matches.
	 */
	private String getDate(String day) {
		String today = "";
		String tomorrow = "";
		String yesterday = "";
		for (int i = -1; i < 2; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(System.currentTimeMillis()));
			calendar.add(Calendar.DATE, i);
			Date date = calendar.getTime();
			SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
			String dt = formatter.format(date);

			if (day.equals(dt)) {
				switch (i) {
				case -1:
					yesterday = "昨天";
					return yesterday;
				case 0:
					today = "今天";
					return today;
				case 1:
					tomorrow = "明天";
					return tomorrow;
				default:
					break;
				}
			}
		}
		return "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Activity context = fenviRaActivity != null ? fenviRaActivity
				: fragment.getActivity();
		// A new row is inflated on every call, so convertView is never reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.adapter_activity, null);
		try {
			JSONObject object = list.getJSONObject(position);

			String stateValue = "";
			switch (object.getInt("state")) {
			case 1:
				stateValue = "<font color='red'>进行中</font>";
				break;
			case 2:
				stateValue = "<font color='gray'>已结束</font>";
				break;
			default:
				stateValue = "<font color='green'>召集中</font>";
				break;
			}
			
			
			// Server times are in seconds; they are multiplied by 1000 wherever a Date or
			// formatter needs milliseconds.
			long beginTime = object.getLong("activityBeginTime");
			long currentTime = System.currentTimeMillis() / 1000;
			
			// Whole days until the start, truncated toward zero: a start 90000 s ahead gives 1,
			// one 3000 s ahead gives 0.
			long dayLeft = (beginTime - currentTime) / 3600  / 24;

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(
					object.getLong("activityBeginTime") * 1000));
			String beginDay = new SimpleDateFormat("MM月dd日")
					.format(object.getLong("activityBeginTime") * 1000);
			String endDay = new SimpleDateFormat("MM月dd日")
					.format(object.getLong("activityEndTime") * 1000);
			String timedescr = "";
			String beginTodaydescr = getDate(beginDay);
			String endTodaydescr = getDate(endDay);
			// A start on yesterday, today or tomorrow shows the word instead of the date; if the
			// end falls on the same word, endDay becomes "", so a start and end both today read
			// 今天HH:mm至HH:mm through the different-day branch.
			if (!beginTodaydescr.equals("")) {// getDate方法返回的有：昨天今天明天,取开始时间前加明天已经其他后加取时间的时分
				beginDay = beginTodaydescr;
				if (endTodaydescr.equals(beginTodaydescr)) {// 等于默认的明天今天昨天取结束时间的时分，不等于则取不同的天数
					endDay = "";
				} else {
					endDay = new SimpleDateFormat("MM月dd日")
							.format(object.getLong("activityEndTime") * 1000);
				}
			} else {// 若为空则取时间直接开始时间和结束时间的天数就行
				beginDay = new SimpleDateFormat("MM月dd日")
						.format(object.getLong("activityBeginTime") * 1000);
			}

			// 格式化开始、结束时间的年份
			String beginYear = getFormatTime(object
					.getLong("activityBeginTime") * 1000);
			String endYear = getFormatTime(object.getLong("activityEndTime") * 1000);
			String year = new SimpleDateFormat("yyyy年").format(System
					.currentTimeMillis());

			// The year is shown on both ends when they differ, only on the start when both fall in
			// a year other than the current one, and not at all when both are in the current year.
			if (!beginYear.equals(endYear)) {
				/*
				 * 开始结束不同年
				 */
				String beginHourMinute = new SimpleDateFormat("HH:mm")
						.format(object.getLong("activityBeginTime") * 1000);
				String endHourMinute = new SimpleDateFormat("HH:mm")
						.format(object.getLong("activityEndTime") * 1000);
				timedescr += beginYear + beginDay + beginHourMinute;
				timedescr += "至" + endYear + endDay + endHourMinute;
			} else if (!beginYear.equals(year)) {
				/*
				 * 开始结束同年且不等于当前年
				 */
				if (beginDay.equals(endDay)) {
					/*
					 * 同一天开始结束
					 */
					String beginHourMinute = new SimpleDateFormat("HH:mm")
							.format(object.getLong("activityBeginTime") * 1000);
					String endHourMinute = new SimpleDateFormat("HH:mm")
							.format(object.getLong("activityEndTime") * 1000);
					timedescr += beginYear + beginDay + beginHourMinute;
					timedescr += "至" + endHourMinute;
				} else {
					/*
					 * 开始日期和结束日期不同天
					 */
					String beginHourMinute = new SimpleDateFormat("HH:mm")
							.format(object.getLong("activityBeginTime") * 1000);
					String endHourMinute = new SimpleDateFormat("HH:mm")
							.format(object.getLong("activityEndTime") * 1000);
					timedescr += beginYear + beginDay + beginHourMinute;
					timedescr += "至" + endDay + endHourMinute;
				}
			} else {
				if (beginDay.equals(endDay)) {
					/*
					 * 同一天开始结束
					 */
					String beginHourMinute = new SimpleDateFormat("HH:mm")
							.format(object.getLong("activityBeginTime") * 1000);
					String endHourMinute = new SimpleDateFormat("HH:mm")
							.format(object.getLong("activityEndTime") * 1000);
					timedescr += beginDay + beginHourMinute;
					timedescr += "至" + endHourMinute;
				} else {
					/*
					 * 开始日期和结束日期不同天
					 */
					String beginHourMinute = new SimpleDateFormat("HH:mm")
							.format(object.getLong("activityBeginTime") * 1000);
					String endHourMinute = new SimpleDateFormat("HH:mm")
							.format(object.getLong("activityEndTime") * 1000);
					timedescr += beginDay + beginHourMinute;
					timedescr += "至" + endDay + endHourMinute;
				}
			}

			// Once the start has passed, the countdown and its label are hidden, but the text
			// below is still written into them.
			if (beginTime - currentTime < 0) {
				(convertView.findViewById(R.id.to_begain_time))
						.setVisibility(View.GONE);// 已过期隐藏
				
				(convertView.findViewById(R.id.txt_begain))
				.setVisibility(View.GONE);
				
			}

//			天数区分不同
			if (dayLeft == 0) {
				// Under one day the countdown shows hours and minutes: 5400 s gives 1小时30分, and
				// when the hour count is 0 only minutes are shown, so 3000 s gives 50分钟.
				int ms = (int) ((beginTime - currentTime) / 3600);
				int ms1 = (int) ((beginTime - currentTime) % 3600);
				int ms2 = (int) (ms1 / 60);
				
				
				if (ms != 0) {
					((TextView) (convertView
							.findViewById(R.id.to_begain_time)))
							.setText(ms + "小时" + ms2 + "分");// 小时加分
				} else {
					int ms3 = (int) ((beginTime - currentTime) / 60);
					((TextView) (convertView.findViewById(R.id.to_begain_time)))
							.setText(ms3 + "分钟");

				}
			} else {
				// The remainder after whole days is split into hours and minutes: 90000 s gives
				// 1天1小时0分钟.
				int ms = (int) ((beginTime - currentTime) % (3600*24));
				int ms1 = (int) (ms / 3600);
				int ms2 = (int) (ms % 3600 / 60);
				((TextView) (convertView.findViewById(R.id.to_begain_time)))
						.setText(dayLeft + "天" + ms1 + "小时" + ms2
								+ "分钟");// 天加分钟

			}
			
			((TextView) convertView.findViewById(R.id.textView3))
					.setText(Html.fromHtml(stateValue));
			((TextView) (convertView.findViewById(R.id.textView4)))
					.setText(timedescr);
			((TextView) (convertView.findViewById(R.id.textView6)))
					.setText(object.getString("activityPlace"));// 活动地点
			((TextView) (convertView.findViewById(R.id.unreadAll)))
					.setText(object.getString("subject"));// 活动主题
			((TextView) (convertView.findViewById(R.id.textView2)))
					.setText(object.getString("creatorNickName"));
			((TextView) (convertView.findViewById(R.id.textView9)))
					.setText(object.getString("signupCounter"));
			((TextView) (convertView.findViewById(R.id.textView11)))
					.setText(object.getString("lookCounter"));
			

			ImageView img = (ImageView) convertView
					.findViewById(R.id.imageView1);
			AppContext.bmpManager.loadBitmap(object.getString("userPicUrl"),
					img);

			Drawable leftDrawable = null;
			// Types 1 to 5 each pick their own icon, and any other value falls back to the default
			// one.
			switch (object.getInt("activityType")) {
			case 1:
				leftDrawable = convertView.getResources().getDrawable(R.drawable.kan);
				break;
			case 2:
				leftDrawable = convertView.getResources().getDrawable(R.drawable.ti);
				break;

			case 3:
				leftDrawable = convertView.getResources().getDrawable(R.drawable.ju);
				break;
			case 4:
				leftDrawable = convertView.getResources().getDrawable(R.drawable.lv);
				break;
			case 5:
				leftDrawable = convertView.getResources().getDrawable(R.drawable.gou);
				break;

			default:
				leftDrawable = convertView.getResources().getDrawable(R.drawable.qi);
				break;
			}
			// setBackground exists only from Jelly Bean on, so older versions use
			// setBackgroundDrawable.
			if (Utils.hasJellyBean()) {
				((TextView) convertView.findViewById(R.id.textView7))
						.setBackground(leftDrawable);
			} else {
				((TextView) convertView.findViewById(R.id.textView7))
						.setBackgroundDrawable(leftDrawable);
			}

		} catch (Exception e) {
		}

		// A missing JSON field throws inside try and is swallowed, so the row is returned with
		// only the views filled before that point.
		return convertView;

	}
}
