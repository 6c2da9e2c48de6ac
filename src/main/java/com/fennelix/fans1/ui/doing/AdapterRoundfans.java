/*
 * Backs a list of same-city fans. fillnext() asks the server for a page starting at the nextat
 * cursor, adds the returned fansList to the shared JSONArray and stores the next cursor. getView
 * binds each entry's nickname, VIP mark, age, city, favorites, level, avatar and distance into a
 * recycled row. That one JSONArray is read by getCount, getId, geturl and getView; setNearby
 * replaces it, and addList, addMoreNearby and fillnext grow it. Every change except addMoreNearby
 * calls notifyDataSetChanged itself, so the list view redraws from the array.
 */
package com.fennelix.fans1.ui.doing;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRoundfans extends BaseAdapter {
	protected JSONArray list;
	/**
	 * Paging cursor sent as beginAt; it starts at 0, and after each reply it holds the server's
	 * nextBeginAt, or -1 when that value is 0.
	 */
	int nextat = 0;
	private RoundfansFragment fragment;
	/**
	 * The array is kept by reference, so later put calls also change the JSONArray the caller
	 * passed in.
	 */
	public AdapterRoundfans(RoundfansFragment f, JSONArray la) {
		this.fragment=f;
		this.list = la;
	}
	/**
	 * Copies each element of ja onto the end of the current array and redraws; an element that
	 * can't be read is printed and skipped. list must be non-null here.
	 */
	public void addList(JSONArray ja){
		for(int i=0;i<ja.length();i++){
			try {
				list.put(ja.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		notifyDataSetChanged();	
	}
	@Override
	public int getCount() {
		// A null array counts as an empty list.
		return list==null?0:list.length();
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
	 * Returns the entry's userID, or an empty string if the index or key is missing.
	 */
	public String getId(int position){
		String url="";
		try{
			url=list.getJSONObject(position).getString("userID");
		}catch(Exception e){}
		return url;
	}
	/**
	 * Same lookup as getId but for userPicUrl, with the same empty-string fallback.
	 */
	public String geturl(int position){
		String url="";
		try{
			url=list.getJSONObject(position).getString("userPicUrl");
		}catch(Exception e){}
		return url;
	}

	public void clear() {
		
	}
	
	TextView t(View root, int id) {
		return ((TextView)root.findViewById(id));
	}
	
	/**
	 * Reads a string field and turns a missing key into an empty string instead of throwing.
	 */
	String get(JSONObject user, String name) {
		String value="";
		try {
			value = user.getString(name);
		} catch (Exception e) {}
		
		return value;
	}

	/**
	 * Swaps in a new array by reference and drops earlier rows; a null argument makes getCount
	 * report zero.
	 */
	public void setNearby(JSONArray newArr) {
		this.list = newArr;
		notifyDataSetChanged();
	}

	/**
	 * Appends each object and skips null or empty input; it does not redraw, so fillnext calls
	 * notifyDataSetChanged after it.
	 */
	public void addMoreNearby(JSONArray moreNearby) {
		if (moreNearby == null || moreNearby.length() == 0)
			return;
		for(int i = 0; i < moreNearby.length(); i++) {
			try {
				list.put(moreNearby.getJSONObject(i));
			} catch (Exception e) {
			}
		}
	}
	/**
	 * The request carries the user id, city code and nextat cursor; the first page is asked for
	 * with nextat 0.
	 */
	public void fillnext(){
		String URL = "http://api.server.example:8001/im/fans/samecity";
		String[] keys = new String[] { "userId", "cityCode", "beginAt"};
		final Object[] values = new Object[] {AppContext.userId,AppContext.getCity(),nextat};

		fragment.doGET(URL, keys, values,new FenviRaActivity.aCallback() {
			@Override
			public void succes(JSONObject json) {
				try {
					 JSONArray more = json.getJSONArray("fansList");
					 // A null array is replaced by the first page instead of appended to, because
					 // put needs an existing array.
					 if (list == null) {
						 list = more;
					 } else {
						 addMoreNearby(more);
					 }
					 // A reply of 20 stores 20, but 0 stores -1; if the key is missing, the
					 // exception skips this line and nextat keeps its old value although the rows
					 // were already added.
					 nextat = (json.getInt("nextBeginAt") == 0)? -1 : json.getInt("nextBeginAt");
				} catch (Exception e) {
					Log.e("AdapterRoundfans", "fansList response could not be read", e);
				}
				
				// Runs even when parsing failed, so any rows added before the failure still
				// appear.
				notifyDataSetChanged();
			}

			@Override
			public void fail(JSONObject j) {
			}
		});	
	}
	
	/**
	 * Strips newlines, then shortens text longer than 11 characters to its first 10 plus two dots;
	 * 12 characters become 10 plus "..", while exactly 11 stay whole.
	 */
	String ff(String txt) {
		txt = txt.replace("\n", "");
		if (txt.length() > 11)
			return txt.substring(0, 10) + "..";
		return txt;
	}

	/**
	 * Caches a row's view lookups so a recycled row skips findViewById; it is stored as the row
	 * view's tag.
	 */
	private class ViewHolder{
		public ImageView ivUserIcon;
		public ImageView vip;
		public TextView tvNickName;
		public TextView tvAgeAndCity;
		public TextView tvFavoritePlayer;
		public TextView tvLevel;
		public TextView tvDistance;
		public TextView tvSignature;
		public ImageView ivGender;
		public TextView txt_age;
		public TextView city;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and looked up; a recycled convertView reuses the holder
		// from its tag.
		if(convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.adapter_friends_nearby, null);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tvAgeAndCity = (TextView) convertView.findViewById(R.id.tv_age_city);
			holder.tvFavoritePlayer = (TextView) convertView.findViewById(R.id.tv_favor_player);
			holder.tvLevel = (TextView) convertView.findViewById(R.id.tv_userLevel);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.ivUserIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.vip=(ImageView) convertView.findViewById(R.id.round_img_vip);
			holder.txt_age=(TextView)convertView.findViewById(R.id.txt_age);
			holder.city=(TextView)convertView.findViewById(R.id.txt_round_city);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A missing or malformed field throws into the catch below and stops binding at that step,
		// so the row's later views keep the text they had before.
		try {
			JSONObject user = list.getJSONObject(position);
			// The row's JSON object is attached to the nickname view so it can be read back from
			// that view.
			holder.tvNickName.setTag(user);
			int vipFlag=user.getInt("vipFlag");
			// Only vipFlag 1 shows the badge; every other value hides it.
			if(vipFlag==1){
				holder.vip.setVisibility(View.VISIBLE);
			}else if(vipFlag==0){
				holder.vip.setVisibility(View.INVISIBLE);
			}else{
				holder.vip.setVisibility(View.INVISIBLE);
			}
			
			Calendar cal = Calendar.getInstance();  
			cal.setTimeInMillis(System.currentTimeMillis());  
			holder.tvNickName.setText(user.getString("nickName").trim());
			Log.i("nickname", user.getString("nickName"));
			String age, city, constellation;
			
			String birth = user.getString("birth");
			// A birth string shorter than 8 characters gets fixed placeholder text for age and
			// sign; otherwise it is read as four year digits, two month digits and two day digits.
			if(birth.length() < 8) {
				age = "年龄保密";
				constellation = "星座保密";
			} else {
				// Age is the current year minus the birth year, ignoring month and day, with a
				// trailing space.
				age = (cal.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4))) + " ";
				constellation = getConstellation(birth) + " ";
				String birthday="生日:" + birth.substring(0, 4) + "/" + birth.substring(4, 6) + "/" + birth.substring(6, 8) + " ";
			}
			holder.txt_age.setText(age);
			city=user.getString("city");
			holder.city.setText(city);
			// Joins team, club and player with '+' and skips empty parts; an empty team, club A
			// and player B give "A+B". The prefix is added only if something was found.
			String favoritePlayer = user.getString("favoriteTeam");
			if (user.getString("favoriteClub").length() != 0) {
				if (favoritePlayer.length() != 0) {
					favoritePlayer += '+' + user.getString("favoriteClub");
				} else {
					favoritePlayer += user.getString("favoriteClub");
				}
			}
			if (user.getString("favoritePlayer").length() != 0) {
				if (favoritePlayer.length() != 0) {
					favoritePlayer += '+' + user.getString("favoritePlayer");
				} else {
					favoritePlayer += user.getString("favoritePlayer");
				}
			}
			if (favoritePlayer.length() != 0) {
				favoritePlayer = "最爱  " + favoritePlayer;
			}
			holder.tvFavoritePlayer.setText(favoritePlayer);
			// The static sex field is overwritten with each bound row's value.
			sex = Integer.parseInt(user.getString("sex"));
			// Value 1 picks one age background; any other value picks the other.
			switch (Integer.parseInt(user.getString("sex"))) {
			case 1:
				holder.txt_age.setBackgroundResource(R.drawable.qiumikamale);
				break;
			default:
				holder.txt_age.setBackgroundResource(R.drawable.qiumikafemale);
				break;
			}
			
			String lv_lev = "", lev;
			int iLev = user.getInt("userLevel");
			// Levels 1 to 6 map to labels; any other level leaves the text empty.
			switch (iLev) {
			case 1:
				lv_lev = "Lv1" + "球童";
				break;
			case 2:
				lv_lev = "Lv2" + "板凳";
				break;
			case 3:
				lv_lev = "Lv3" + "主力";
				break;
			case 4:
				lv_lev = "Lv4" + "球星";
				break;
			case 5:
				lv_lev = "Lv5" + "大牌";
				break;
			case 6:
				lv_lev = "Lv6" +"球王";
				break;
			}
			holder.tvLevel.setText(lv_lev);
			
			String imgUrl = user.getString("userPicUrl");
			AppContext.bmpManager.loadBitmap(imgUrl, holder.ivUserIcon);
			
			// Distance is in meters. 0 hides the field, under 100 shows a fixed label, and under
			// 1000 shows the raw double (250 gives "250.0m"). Larger values are divided by 1000
			// and shown with one decimal (1500 gives "1.5km").
			double d = Double.parseDouble(user.getString("distance"));
			//距离为0时	隐藏显示
			if (d != 0) {
				String distance = "";
				DecimalFormat df = new DecimalFormat("###.0");
				// Above 100000000 the text is set but the field stays hidden.
				if (d > 100000000) {
					distance = ">" + 100000 + "km";
					holder.tvDistance.setText(distance);
					holder.tvDistance.setVisibility(View.INVISIBLE);
				} else{
					if (d < 100) {
						distance = "100m" + "内";
					} else if (d < 1000) {
						distance = d + "m";
					} else {
						distance = df.format(d/10/100) + "km";
					}
					holder.tvDistance.setText(distance);
					holder.tvDistance.setVisibility(View.VISIBLE);
				}
			} else {
				holder.tvDistance.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	/**
	 * Static, so shared by all instances and holding whichever row getView bound last.
	 */
	public static int sex;
	public static String birth;
	
	/**
	 * Takes the month from characters 4–6 and the day from 6–8. Within each month, a day at or
	 * after the cutoff picks the later sign; month 3 with day 21 or more gives the first label. A
	 * month outside 1–12 keeps the default label, and the caller ensures at least 8 characters.
	 */
	String getConstellation(String birth) {
		String c = "未知星座";
			switch (Integer.parseInt(birth.substring(4, 6))) {
			case 1:
				if (Integer.parseInt(birth.substring(6, 8)) >= 20) {
					c = "水瓶";
				} else {
					c = "摩羯";
				}
				break;
			case 2:
				if (Integer.parseInt(birth.substring(6, 8)) >= 19) {
					c = "双鱼";
				} else {
					c = "水瓶";
				}
				break;
			case 3:
				if (Integer.parseInt(birth.substring(6, 8)) >= 21) {
					c = "牧羊";
				} else {
					c = "双鱼";
				}
				break;
			case 4:
				if (Integer.parseInt(birth.substring(6, 8)) >= 20) {
					c = "金牛";
				} else {
					c = "牧羊";
				}
				break;
			case 5:
				if (Integer.parseInt(birth.substring(6, 8)) >= 21) {
					c = "双子";
				} else {
					c = "金牛";
				}
				break;
			case 6:
				if (Integer.parseInt(birth.substring(6, 8)) >= 22) {
					c = "巨蟹";
				} else {
					c = "双子";
				}
				break;
			case 7:
				if (Integer.parseInt(birth.substring(6, 8)) >= 23) {
					c = "狮子";
				} else {
					c = "巨蟹";
				}
				break;
			case 8:
				if (Integer.parseInt(birth.substring(6, 8)) >= 23) {
					c = "处女";
				} else {
					c = "狮子";
				}
				break;
			case 9:
				if (Integer.parseInt(birth.substring(6, 8)) >= 23) {
					c = "天秤";
				} else {
					c = "处女";
				}
				break;
			case 10:
				if (Integer.parseInt(birth.substring(6, 8)) >= 24) {
					c = "天蝎";
				} else {
					c = "天秤";
				}
				break;
			case 11:
				if (Integer.parseInt(birth.substring(6, 8)) >= 23) {
					c = "射手";
				} else {
					c = "天蝎";
				}
				break;
			case 12:
				if (Integer.parseInt(birth.substring(6, 8)) >= 22) {
					c = "摩羯";
				} else {
					c = "射手";
				}
				break;
			}
		return c;
	}

}
