/*
 * Builds each row of a member list from the JSON records held by MyBaseAdapter. Each row uses
 * mJsons, mInflater and mContext from that base class. It hides the selection icon, shows
 * nickName, sets a default head image and then asks bmpManager for userPicUrl. Tapping a row opens
 * FansCardActivity with the member's userID and picture URL as the "id" and "url" extras.
 */
package com.fennelix.fans1.ui.org;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.adapter.MyBaseAdapter;
import com.fennelix.fans1.ui.friend.FansCardActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgMemberAdapter extends MyBaseAdapter {
	
	public OrgMemberAdapter(Context context, JSONArray mJson) {
		super(context, mJson);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row on every call and ignores convertView.
		View view = mInflater.inflate(R.layout.adapter_org, null);

		if (mJsons != null) {
			try {
				JSONObject item = mJsons.getJSONObject(position);
				((ImageView) view.findViewById(R.id.imageView3))
						.setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.unreadAll)).setText(item
						.getString("nickName"));
				ImageView image = (ImageView) view.findViewById(R.id.imageView1);
				// The default head drawable is set before the picture request, so the row has an
				// image even when userPicUrl cannot be read.
				image.setImageResource(R.drawable.head);
				AppContext.bmpManager
						.loadBitmap(item.getString("userPicUrl"), image);
				view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								try {
									// The record is read again from mJsons when the row is
									// clicked, so the extras come from whatever sits at this
									// position at that moment. A missing field means no activity
									// is started.
									intent.putExtra("id",mJsons.getJSONObject(position).getString("userID"));
									intent.putExtra("url",mJsons.getJSONObject(position).getString("userPicUrl"));
									intent.setClass(mContext, FansCardActivity.class);
									mContext.startActivity(intent);
								} catch (Exception e) {
								}
							}
						});

			} catch (Exception e) {
			}
		}

		return view;
	}
	
	public void clear(){
		
	}
	
}
