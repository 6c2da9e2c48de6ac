/*
 * Shows up to twenty sign-up portraits for an activity. fill() requests the sign-up list from the
 * server with beginAt 0 and replaces the array; getCount then caps the row count at twenty, and
 * getView turns each entry into a portrait that opens the user's card when tapped. Rows appear
 * only after a reply arrives, since list starts null and getCount reports zero until then.
 */
package com.fennelix.fans1.ui.doing;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.friend.FansCardActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adaptersomeone extends BaseAdapter {
	JSONArray list=null;
	private FenviRaActivity activity;

	public Adaptersomeone(FenviRaActivity mContext) {
		activity=mContext;
	}

	@Override
	public int getCount() {
		// Caps the row count at twenty, and a null list gives zero; 35 entries still show 20 rows.
		int k=0;
			if(list==null){k=0;}
			else if(list.length()<20){k=list.length();}
			else{k=20;}
		return k;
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
	 * Returns the signupUserId at position, or an empty string if the index or key is missing.
	 */
	public String getId(int position){
		String url="";
		try{
			url=list.getJSONObject(position).getString("signupUserId");
		}catch(Exception e){}
		return url;
	}

	public void clear() {
		
	}

	/**
	 * Always requests from beginAt 0, and a successful reply replaces the whole list rather than
	 * appending.
	 */
	void fill(String ids) {
		String URL = "http://api.server.example:8001/activity/signuplist";
		String[] keys = new String[] { "userId", "activityId", "beginAt"};
		final Object[] values = new Object[] {AppContext.userId,ids,0};

		activity.doGET(URL, keys, values,new FenviRaActivity.aCallback() {
			@Override
			public void succes(JSONObject json) {
				try {
					 // If the key is missing the old list stays, but the adapter still redraws.
					 list = json.getJSONArray("activitySignupList");
				} catch (Exception e) {	}
				notifyDataSetChanged();
			}

			@Override
			public void fail(JSONObject j) {
			}
		});	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		// Position 19 is the last of the twenty capped rows and shows a dots label instead of a
		// portrait, so it appears only when the list has 20 or more entries.
		if(position==19){
        	TextView tv=new TextView(activity);
        	tv.setText("....");
        	view=tv;
        }else{
		// A new view is inflated on every call; convertView is not reused.
		view= LayoutInflater.from(activity).inflate(R.layout.adapter_portrait, null);
			try {
				final JSONObject item = (JSONObject) list.getJSONObject(position);
				ImageView im=(ImageView)view.findViewById(R.id.imageView1);
				AppContext.bmpManager.loadBitmap(item.getString("userPicUrl"), im);
				// Tapping the portrait opens the fan card screen with the user's id and picture
				// url as extras.
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent data = new Intent();
						try {
							data.putExtra("id", item.getString("signupUserId"));
							data.putExtra("url",item.getString("userPicUrl"));
							data.setClass(activity, FansCardActivity.class);
							activity.startActivity(data);
						} catch (Exception e) {		}
					}
				});
			} catch (Exception e) {}
        }
		return view;
	}
}
