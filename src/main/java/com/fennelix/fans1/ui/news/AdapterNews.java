/*
 * Supplies the news list for one channel to the ListView of a Newsfragment. fill requests a page
 * from the news list endpoint with the user id, the channel id and the fragment's mBegainAt
 * cursor. It then either replaces or appends the newsList array and tells the fragment through
 * refreshView whether the request worked. getView parses every stored entry into NewsBeans and
 * shows the title with either one large image or three small ones.
 */
package com.fennelix.fans1.ui.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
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

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterNews extends BaseAdapter {
	private Newsfragment c;
	/**
	 * list3 is never assigned, so list starts null and getCount reports 0 until fill stores a
	 * first page.
	 */
	private JSONArray list =null, list3;
	private int nextat =0,myNextAt =0 ,chaId;
	private FenviRaActivity n;
	/**
	 * Keeps one inflated row per position for the life of the adapter, so convertView is ignored
	 * and no row is shared between positions.
	 */
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	public AdapterNews(Newsfragment c,int i){
		this.c = c;
		list = list3;
		this.chaId =i;
		n =new FenviRaActivity();
	}
	
 
	public void addList(JSONArray l){
		for(int i=0;i<l.length();i++){
			try {
				// Assumes list is already non-null; it appends each entry and refreshes once at
				// the end.
				list.put(l.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		notifyDataSetChanged(); 
	}

	@Override
	public int getCount() { 
		return list != null?list.length():0;
	}
 
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON entry; getNewsId gives the entry's id.
		return position;
	}
 
	@Override
	public long getItemId(int position) {
		return position;
	}
	public  String getNewsId(int position){
		String newsId = "";
		try {
			// Returns the empty string when the entry or its newsId is missing.
			newsId = list.getJSONObject(position).getString("newsId");
		} catch (JSONException e) {
		}
		return newsId;
	}
 
	public void fill(final int type) {
		String url = "http://api.newsfeed.example:8001/news/list";
		String[] p = { "userId", "newschannelid",
		"beginAt" };
		// The values match the parameter names by index: the user id, the channel id, then the
		// paging cursor held in the fragment.
		Object[] v = { AppContext.userId, chaId, c.mBegainAt};
		Log.i("", "====资讯 1");
		c.doGET(url, p, v,
			new FenviRaActivity.aCallback() {
 
			@Override
				public void succes(JSONObject json) {
				 
				Log.i("", "====资讯 下载成功");
				try {
					// A nextAt of 0 is stored in the fragment cursor as -1; any other value is
					// stored as it is for the next request.
					c.mBegainAt =json.getInt("nextAt")==0?-1:json.getInt("nextAt");
					// If type is 1 or no list exists yet, this page replaces the list; for any
					// other type it is appended.
					if(list != null&&type != 1) add(json.getJSONArray("newsList"));
					else { 
						list = json.getJSONArray("newsList"); 
						notifyDataSetChanged(); 
					} 
				} catch (Exception e) {
					// A missing or malformed field reports failure to the fragment and skips the
					// success report below.
					c. refreshView (type,false);
					Log.i("", "====资讯 x");
					return;
				}
				 c. refreshView (type,true);
			}
			@Override
		public void fail(JSONObject json) {

			Log.i("", "====资讯 c");
			c. refreshView (type,false);
			notifyDataSetChanged();
		}},false);
	}
 
	void add(JSONArray a){
		if(a != null&&a.length() != 0) 
			for(int i=0;i<a.length();i++)
			try {
			  // Only JSON objects are appended; any other entry is skipped without notice.
			  list.put(a.getJSONObject(i));
			} catch (Exception e) {
			 
			}
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View v, ViewGroup arg2) { 
		ViewHolder holder; 
		final FragmentActivity ac =c.getActivity();
		// A position already seen gets its cached row back, with its holder taken from the tag.
		if(lmap.get(position) == null){
			v = LayoutInflater.from(ac).inflate(R.layout.news_adapter, null);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.news_title);
			holder.img = (ImageView) v.findViewById(R.id.news_img);
			holder.img1 = (ImageView) v.findViewById(R.id.img1);
			holder.img2 = (ImageView) v.findViewById(R.id.img2);
			holder.img3 = (ImageView) v.findViewById(R.id.img3);
			
			lmap.put(position, v);
			v.setTag(holder);
		}
		else{
			v = lmap.get(position);
			holder = (ViewHolder) v.getTag();
		}
		 
		// Every entry is parsed again on each call. An entry that is not an object leaves a null
		// slot, which renders as an empty row.
		NewsBeans[] beans = new NewsBeans[list.length()];
		for (int i = 0; i < list.length(); i++) {
			try {
				beans[i] = new NewsBeans(list.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		 
		NewsBeans bean = beans[position];
		if(bean == null){
			holder.title.setText("");
			holder.img.setVisibility(v.GONE);
			holder.img1.setVisibility(v.GONE);
			holder.img2.setVisibility(v.GONE);
			holder.img3.setVisibility(v.GONE);
			return v;
		}
		holder.title.setText(bean.subject);
		// picUrlList stays null when the news item has no pictures (listLength 0).
		if(bean.picUrlList==null){
			holder.img.setVisibility(v.GONE);
			holder.img1.setVisibility(v.GONE);
			holder.img2.setVisibility(v.GONE);
			holder.img3.setVisibility(v.GONE);
		}else{
			
			// Placeholder bitmap handed to the loader for each image; it is decoded again on every
			// call.
			Bitmap noPic = BitmapFactory.decodeResource(ac.getResources(), R.drawable.nonetpic);
			 
			int listLength =bean.picUrlList.length;
			
			// One URL shows the single large image and three URLs show the three small ones. Any
			// other count leaves the image views' visibility as the row last had it.
			if(listLength==1){
				final String imgUrl = bean.picUrlList[0];
				holder.img.setVisibility(v.VISIBLE);
				holder.img1.setVisibility(v.GONE);
				holder.img2.setVisibility(v.GONE);
				holder.img3.setVisibility(v.GONE);
				holder.img.setTag(imgUrl);
				if(holder.img.getTag()!=null&&holder.img.getTag().equals(imgUrl)){
					AppContext.mBM.loadBitmap(imgUrl, holder.img, noPic,90,60);
				}
				
			 
			}else if(listLength==3){
				final String imgUrl1=bean.picUrlList[0];
				final String imgUrl2=bean.picUrlList[1];
				final String imgUrl3=bean.picUrlList[2];
				holder.img.setVisibility(v.GONE);
				holder.img1.setVisibility(v.VISIBLE);
				holder.img2.setVisibility(v.VISIBLE);
				holder.img3.setVisibility(v.VISIBLE);
				holder.img1.setTag(imgUrl1);
				holder.img2.setTag(imgUrl2);
				holder.img3.setTag(imgUrl3);
				if(holder.img1.getTag()!=null&&holder.img1.getTag().equals(imgUrl1)){
					AppContext.mBM.loadBitmap(imgUrl1, holder.img1, noPic);
				}
				if(holder.img2.getTag()!=null&&holder.img2.getTag().equals(imgUrl2)){
					AppContext.mBM.loadBitmap(imgUrl2, holder.img2, noPic);
				}
				if(holder.img3.getTag()!=null&&holder.img3.getTag().equals(imgUrl3)){
					AppContext.mBM.loadBitmap(imgUrl3, holder.img3, noPic);
				}
			}
		 
		}
		return v;
	}
	
	
	class ViewHolder{
		TextView title;
		ImageView img,img1,img2,img3;
	}
}
