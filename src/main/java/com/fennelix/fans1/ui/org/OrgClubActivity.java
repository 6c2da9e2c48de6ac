/*
 * Lists clubs in five grids: one filled with fill(2) and four filled with fill(2, n) for n from 1
 * to 4. Tapping the unreadAll label sends the selections of the four lower grids in one join
 * request, and after a successful request a dialog closes the screen once its button is pressed.
 * The back controls finish the activity, and the create button opens OrgEditActivity.
 */
package com.fennelix.fans1.ui.org;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgClubActivity extends FenviRaActivity {
	static int CONTRY = 1;
	static int CLUB = 2;
	static int ALL = 0;
	GridView myorg, org, org2,org3,org4;
	orgAdapter myorgAdapter, orgAdapter1, orgAdapter2,orgAdapter3,orgAdapter4;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_club);
		org = (GridView) findViewById(R.id.gridView1);
		org2 = (GridView) findViewById(R.id.gridView22);
		myorg = (GridView) findViewById(R.id.gridView2);
		org3 = (GridView) findViewById(R.id.gridView3);
		org4 = (GridView) findViewById(R.id.gridView4);
		Button back = (Button) findViewById(R.id.button1);
		Button create = (Button) findViewById(R.id.button2);
		// The adapters use the one-argument constructor, while OrgActivity passes 1.
		myorgAdapter = new orgAdapter(this);
		orgAdapter1 = new orgAdapter(this);
		orgAdapter2 = new orgAdapter(this);
		orgAdapter3 = new orgAdapter(this);
		orgAdapter4 = new orgAdapter(this);
		myorg.setAdapter(myorgAdapter);
		org.setAdapter(orgAdapter1);
		org2.setAdapter(orgAdapter2);
		org3.setAdapter(orgAdapter3);
		org4.setAdapter(orgAdapter4);
		// The grids are filled once here; onPause clears nothing, so the data stays while the
		// activity lives.
		myorgAdapter.fill(2);
		orgAdapter1.fill(2,1);
		orgAdapter2.fill(2,2);
		orgAdapter3.fill(2,3);
		orgAdapter4.fill(2,4);
		btn(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zou=t(R.id.unreadAll);
		zou.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				join();
			}
			
		});
		
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		create.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens OrgEditActivity with no extras and leaves this screen on the back stack.
				Intent intent=new Intent();
				intent.setClass(OrgClubActivity.this, OrgEditActivity.class);
				startActivity(intent);
			}
			
		});
	}
	TextView zou;
	protected void onPause() {
		super.onPause();
	}
	void join(){
		String url="http://api.server.example:8001/org/join";
		JSONObject jj=new JSONObject();
		JSONArray j;
		// The nested add calls append the selections of orgAdapter2, 3 and 4, in that order, onto
		// the array returned by orgAdapter1.getSelect(); the myorg grid is not part of the
		// request.
		j=add(add(add(orgAdapter1.getSelect(),orgAdapter2.getSelect()),orgAdapter3.getSelect()),orgAdapter4.getSelect());
		try {
			jj.put("orgJoinList",j);
			jj.put("listLength",j.length());
			jj.put("userId",AppContext.userId);
		} catch (Exception e) {
		}
		doPOST(url, jj, new aCallback() {
			@Override
			public void succes(JSONObject obj) {
				// finish() runs only when the dialog button is pressed, not as soon as the request
				// returns.
				Dialog("关注成功", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}});
			}
			@Override
			public void fail(JSONObject obj) {
				toast("关注失败，请重试");
			}
		});
	}
	/**
	 * Appends each object of b to a and returns a, so chained calls gather everything in the first
	 * array; entries that cannot be read as objects are dropped.
	 */
	JSONArray add(JSONArray a ,JSONArray b){
		JSONObject item;
		for(int i=0;i<b.length();i++){
			try {
				item=b.getJSONObject(i);
				a.put(item);
				}catch(Exception e){}
		}
		return a;
	}
	
}
