/*
 * Feeds the organization grids from JSON fetched over HTTP. fill(orgType, subType) loads the
 * general list in pages that begin at 0 and 20, while fill() and fill(Type) load the user's own
 * organizations. Any orgId already in sublist is filtered out of the general list. The type field
 * picks what a row tap does. With type 0 the tap toggles a slot in selected and the shared
 * OrgFirstActivity.item_s count, with type 1 it opens OrgDetailActivity, and with type 2 it offers
 * quitting. fill(1) of the adapter that holds the user's groups in OrgActivity chains into
 * reloading OrgActivity's three other adapters, with that list as their exclusion set.
 */
package com.fennelix.fans1.ui.org;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.common.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class orgAdapter extends BaseAdapter{

	private FenviRaActivity context;
	public JSONArray list = null;
	/**
	 * Row mode, 0 by default, which is the selectable mode used by OrgFirstActivity.
	 */
	int type = 0;
	public Button btn;
	/**
	 * Becomes true once a foruser request succeeds; type-1 rows then pass "1" as the detail
	 * screen's type extra.
	 */
	boolean my=false;
	/**
	 * Remembered by fill so getLastClub asks for the second page of the same category.
	 */
	int lastOrgType=1, lastOrgSubType=2;
	/**
	 * Only this constructor sets hasButton, so only adapters built this way recolor the join
	 * button found as button3 in the activity's current layout.
	 */
	public orgAdapter(FenviRaActivity context
			) {
		this.context = context;
		hasButton=true;
		btn=(Button) context.findViewById(R.id.button3);
	}

	public orgAdapter(FenviRaActivity context,int type
			) {
		this.context = context;
		this.type=type;
		
	}
	@Override
	public int getCount() {
		return list != null ? list.length() : 0;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	void fill(final int orgType,final int orgSubType){
		String url="http://api.orgs.example:8001/org/list";
		String p[]={"orgType","orgSubType","beginAt"};
		// Always starts at beginAt 0. The reply's nextAt decides whether getLastClub fetches a
		// second page.
		Object v[]={orgType,orgSubType,0};
		lastOrgType=orgType;
		lastOrgSubType=orgSubType;
		context.doGET(url,p,v, new FenviRaActivity.aCallback() {
			
			@Override
			public void succes(JSONObject obj) {
				try {
					list=sublist(obj.getJSONArray("orgList"));
					int beginAt=obj.getInt("nextAt");
					// getLastClub asks for the types this call used from 20,
					// and fetches only that one extra page.
					if(beginAt==20){//表明本组数据没有加载完
						getLastClub();
					}
				} catch (Exception e) {
				}
				// A fresh selection array is created after each reload, so the ticks line up with
				// the new list's positions.
				selected=new boolean[224];
				notifyDataSetChanged();
				
			}
			
			@Override
			public void fail(JSONObject obj) {
				
			}}, false);
	}
	
	/**
	 * Appends to list in place, so list must already hold the first page. getLastClub is only
	 * called after fill has set it.
	 */
	public void putArrays(JSONArray jsonArray){
		int j = jsonArray.length();//得到jsonArray长度
	    for (int i = 0; i < j; i++){  
	             try{
	            	 list.put(jsonArray.get(i));  
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    }
	}
	
	protected void getLastClub() {
		String url="http://api.orgs.example:8001/org/list";
		String p[]={"orgType","orgSubType","beginAt"};
		// Always asks for the page that begins at 20, and no further pages are requested after
		// this one.
		Object v[]={lastOrgType,lastOrgSubType,20};
		context.doGET(url,p,v, new FenviRaActivity.aCallback() {
			
			@Override
			public void succes(JSONObject obj) {
				try {
					JSONArray list1=sublist(obj.getJSONArray("orgList"));
					// The second page goes through the same exclusion filter as the first before
					// it is appended.
					putArrays(list1);
					obj.getInt("nextAt");
				} catch (Exception e) {
				}
				// This adapter's ticks are subtracted from the shared counter before they are
				// cleared, keeping item_s equal to the ticks still shown. For example, with 2
				// ticked here and 1 in another grid, 3 drops to 1.
				for (boolean s : selected) if (s) OrgFirstActivity.item_s--;
				selected=new boolean[224];
				if(hasButton){
					// anniu_1 marks the button when no row is ticked in any grid, and anniu when
					// at least one is.
					if(OrgFirstActivity.item_s==0)btn.setBackgroundResource(R.drawable.anniu_1);
					else  btn.setBackgroundResource(R.drawable.anniu);
				}
				notifyDataSetChanged();
				
			}
			
			@Override
			public void fail(JSONObject obj) {
				
			}}, false);
		
	}

	/**
	 * Loads every organization the user belongs to, with no type filter. quit calls this to
	 * refresh after leaving a group.
	 */
	public void fill(){
		String url="http://api.orgs.example:8001/org/foruser";
		String p[]={"userId"};
		Object v[]={AppContext.userId};
		context.doGET(url,p,v, new FenviRaActivity.aCallback() {
			
			@Override
			public void succes(JSONObject obj) {
				try {
					list=obj.getJSONArray("orgList");
					my=true;
				} catch (Exception e) {
				}
				notifyDataSetChanged();
				
			}
			
			@Override
			public void fail(JSONObject obj) {
			
			}}, false);
	}
	public void fill(final int Type){
		String url="http://api.orgs.example:8001/org/foruser";
		String p[]={"userId","orgType"};
		Object v[]={AppContext.userId,Type};
		context.doGET(url,p,v, new FenviRaActivity.aCallback() {
			
			@Override
			public void succes(JSONObject obj) {
				try {
					list=obj.getJSONArray("orgList");
					my=true;
				} catch (Exception e) {
				}
				notifyDataSetChanged();
				// For Type 1, on success and on failure alike, OrgActivity's myorgAdapter list
				// becomes the exclusion set of the three browsing adapters, which then reload
				// subtypes 1, 2 and 3. The cast and all the calls sit inside a catch, so nothing
				// happens on other activities.
				if(Type==1){
				try {
					OrgActivity cc=(OrgActivity) context;
					cc.orgAdapter1.setsublist(cc.myorgAdapter.list);
					cc.mClubAdapter.setsublist(cc.myorgAdapter.list);
					cc.mPlayerAdapter.setsublist(cc.myorgAdapter.list);
					cc.orgAdapter1.fill(1, 1);
					cc.mClubAdapter.fill(1, 2);
					cc.mPlayerAdapter.fill(1, 3);
				} catch (Exception e) {
				}
				}
				
			}
			
			@Override
			public void fail(JSONObject obj) {
				if(Type==1){
					try {
						OrgActivity cc=(OrgActivity) context;
						cc.orgAdapter1.setsublist(cc.myorgAdapter.list);
						cc.mClubAdapter.setsublist(cc.myorgAdapter.list);
						cc.mPlayerAdapter.setsublist(cc.myorgAdapter.list);
						cc.orgAdapter1.fill(1, 1);
						cc.mClubAdapter.fill(1, 2);
						cc.mPlayerAdapter.fill(1, 3);
					} catch (Exception e) {
					}
				}
			}}, false);
	}
	
	/**
	 * Switches the row mode and redraws, so the existing rows change their click behavior right
	 * away.
	 */
	public void setType(int type) {
		this.type = type;
		notifyDataSetChanged();
	}
	
	/**
	 * Exclusion set of organizations, matched by orgId. It starts empty, which turns filtering
	 * off.
	 */
	JSONArray sublist=new JSONArray();
	public void setsublist(JSONArray a) {
		this.sublist= a;
	}

	/**
	 * With an empty or null exclusion set this returns a itself. Otherwise it builds a new array
	 * of the entries whose orgId is not in the set. For example, orgIds [5, 7, 9] with the set [7]
	 * give [5, 9]. An entry in a without an orgId is left out.
	 */
	public JSONArray sublist(JSONArray a){
		JSONArray result=null;
		if(sublist==null||sublist.length()==0){
			result=a;
			return result;
		}else{
			JSONArray b=sublist;
			
			result=new JSONArray();
			for (int i = 0; i < a.length(); i++) {
				try {
					String ttt=a.getJSONObject(i).getString("orgId");
					boolean cf=false;
					try {
						for (int j = 0; j <b.length(); j++) {
							if(ttt.equals(b.getJSONObject(j).getString("orgId"))){
								cf=true;
								break;
							}
						}
					} catch (Exception e) {
					}
					if(!cf){
						result.put(a.getJSONObject(i));
					}
				} catch (Exception e) {
				}
			}
			return result;
		}
		
	}
	boolean hasButton=false;
	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_org,
				null);

		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.bb);
		if (type == 0) {
			// selected must have a slot at this position, and it is sized 224.
			if (selected[position])((ImageView) view.findViewById(R.id.imageView3)).setImageResource(R.drawable.icon_org_select1);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelected(position);
				}
			});
			
		} else if (type == 1) {
			((ImageView) view.findViewById(R.id.imageView3)).setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					
					try {
						Intent intent = new Intent();
						intent.putExtra("id", list.getJSONObject(position).getString("orgId"));
						// Tells OrgDetailActivity whether this list came from the user's own
						// organizations.
						intent.putExtra("type", my?"1":"0");
						intent.setClass(context, OrgDetailActivity.class);
						context.startActivity(intent);
					} catch (Exception e) {
					}
				}
			});

		} else if(type==2){
			((ImageView)view.findViewById(R.id.imageView3)).setImageResource(R.drawable.orgdelect);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(
							context)
							.setTitle("最球迷提示")
							.setMessage("确定要退出该组织？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											try {
												// The orgId is read when the user confirms, so it is
												// taken from the list as it stands at that moment.
												quit(list.getJSONObject(position).getString("orgId"));
											} catch (Exception e) {
											}
										}})
							.setNegativeButton("取消", null).show();
				}
			});
			
		}
		// Name and picture are filled in every mode, after the mode-specific icon and click
		// handling.
		if (list != null) {
			try {
				JSONObject item = list.getJSONObject(position);
				((TextView) view.findViewById(R.id.unreadAll)).setText(item.getString("orgName"));
				ImageView image=(ImageView) view.findViewById(R.id.imageView1);
				AppContext.bmpManager.loadBitmap(item.getString("orgPicUrl"),image);
			} catch (Exception e) {
			}
		}
		return view;
	}
	
	/**
	 * Tick flags indexed by list position, with 224 slots. They are replaced with a cleared array
	 * after every reload.
	 */
	boolean[] selected=new boolean[224];
	
	/**
	 * Toggles one position and moves the shared counter by one. For example, ticking positions 0
	 * and 3 raises it from 0 to 2, and unticking 3 brings it back to 1.
	 */
	void setSelected(int position){
		if(selected[position]==false){
			selected[position]=true;
			OrgFirstActivity.item_s++;
		}else{
			selected[position]=false;
			OrgFirstActivity.item_s--;
		}
		if(hasButton){
			if(OrgFirstActivity.item_s==0)btn.setBackgroundResource(R.drawable.anniu_1);
			else  btn.setBackgroundResource(R.drawable.anniu);
		}
		notifyDataSetChanged();
	}
	
	public void clear(){
		
	}

	/**
	 * Returns one {orgId} object per ticked position, in position order. Positions that cannot be
	 * read from list are logged and skipped.
	 */
	public JSONArray getSelect(){
		JSONArray j=new JSONArray();
		for (int i = 0; i < selected.length; i++) {
			if(selected[i]){
				try {
					JSONObject item=new JSONObject();
					item.put("orgId", list.getJSONObject(i).getString("orgId"));
					j.put(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return j;
	}
	
	/**
	 * Posts a one-entry orgList with listLength 1 and the current user. On success it reloads
	 * OrgActivity's adapter for the user's groups with fill(1), which cascades to the three
	 * browsing grids. It then reloads this adapter and raises Constant.isFansMeetingUpdate.
	 */
	void quit(String idd ){
		String url ="http://api.orgs.example:8001/org/quit";
		JSONObject jj=new JSONObject();
		JSONArray j=new JSONArray();
		try {
			JSONObject a=new JSONObject();
			a.put("orgId", idd);
			j.put(a);
			jj.put("orgList", j);
			jj.put("listLength", j.length());
			jj.put("userId", AppContext.userId);
		} catch (Exception e) {
		}
		context.doPOST(url, jj, new FenviRaActivity.aCallback(){

			@Override
			public void succes(JSONObject obj) {
				OrgActivity cc=(OrgActivity) context;
				cc.myorgAdapter.fill(1);
				context.toast("退出组织成功");
				fill();
				Constant.isFansMeetingUpdate=true;
			}

			@Override
			public void fail(JSONObject obj) {
				context.toast("退出组织失败，请重试");
			}}
		);
	}
	
}
