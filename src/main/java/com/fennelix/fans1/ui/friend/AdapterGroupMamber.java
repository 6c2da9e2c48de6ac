/*
 * Shows the members of one chat group in a list and opens a member's profile card when their
 * picture is tapped. fill(id) requests the group profile with the group id and the current user
 * id, stores the returned member array in list and refreshes the list, so getView has rows only
 * after a successful reply. The same reply can also untick a checkbox on the hosting screen and
 * save that choice for the group. The adapter must be built with a GroupProfActivity for that
 * step.
 */
package com.fennelix.fans1.ui.friend;

import android.annotation.SuppressLint;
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
import com.fennelix.fans1.db.im.groupRceiveDB;
import com.fennelix.fans1.ui.im.GroupProfActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterGroupMamber extends BaseAdapter {
	 public JSONArray list = null;
	 private FenviRaActivity activity;
 public AdapterGroupMamber(FenviRaActivity  mContext){
 activity = mContext;	
 }
	@Override
	public int getCount() {
		return  list!=null?list.length():0;
	}

	@Override
	public Object getItem(int position) {
		return     position;
	}

	@Override
	public long getItemId(int position) {
		return   position;
	}
    public void  fill(String id){
    	String url="http://api.app.example:8001/im/group/profile";
    	String[] p={"groupId","userId"};
    	Object[] v={id,AppContext.userId};
     	
    	// The request runs through the hosting activity's doGET. Only the success callback changes
    	// state; a failed request leaves list as it was.
    	activity.doGET(url,p,v,new FenviRaActivity.aCallback() {
			
			@Override
			public void succes(JSONObject obj) {
				try{
					// list is assigned before the notice flag is read, so the members still show
					// if the flag is missing and the lookup below throws.
					list=obj.getJSONObject("groupInfo").getJSONArray("memberInfoList");
					// A flag of 0 unticks the activity's cb box and stores "0" for this group id
					// in groupRceiveDB. This cast requires the constructor's activity to be a
					// GroupProfActivity.
					if(obj.getJSONObject("groupInfo").getInt("isNoticeSet")==0){
					((GroupProfActivity)activity).cb.setChecked(false);
					new groupRceiveDB(activity).set(id, "0");	
				}
					
				}catch(Exception e){}
				// Runs even after a swallowed exception, so the list redraws with whatever list
				// now holds.
				notifyDataSetChanged();	
			 
			}
			
			@Override
			public void fail(JSONObject obj) {
				
			}
		}) ;
   	
    }
    public void  clear(){}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		// A fresh row is inflated on every call and the recycled view v is not reused.
		View view = LayoutInflater.from(activity).inflate(R.layout.adapter_org, null);
		if(list!=null){
			try{
				final   JSONObject    item=list.getJSONObject(position);
				ImageView item1 =  (ImageView) view.findViewById(R.id.imageView3);
				 item1.setVisibility(View.GONE);
				 TextView item2 = (TextView) view.findViewById(R.id.unreadAll);	 
				 item2.setText(item.getString("nickName"));
				 ImageView  image = (ImageView) view.findViewById(R.id.imageView1);
				 
				 // Shows the default head image until loadBitmap replaces it with the member's
				 // picture.
				 image.setImageResource(R.drawable.head);
				 AppContext.bmpManager.loadBitmap(item.getString("userPicUrl"), image);
				image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						
						try {    
							// The member is read again from list at click time, so the extras
							// follow the list as it is when tapped.
							intent.putExtra("id", list.getJSONObject(position).getString("userId"));
							
							intent.putExtra("url", list.getJSONObject(position).getString("userPicUrl"));
							
							intent.setClass(activity, FansCardActivity.class);
							activity.startActivity(intent);
						} catch (Exception e) {

						}
						
					}
				});
			 
			}catch(  Exception   e){		}
			
		}	
		return view;
	}

}
