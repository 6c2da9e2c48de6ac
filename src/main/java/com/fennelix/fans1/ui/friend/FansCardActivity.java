/*
 * Shows a fan profile card for the user id passed in the launching intent, and lets the viewer
 * chat with, add, remove or share that user, or edit the card when it is their own. onCreate only
 * wires views and click handlers. Every onResume fires GET requests for the profile, the extended
 * profile, the organisations and the friend relation, and their callbacks fill the layout
 * independently and can land in any order. The friend button keeps no flag of its own: its current
 * label, set by the relation lookup and by the add and remove callbacks, decides what the next tap
 * does.
 */
package com.fennelix.fans1.ui.friend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.bean.im.User;
import com.fennelix.fans1.ui.im.ImChatActivity;
import com.fennelix.fans1.ui.org.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansCardActivity extends FenviRaActivity {

	private TextView chatView;
	private TextView addFriendView;
	private TextView editInfoView;
	private LinearLayout bottom;
	/**
	 * The card owner's user id from the intent extra "id". It is compared with AppContext.userId
	 * to tell one's own card from someone else's, and it is sent as the user parameter of every
	 * request.
	 */
	private String Id;
	/**
	 * Avatar url from the intent extra "url". It is reused as the chat partner picture and in the
	 * User handed to the chat screen.
	 */
	private String url;
	private MyGridView mGvOrgs;

	private TextView tv_gender_age;
	private TextView tv_place;

	private ImageView vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail_fanscard);

		// Both extras are required, because the equals and replace calls below dereference them.
		Id = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");
		ImageView tou = (ImageView) findViewById(R.id.iv_icon);
		mGvOrgs = (MyGridView) findViewById(R.id.gv_orgs);
		// Every "_s" substring is stripped from the passed url before loading. The profile
		// callback later loads userPicUrl into the same view.
		AppContext.bmpManager.loadBitmap(url.replace("_s", ""), tou);
		chatView = (TextView) findViewById(R.id.tv_chat);
		addFriendView = (TextView) findViewById(R.id.tv_add_friend);
		editInfoView = (TextView) findViewById(R.id.tv_edit);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		vip = (ImageView) findViewById(R.id.img_vip);
		// On one's own card the bottom bar is hidden and only the edit action is offered. On
		// anyone else's card the edit action is hidden and the chat and friend buttons get
		// listeners.
		if (Id.equals(AppContext.userId)) {
			bottom.setVisibility(View.GONE);
			editInfoView.setVisibility(View.VISIBLE);
			editInfoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(FansCardActivity.this,
							setFansCardActivity.class);
					startActivity(intent);

				}
			});

		} else {
			editInfoView.setVisibility(View.GONE);
			chatView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AppContext.chatToPic = url;
					Intent intent = new Intent();
					// The name is whatever tv_name shows at tap time, and that view is filled only
					// once the profile request has answered.
					User u = new User(
							Id, (String) t(R.id.tv_name).getText(),
							url);
					Bundle bundle = new Bundle();
					bundle.putSerializable("user", u);
					intent.putExtras(bundle);
					intent.setClass(FansCardActivity.this, ImChatActivity.class);
					startActivity(intent);

				}
			});
			addFriendView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The label is the state. "删除好友" asks for confirmation and then removes the
					// friend, "加为好友" sends a request, and any other text, such as "等待确认" after a
					// sent request, makes the tap do nothing.
					if (addFriendView.getText().toString()
							.equals("删除好友")) {
						new AlertDialog.Builder(FansCardActivity.this)
								.setTitle("星辰提示")
								.setMessage("您确定要删除这位好友么？")
								.setPositiveButton("删除！",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												NotBeFriend();

											}
										})
								.setNegativeButton("不了",
										null).show();

					}

					else if (addFriendView.getText().toString()
							.equals("加为好友")) {
						BeFriend();
					}

				}
			});
		}
		// Shares a fixed message whose link is built from this card's user id; it is wired on own
		// and others' cards alike.
		btn(R.id.button2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share("我通过星辰android客户端发来了一张球迷卡，大家快来围观ta \n"
						+ "http://share.cardapp.example/fan_share.php?uid=" + Id);

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Fetches the base profile and, separately, the level. Each response is handled on its own, so
	 * a failure of one leaves the other's views untouched.
	 */
	void fill() {
		String url = "http://api.cardapp.example:8001/account/profile";
		String[] keys = { "userID" };
		Object[] values = { Id };

		doGET(url, keys, values, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				try {
					// vipFlag 1 shows the VIP badge. A value of 0, any other value, a missing key
					// or a failed request hides it.
					int vipFlag = obj.getInt("vipFlag");
					if (vipFlag == 1) {
						vip.setVisibility(View.VISIBLE);

					} else if (vipFlag == 0) {
						vip.setVisibility(View.GONE);
					} else {
						vip.setVisibility(View.GONE);

					}

					// Distance is computed only when neither viewer coordinate is -1; otherwise
					// the distance view keeps its previous state.
					if (AppContext.Latitude != -1
							&& AppContext.Longitude != -1) {
						double lat_user = Double.parseDouble(get(obj,
								"latitude"));
						double lon_user = Double.parseDouble(get(obj,
								"longitude"));
						double result = getDistance(lat_user,
								lon_user, AppContext.Latitude,
								AppContext.Longitude);
						DecimalFormat df = new DecimalFormat("###.0");
						String dis = null;
						if (result > 1e8) {
							t(R.id.textView55555).setText(
									">100000km");
							t(R.id.textView55555)
									.setVisibility(View.INVISIBLE);
						} else {
							// Distances of 1000 m or more are shown in km with one decimal, so
							// 12500 becomes 12.5 and shows "12.5km". Under 100 m shows "100m内",
							// and 100 to 999 m shows whole metres, so 456 shows "456m".
							if (result >= 1000) {
								dis = df.format(result / 10.0 / 100.0) + "km";
							} else if (result < 100) {
								dis = "100m内";
							} else {
								dis = (int) result + "m";
							}
							t(R.id.textView55555).setText(dis);
							t(R.id.textView55555)
									.setVisibility(View.VISIBLE);
						}
					}

				} catch (Exception e) {
					// A parse error in the vip or distance part, such as a non-numeric latitude,
					// only hides the badge. The text fields below are still filled by the separate
					// try.
					try {
						vip.setVisibility(View.GONE);
						Log.e("jjj", "distance=" + e.toString());
					} catch (Exception e2) {
						return;
					}

				}

				// Any exception here, such as a missing "points" or "sex" key, silently stops
				// filling at that point and leaves the remaining views as they were.
				try {
					t(R.id.t_point).setText(
							obj.getString("points"));
					// get returns "" for absent keys, so these values are never null. An empty
					// birth makes getAge and getConstellation return their unknown texts.
					String name = get(obj, "nickName").replace("\n", "");
					t(R.id.tv_name).setText(name);

					String city = get(obj, "city");
					String birth = get(obj, "birth");
					String age = getAge(birth);
					String star = getConstellation(birth) + "";
					String job = get(obj, "job");
					String interest = get(obj, "interest");
					String skill = get(obj, "skill");
					TextView tv_job = t(R.id.tv_job);
					TextView tv_interest = t(R.id.tv_interest);
					TextView tv_skill = t(R.id.tv_skill);

					tv_job.setText(job);
					tv_interest.setText(interest);
					tv_skill.setText(skill);

					String userInfo = city + "\n" + age + "\n" + star + "\n"
							+ ellipsize(job) + "\n" + ellipsize(interest)
							+ "\n" + ellipsize(skill) + "\n";
					tv_place = (TextView) findViewById(R.id.tv_place);
					tv_place.setText(city);
					tv_gender_age = (TextView) findViewById(R.id.tv_gender_age);
					tv_gender_age.setText(age);
					// Only sex 0 switches to the female drawable; any other value keeps the
					// drawable the layout sets.
					if (obj.getInt("sex") == 0) {
						tv_gender_age.setCompoundDrawablesWithIntrinsicBounds(
								getResources().getDrawable(
										R.drawable.btn_gender_female), null,
								null, null);
					}
					ImageView tou = (ImageView) findViewById(R.id.iv_icon);
					// With no userPicUrl, or an empty one, a placeholder is set first, and
					// loadBitmap is still called afterwards with the empty string.
					if (obj.has("userPicUrl")
							&& get(obj, "userPicUrl") != null
							&& get(obj, "userPicUrl").length() != 0) {

					} else {

						tou.setImageResource(R.drawable.icon_photo_register_male);
					}
					AppContext.bmpManager.loadBitmap(
							get(obj, "userPicUrl"), tou);
					// On one's own card the fetched picture url is written into the user config.
					if (Id.equals(AppContext.userId)) {
						AppContext.userConfig
								.setUserPic(get(obj, "userPicUrl"));
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void fail(JSONObject obj) {
				vip.setVisibility(View.GONE);
			}
		});
		String url_level = "http://api.cardapp.example:8001/account/extprofile";
		String[] p_l = { "userID" };
		Object[] v_l = { Id };
		doGET(url_level, p_l, v_l, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				TextView t_lev = (TextView) findViewById(R.id.t_level);
				try {
					int lev = obj.getInt("userLevel");
					// Levels 1 to 6 map to a fixed title after "Lv<n>". Any other value, or a
					// missing key, leaves t_level unchanged.
					switch (lev) {
					case 1:
						t_lev.setText("Lv" + lev + "球童");
						break;
					case 2:
						t_lev.setText("Lv" + lev + "板凳");
						break;
					case 3:
						t_lev.setText("Lv" + lev + "主力");
						break;
					case 4:
						t_lev.setText("Lv" + lev + "球星");
						break;
					case 5:
						t_lev.setText("Lv" + lev + "大牌");
						break;
					case 6:
						t_lev.setText("Lv" + lev + "球王");
						break;

					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(JSONObject obj) {
			}
		});

	}

	/**
	 * Text longer than six characters is cut to its first five characters plus "..", so a
	 * seven-character string becomes five characters and two dots. Six or fewer characters are
	 * returned as they are.
	 */
	String ellipsize(String str) {
		if (str.length() > 6) {
			return str.substring(0, 5) + "..";
		}
		return str;
	}

	/**
	 * Fills the fan-specific section from the extended profile, which is the same endpoint the
	 * level lookup in fill calls, requested a second time here.
	 */
	void fillex() {
		String url = "http://api.cardapp.example:8001/account/extprofile";
		String[] keys = { "userID" };
		Object[] values = { Id };

		doGET(url, keys, values, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				String sa = null;
				sa = get(obj, "favoriteTeam");
				// Joins favoriteTeam, favoriteClub and favoritePlayer with single spaces and skips
				// empty parts, so an empty team, club "A" and player "B" give "A B".
				if (get(obj, "favoriteClub").length() != 0) {
					if (sa.length() != 0)
						sa = sa + " " + get(obj, "favoriteClub");
					else
						sa = sa + get(obj, "favoriteClub");

				}
				if (get(obj, "favoritePlayer").length() != 0) {
					if (sa.length() != 0)
						sa = sa + " " + get(obj, "favoritePlayer");
					else

						sa = sa + get(obj, "favoritePlayer");

				}
				t(R.id.tv_sign).setText(sa);
				String yearBeFans = get(obj, "yearBeFans");
				// A numeric yearBeFans becomes the number of years since then, so a value ten
				// below the current year shows "10年". A non-numeric value is shown raw, and ""
				// stays "".
				try {
					int year = Integer.parseInt(yearBeFans);
					Calendar calendar = Calendar.getInstance();
					int yea = calendar.get(Calendar.YEAR);
					year = yea - year;
					yearBeFans = Integer.toString(year) + "年";
				} catch (NumberFormatException e) {
				}
				String positionToPlay = get(obj, "positionToPlay");

				TextView tv_yearBeFans = t(R.id.tv_yearbefans);
				TextView tv_positionToPlay = t(R.id.tv_position);
				TextView tv_favorite = t(R.id.tv_favorite);

				tv_yearBeFans.setText(yearBeFans);
				tv_positionToPlay.setText(positionToPlay);
				tv_favorite.setText(sa);

				t(R.id.tv_question1).setText(
						get(obj, "favoriteReason"));
				t(R.id.tv_question2).setText(
						get(obj, "wonderfulMemory"));
				t(R.id.tv_question3).setText(get(obj, "wordsToFond"));
				t(R.id.tv_question4).setText(get(obj, "wordsToFans"));
				// Each of the four answers is hidden together with its paired view when empty and
				// shown again otherwise, so a reload after an edit restores them.
				if (get(obj, "favoriteReason").equals("")) {
					t(R.id.tv_question1).setVisibility(View.GONE);
					t(R.id.textView4).setVisibility(View.GONE);

				} else {
					t(R.id.tv_question1).setVisibility(View.VISIBLE);
					t(R.id.textView4).setVisibility(View.VISIBLE);

				}
				if (get(obj, "wonderfulMemory").equals("")) {
					t(R.id.textView11).setVisibility(View.GONE);
					t(R.id.textView10).setVisibility(View.GONE);

				} else {
					t(R.id.textView11).setVisibility(View.VISIBLE);
					t(R.id.textView10).setVisibility(View.VISIBLE);

				}
				if (get(obj, "wordsToFond").equals("")) {
					t(R.id.tv_question3).setVisibility(View.GONE);
					t(R.id.textView9).setVisibility(View.GONE);

				} else {
					t(R.id.tv_question3).setVisibility(View.VISIBLE);
					t(R.id.textView9).setVisibility(View.VISIBLE);

				}
				if (get(obj, "wordsToFans").equals("")) {
					t(R.id.textView7).setVisibility(View.GONE);
					t(R.id.textView6).setVisibility(View.GONE);

				} else {
					t(R.id.textView7).setVisibility(View.VISIBLE);
					t(R.id.textView6).setVisibility(View.VISIBLE);

				}

			}

			@Override
			public void fail(JSONObject obj) {
			}
		});

	}

	/**
	 * 获取星座
	 */
	String getConstellation(String birth) {
		String constellation = "";
		// Expects birth as digits with the month at positions 4 to 5 and the day at 6 to 7, so
		// "19900315" gives month 3, day 15. Fewer than eight characters gives month 0 and thus
		// "未知星座", while non-digits in those places throw NumberFormatException.
		int month = (birth == null || birth.length() < 8) ? 0 : Integer
				.parseInt(birth.substring(4, 6));
		// 日期只在月份有效时才解析
		int day = (month >= 1 && month <= 12) ? Integer.parseInt(birth
				.substring(6, 8)) : 0;
		// Each month splits at a cutoff day: on or after it gives the next sign, and before it
		// gives the carried-over sign. For example, month 3, day 15 is before 21 and gives 双鱼座,
		// while day 21 gives 牧羊座.
		if (month == 1) {
			if (day >= 20)// 1/20~2/18
				constellation = "水瓶座";
			else
				constellation = "摩羯座";
		} else if (month == 2) {
			if (day >= 19)
				constellation = "双鱼座";
			else
				constellation = "水瓶座";
		} else if (month == 3) {
			if (day >= 21)
				constellation = "牧羊座";
			else
				constellation = "双鱼座";
		} else if (month == 4) {
			if (day >= 20)
				constellation = "金牛座";
			else
				constellation = "牧羊座";
		} else if (month == 5) {
			if (day >= 21)
				constellation = "双子座";
			else
				constellation = "金牛座";
		} else if (month == 6) {
			if (day >= 22)
				constellation = "巨蟹座";
			else
				constellation = "双子座";
		} else if (month == 7) {
			if (day >= 23)
				constellation = "狮子座";
			else
				constellation = "巨蟹座";
		} else if (month == 8) {
			if (day >= 23)
				constellation = "处女座";
			else
				constellation = "狮子座";
		} else if (month == 9) {
			if (day >= 23)
				constellation = "天秤座";
			else
				constellation = "处女座";
		} else if (month == 10) {
			if (day >= 24)
				constellation = "天蝎座";
			else
				constellation = "天秤座";
		} else if (month == 11) {
			if (day >= 23)
				constellation = "射手座";
			else
				constellation = "天蝎座";
		} else if (month == 12) {
			if (day >= 22)
				constellation = "摩羯座";
			else
				constellation = "射手座";
		} else {
			constellation = "未知星座";
		}
		return constellation;
	}

	/**
	 * 获取年龄
	 */
	String getAge(String birth) {
		String strAge = "";

		// Same eight-character rule as getConstellation; shorter or null input yields "未知年龄".
		if (birth == null || birth.length() < 8) {
			strAge = "未知年龄";
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			// Age is the current calendar year minus the first four digits, with month and day not
			// taken into account.
			int calAge = cal.get(Calendar.YEAR)
					- Integer.parseInt(birth.substring(0, 4));
			strAge = calAge + "岁";
		}
		return strAge;
	}

	@Override
	public TextView t(int id) {
		return ((TextView) findViewById(id));
	}

	/**
	 * Returns "" instead of throwing when the key is absent or getString fails, so callers use
	 * length, equals and replace without null checks.
	 */
	String get(JSONObject item, String key) {
		String s = "";
		try {
			s = item.getString(key);
		} catch (Exception ex) {

		}
		return s;
	}

	/**
	 * The adapter is set only after every entry has parsed, so one bad entry discards the whole
	 * list and the grid keeps its previous adapter. A failed request shows a toast.
	 */
	void fillorg() {
		String url = "http://api.cardapp.example:8001/org/foruser";

		String[] keys = { "userId" };
		Object[] values = { Id };
		doGET(url, keys, values, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				try {
					JSONArray list = obj.getJSONArray("orgList");
					List<OrgAdapter.OrgInfo> orgInfos = new ArrayList<OrgAdapter.OrgInfo>();
					for (int i = 0, j = list.length(); i < j; i++) {
						String url = list.getJSONObject(i)
								.getString("orgPicUrl");
						String name = list.getJSONObject(i).getString(
								"orgName");
						OrgAdapter.OrgInfo orgInfo = new OrgAdapter.OrgInfo(url, name);
						orgInfos.add(orgInfo);
					}

					OrgAdapter adapter = new OrgAdapter(
							getApplicationContext(), orgInfos);
					mGvOrgs.setAdapter(adapter);

				} catch (Exception exception) {

				}

			}

			@Override
			public void fail(JSONObject obj) {
				toast("获取组织失败");
			}
		});

	}

	/**
	 * Adapter over the list it is given, kept by reference. Each cell shows the organisation name
	 * and loads its picture through the shared bitmap manager.
	 */
	public static class OrgAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<OrgInfo> orgInfos;

		public OrgAdapter(Context context, List<OrgInfo> orgInfos) {
			this.inflater = LayoutInflater.from(context);
			this.orgInfos = orgInfos;
		}

		@Override
		public int getCount() {
			return orgInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return orgInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are simply positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a cell only when no recycled view is passed and stores its views in a
			// ViewHolder tag. Recycled views reuse that tag, and the text and image are rebound on
			// every call.
			if (convertView == null) {
				ViewHolder vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.adapter_card_orgs, null);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(vh);
			}
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.tv.setText(orgInfos.get(position).getName());
			AppContext.bmpManager.loadBitmap(orgInfos.get(position).url,
					vh.iv);
			return convertView;
		}

		static class OrgInfo {
			public String url;
			public String name;

			public OrgInfo(String url, String name) {
				this.url = url;
				this.name = name;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

		}

		class ViewHolder {
			public TextView tv;
			public ImageView iv;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, not just on creation, so changes made on the edit screen appear on
		// return, at the cost of sending all four requests again.
		fill();
		fillex();
		fillorg();
		fillfriend();
		super.onResume();
	}

	private void fillfriend() {
		// The relation lookup runs only for other users, matching the hidden bottom bar on one's
		// own card.
		if (!Id.equals(AppContext.userId)) {

			String url = "http://api.cardapp.example:8001/im/contact/relation";

			String[] keyss = { "oUserId", "tUserId" };
			Object[] valuess = { AppContext.userId, Id };

			doGET(url, keyss, valuess, new aCallback() {

				@Override
				public void succes(JSONObject obj) {
					try {
						String relation = obj.getString("relationType");
						// relationType "2" switches the label to "删除好友". Any other value just
						// shows the button with its current label.
						if (relation.equals("2")) {

							addFriendView.setVisibility(View.VISIBLE);
							addFriendView
									.setText("删除好友");

						} else {
							addFriendView.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}

				}

				@Override
				public void fail(JSONObject obj) {
					toast("获取好友关系失败");
				}
			});

		}
	}

	/**
	 * Sends a friend request with reqType 2 after showing the loading view.
	 */
	private void BeFriend() {
		showRefreshingView();
		String url = "http://api.cardapp.example:8001/im/contact/askadd";

		JSONObject jj = new JSONObject();
		try {
			jj.put("oUserId", AppContext.userId);
			jj.put("tUserId", Id);
			jj.put("reqType", 2);

		} catch (Exception e) {
		}

		doPOST(url, jj, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				try {
					// A respCode of 200 or 201 counts as sent; the label turns to a grey "等待确认",
					// which matches neither branch of the click handler. Any other code shows a
					// failure toast, and a missing respCode shows the exception text.
					if (obj.getString("respCode").equals("200")
							|| obj.getString("respCode").equals("201")) {
						toast("加好友请求已发送，请等待对方确认");
						addFriendView.setText("等待确认");
						addFriendView.setBackgroundColor(getResources()
								.getColor(R.color.ts_dark_gray));

					} else if (obj.getString("respCode").equals("401")) {

						toast("好友请求发送失败！请检查网络");

					} else {
						toast("好友请求发送失败！请检查网络");

					}

				} catch (Exception e) {
					toast(e.toString());
				}
			}

			@Override
			public void fail(JSONObject obj) {
				toast("好友请求发送失败！请检查网络");

			}

		});
	}

	/**
	 * Removes this user from contacts, posting the same three fields as BeFriend.
	 */
	private void NotBeFriend() {
		showRefreshingView();
		String url = "http://api.cardapp.example:8001/im/contact/remove";

		JSONObject jj = new JSONObject();
		try {
			jj.put("oUserId", AppContext.userId);
			jj.put("tUserId", Id);
			jj.put("reqType", 2);

		} catch (Exception e) {
		}

		doPOST(url, jj, new aCallback() {

			@Override
			public void succes(JSONObject obj) {
				try {
					if (obj.getString("respCode").equals("200")
							|| obj.getString("respCode").equals("201")) {
						// On success the label becomes "加为好友", so the next tap goes through
						// BeFriend.
						toast("已删除好友");
						addFriendView
								.setText("加为好友");

					} else if (obj.getString("respCode").equals("401")) {

						toast("删除好友请求发送失败！请检查网络");

					} else {
						toast("删除好友请求发送失败！请检查网络");

					}

				} catch (Exception e) {
					toast(e.toString());
				}
			}

			@Override
			public void fail(JSONObject obj) {
				toast("好友请求发送失败！请检查网络");

			}

		});
	}

	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * Converts degrees to radians.
	 */
	private static double toRadians(double Value) {
		return Math.PI * Value / 180.0;
	}

	/**
	 * 按经纬度差近似计算两点间距离（米）
	 */
	public static int getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		// Uses a flat approximation: the longitude difference is scaled by the cosine of the mean
		// latitude, and the hypotenuse is multiplied by 111199.233. Two points one degree apart in
		// latitude only give 111199, and the int cast truncates toward zero.
		double cosLat = Math.cos(toRadians((lat1 + lat2) / 2));
		return (int) (111199.233 * Math.sqrt((lat1 - lat2) * (lat1 - lat2)
				+ (lng1 - lng2) * (lng1 - lng2) * cosLat * cosLat));
	}

}
