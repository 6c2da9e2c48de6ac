/*
 * Lists the groups the current user belongs to. fill() requests them with the user id, stores the
 * returned groupList array and refreshes the list. getView then builds one row per group with its
 * name, slogan, picture and member count. truncateText shortens long names so they fit the row.
 */
package com.fennelix.fans1.ui.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterNewfriend extends  BaseAdapter {
	JSONArray list=null;
	private FenviRaActivity activity;
  
   
	public AdapterNewfriend(FenviRaActivity  mContext)
	{   
		activity = mContext;
	}
	@Override
	public int getCount() {
		return list!=null?list.length():0 ;
	}

	@Override
	public Object getItem(int position) {
		return   position;
	}

	@Override
	public long getItemId(int position) {
		return   position;
	}
	
	public void  fill(){
		String url="http://api.app.example:8001/im/group/mine";
		String[] p={"userId"};
		Object[] v={AppContext.userId};
    	
		// Only a successful reply replaces list. A parse failure inside it is swallowed, but the
		// list is still refreshed.
		activity.doGET(url,p,v,new FenviRaActivity.aCallback() {
			
			@Override
			public void succes(JSONObject obj) {
				
			    try{
			    	list=obj.getJSONArray("groupList");
			      
			    }catch(Exception   e){}
				
				notifyDataSetChanged();
			}
			
			@Override
			public void fail(JSONObject obj) {
				
			}
		}) ;
		
	}
	  
	public  void  clear(){
		}
	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		// A new row is inflated on every call and the passed-in view is not reused.
		View view = LayoutInflater.from(activity).inflate(R.layout.adapter_group_chat_list, null);
		
		if(list!=null){
      		try{
      			JSONObject  item=list.getJSONObject(position);      		
				getTView(view,R.id.unreadAll).setText(truncateText(item.getString("groupName")));
				 getTView(view,R.id.textView4).setText(item.getString("groupSlogan"));
				
            	ImageView imm =(ImageView)view.findViewById(R.id.imageView1);
            	AppContext.bmpManager.loadBitmap(item.getString("groupPicUrl"), imm);
                 getTView(view,R.id.TextView01).setText(item.getInt("memberNumber")+"人");
            	 
			}catch(  JSONException   e){
				e.printStackTrace();
			}
		}
		
		return view;
	}
TextView getTView(View v,int   id){
	return (TextView) v.findViewById(id);
}
/**
 * Removes line breaks first. Names over 11 characters keep their first 10 plus "..", so 12
 * characters become 10 plus "..". A name of exactly 11 characters is left whole.
 */
String  truncateText(String   s){
	String  s1 =s.replace("\n","");
   if(s1.length()>11)
	   s1=s1.substring(0, 10)+"..";
	
	return  s1;
}

}
