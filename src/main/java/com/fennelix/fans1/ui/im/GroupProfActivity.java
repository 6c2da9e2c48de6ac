/*
 * Shows the settings screen for the group whose id arrives in the "id" intent extra: a member
 * grid, a message-notification checkbox and a quit button. The checkbox starts from the local
 * groupRceiveDB value, and each toggle stores the new flag locally and POSTs it to the profileset
 * endpoint. A successful quit marks the chat list changed and returns RESULT_OK with a "quit"
 * extra to the caller.
 */
package com.fennelix.fans1.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.common.Constant;
import com.fennelix.fans1.db.im.groupRceiveDB;
import com.fennelix.fans1.ui.friend.AdapterGroupMamber;

import org.json.JSONObject;

public class GroupProfActivity extends FenviRaActivity
{
	public CheckBox cb;
	GridView gv;
	String Id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_prof);
		
		LinearLayout ll_switch_msg=(LinearLayout)findViewById(R.id.ll_switch_msg);
		ll_switch_msg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// cb is assigned later in onCreate, but this click can only run after onCreate
				// returns, so it is set by then.
				cb.performClick();			
			}			
		});
		
		Id=getIntent().getStringExtra("id");
		
		btn(R.id.btn_logout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				quit();
			}
		});
		
		
		cb = (CheckBox) findViewById(R.id.checkBox1);
		
		groupRceiveDB db=new groupRceiveDB(this);
		// The stored state is applied before the listener is attached, so opening the screen sends
		// no request.
		cb.setChecked(db.check(Id));
		
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
			{
				// Passes 1 or 0 to the server; set() separately derives the local "1"/"0" flag
				// from the same checkbox state.
				if(isChecked)
					set(1);
				else
					set(0);
			}
		});
		
		gv = (GridView) findViewById(R.id.gridView1);
		
		memberAdapter = (new AdapterGroupMamber(GroupProfActivity.this));
		gv.setAdapter(memberAdapter);
		
		memberAdapter.fill(Id);
	}
	
	void quit()
	{
		showRefreshingView();
		String url = "http://im-api.example:8001/im/group/quit";
		JSONObject jj = new JSONObject();
		try
		{
			jj.put("userId", AppContext.userId);
			jj.put("groupId", Id);
		} catch (Exception e)
		{
			
		}
		doPOST(url, jj,  new aCallback()
		{
			public void succes(JSONObject obj)
			{
				try 
				{
					toast("退出群组成功!");
					
					Constant.isChatListChanged=true;
					Intent resultIntent = new Intent();
        			resultIntent.putExtra("quit", true);
        			// -1 is the value of Activity.RESULT_OK.
        			setResult(-1, resultIntent);
        			finish();
	        				
				} catch (Exception e) 
				{
					
				}
			}
			
			public void fail(JSONObject obj)
			{	
				toast("失败,请重试");
			}
		});
	}
	
	void set(final int noticeSet)
	{
		String flag="0";
		if(cb.isChecked())
			flag="1";
		
		groupRceiveDB db=new groupRceiveDB(this);
		// The local flag is written before the request, so a failed POST only shows a toast and
		// leaves the new local value.
		db.set(Id, flag);
		
		String url = "http://im-api.example:8001/im/group/profileset";
		JSONObject jj = new JSONObject();
		try
		{
			jj.put("userId", AppContext.userId);
			jj.put("groupId", Id);
			jj.put("isNoticeSet", noticeSet );
		} catch (Exception e)
		{
			
		}
		doPOST(url, jj,  new aCallback()
		{
			public void succes(JSONObject obj)
			{
				try 
				{
					toast("消息推送设置成功!");
				} catch (Exception e) 
				{
					
				}
			}
			
			public void fail(JSONObject obj)
			{	
				toast("失败,请重试");
			}
		});
	}
	
	AdapterGroupMamber memberAdapter;
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// The adapter is filled only in onCreate, not when the activity resumes.
		memberAdapter.clear();
	}
}
