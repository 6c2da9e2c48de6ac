/*
 * Builds each row of a nearby-users list from one JSON object in the array held by MyBaseAdapter.
 * getView recycles rows through a ViewHolder, then fills in the nickname, an age and star-sign
 * line, a joined line of favourites, a text colour chosen by sex, a picture and a distance label.
 * The distance label moves between metres and kilometres at set thresholds. The small parse
 * helpers turn text that is not a number into a default value. getConstellation maps the month and
 * day of a birth string to a sign name.
 */
package com.fennelix.fans1.ui.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.adapter.MyBaseAdapter;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterNearby extends MyBaseAdapter {

	public AdapterNearby(Context context, JSONArray jsonArray) {
		super(context, jsonArray);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A view holder is created only for newly inflated rows. Recycled rows reuse the holder
		// stored in their tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_friends_nearby, null);
			ViewHolder mHolder = new ViewHolder();
			mHolder.tvNickName = (TextView) convertView.findViewById(R.id.tv_nickname);
			mHolder.tvAgeAndCity = (TextView) convertView.findViewById(R.id.tv_age_city);
			mHolder.tvFavoritePlayer = (TextView) convertView.findViewById(R.id.tv_favor_player);
			mHolder.tvLevel = (TextView) convertView.findViewById(R.id.tv_userLevel);
			mHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			mHolder.ivUserIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(mHolder);
		}
		
		final ViewHolder vh = (ViewHolder) convertView.getTag();
		// Any exception stops filling partway through the row. Fields not reached keep whatever
		// the recycled view showed before.
		try {
			JSONObject item = mJsons.getJSONObject(position);
			vh.tvNickName.setTag(item);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis());
			vh.tvNickName.setText(ff(get(item, "nickName")));

			String birth = get(item, "birth");
			String age = "" ,star = "";
			// birth is read as year, month and day digits. Strings shorter than 8 characters show
			// the age-hidden text, and no star sign is shown.
			if (birth.length() < 8) {
				age = "年龄保密";
			} else {
				int thisYear = cal.get(Calendar.YEAR);
				int birthYear = Integer.parseInt(birth.substring(0, 4));
				// Age is the current year minus the first four digits of birth. Month and day are
				// not taken into account.
				age = (thisYear - birthYear) + "岁 ";
				star = getConstellation(birth) + " ";
				@SuppressWarnings("unused")
				String birthStr = "生日:" + birth.substring(0, 4) + "/" + birth.substring(4, 6) + "/" + birth.substring(6, 8) + " ";

			}
			vh.tvAgeAndCity.setText("  " + age + star + " " + get(item, "city"));

			// Joins team, club and player with "+" and skips empty ones. For example, team "A", no
			// club and player "B" give "A+B", and then the prefix is added.
			String favor = get(item, "favoriteTeam");
			if (get(item, "favoriteClub").length() != 0) {
				if (favor.length() != 0) {
					favor += "+" + get(item, "favoriteClub");
				} else {
					favor += get(item, "favoriteClub");
				}
			}

			if (get(item, "favoritePlayer").length() != 0) {
				if (favor.length() != 0) {
					favor += "+" + get(item, "favoritePlayer");
				} else {
					favor += get(item, "favoritePlayer");
				}
			}

			if (favor.length() != 0) {
				favor = "最爱  " + favor;
			}

			vh.tvFavoritePlayer.setText(favor);
			// Sex 1 colours the age line teal. Any other value is red, and that includes text that
			// is not a number, which toInt turns into 0.
			switch (toInt(get(item, "sex"), 0)) {
			case 1:
				vh.tvAgeAndCity.setTextColor(0xff79d0c8);
				break;

			default:
				vh.tvAgeAndCity.setTextColor(mContext.getResources().getColor(R.color.red));
				break;
			}
			
			
			vh.tvLevel.setText("球童");
			
			String imgUrl = item.getString("userPicUrl");
			
			AppContext.bmpManager.loadBitmap(imgUrl, vh.ivUserIcon);
			
			double distance = toDouble(get(item , "distance"), 0);
			// A distance of 0, or one that cannot be parsed, hides the label with INVISIBLE (4),
			// so the row keeps its space.
			if(distance != 0){
				String distances ="";
				DecimalFormat df = new DecimalFormat("###.0");
				// Above 100000000 the text is set but the label is still made invisible.
				if(distance > 100000000){
					vh.tvDistance.setText(">100000km");
					vh.tvDistance.setVisibility(4);
				}else{
					if(distance < 100){
						distances = "100m内";
					}else if(distance < 1000){
						// Between 100 and 1000 the raw double is printed, so 523 shows as
						// "523.0m".
						distances = distance + "m";
					}else{
						// Divides by 1000 and formats to one decimal, so 1500 becomes "1.5km".
						distances = df.format(distance / 10 / 100) + "km";
					}
					
					vh.tvDistance.setText(distances);
					// 0 is VISIBLE. Setting it here restores a label hidden earlier on a recycled
					// row.
					vh.tvDistance.setVisibility(0);
				}
			}else{
				vh.tvDistance.setVisibility(4);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView tvNickName;
		public TextView tvAgeAndCity;
		public TextView tvFavoritePlayer;
		public TextView tvLevel;
		public TextView tvSignature;
		public TextView tvDistance;
		public ImageView ivUserIcon;
		public ImageView ivGender;
	
	}
	
	/**
	 * Gives def when s is not an integer. Here that makes a missing or odd sex value fall to the
	 * default colour.
	 */
	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static double toDouble(String s, double def) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * Needs birth to have at least 8 characters, which getView checks first. Each month has a
	 * cutoff day: on or after it gives the sign that starts in that month, and before it gives the
	 * previous sign. A month outside 1 to 12 gives the unknown-sign text. Digits that do not parse
	 * throw to the caller's catch.
	 */
	String getConstellation(String birth){
		String star = "";
		int month, day;
		month = Integer.parseInt(birth.substring(4, 6));
		day = Integer.parseInt(birth.substring(6, 8));
		switch (month) {
		case 1:
			star = day >= 20 ? "水瓶" : "摩羯";
			break;
		case 2:
			star = day >= 19 ? "双鱼" : "水瓶";
			break;
		case 3:
			star = day >= 21 ? "牧羊" : "双鱼";
			break;
		case 4:
			star = day >= 20 ? "金牛" : "牧羊";
			break;
		case 5:
			star = day >= 21 ? "双子" : "金牛";
			break;
		case 6:
			star = day >= 22 ? "巨蟹" : "双子";
			break;
		case 7:
			star = day >= 23 ? "狮子" : "巨蟹";
			break;
		case 8:
			star = day >= 23 ? "处女" : "狮子";
			break;
		case 9:
			star = day >= 23 ? "天秤" : "处女";
			break;
		case 10:
			star = day >= 24 ? "天蝎" : "天秤";
			break;
		case 11:
			star = day >= 23 ? "射手" : "天蝎";
			break;
		case 12:
			star = day >= 22 ? "摩羯" : "射手";
			break;
		default:
			star = "未知星座";
			break;
		}
		return star;
	}
}
