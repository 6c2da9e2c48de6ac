/*
 * Shows three grids of organizations and posts the user's picks to the join endpoint. Each grid is
 * filled by its own orgAdapter, which fetches one category of the list. Tapping a row toggles it
 * and updates the static counter item_s, which the adapters share with this screen and use to
 * recolor the join button. join gathers each adapter's picks and merges them with add. On success
 * a dialog sends the user to MainActivity and closes this screen.
 */
package com.fennelix.fans1.ui.org;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.ui.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgFirstActivity extends FenviRaActivity{
	/**
	 * Not read anywhere in this file; the grids are chosen by the literal arguments passed to fill
	 * below.
	 */
	static int CONTRY=1;
	static int CLUB=2;
	static int ALL=0;
	GridView club;
	GridView country;
	GridView player;
	/**
	 * Count of ticked rows across all three grids; orgAdapter.setSelected and getLastClub change
	 * it. It is static, so onCreate resets it to keep picks from an earlier instance out of the
	 * count.
	 */
	static int item_s=0;
	Button joinButton;
	
	orgAdapter countryAdapter;
	orgAdapter clubAdapter;
	orgAdapter playerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro_org);
		item_s=0;
		country=(GridView) findViewById(R.id.country);
		club=(GridView) findViewById(R.id.club);
		player=(GridView) findViewById(R.id.player);		
		
		// The adapters must be built after setContentView, because the one-argument orgAdapter
		// constructor looks up button3 in this layout to recolor it.
		clubAdapter=new orgAdapter(this);
		countryAdapter=new orgAdapter(this);
		playerAdapter=new orgAdapter(this);
		
		club.setAdapter(clubAdapter);
		country.setAdapter(countryAdapter);
		player.setAdapter(playerAdapter);
		
		// All three requests use orgType 1, and the second argument selects the grid's category: 2
		// for club, 1 for country, 3 for player.
		clubAdapter.fill(1, 2);
		countryAdapter.fill(1,1);
		playerAdapter.fill(1, 3);
		
		joinButton=btn(R.id.button3);
		joinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				join();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	void join(){
		String url ="http://api.orgs.example:8001/org/join";
		JSONObject jj=new JSONObject();
		// The request body lists the countries first, then the clubs, then the players. Each entry
		// holds only an orgId, as built by getSelect.
		JSONArray j=add(countryAdapter.getSelect(), clubAdapter.getSelect(),playerAdapter.getSelect());
		// With nothing ticked, no request is sent. For example, three empty arrays merge into a
		// length-0 array and only the toast appears.
		if(j==null||j.length()<1){
			toast("请先选择球队或球员");
			return;
		}
		
		try {
			jj.put("orgJoinList", j);
			jj.put("listLength", j.length());
			jj.put("userId", AppContext.userId);
		} catch (Exception e) {
		}
		doPOST(url, jj, new FenviRaActivity.aCallback(){

			@Override
			public void succes(JSONObject obj) {
				Dialog("恭喜你找到组织，认识下同城的小伙伴吧！", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openActivity(MainActivity.class);finish();
					}
				});
			}

			@Override
			public void fail(JSONObject obj) {
				toast("关注失败，请重试");
			}});
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does not call super and returns false for every key, so pressing back only shows the
		// toast here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toast("请至少选择一个支持的球队哦！");
		} 
		return false;
	}
	
	
	/**
	 * Concatenates the arrays in order a, b, c into a new array and never returns null. For
	 * example, lengths 2, 1 and 0 give a result of length 3. All three arguments must be non-null
	 * for the b and c loops to run.
	 */
	JSONArray add(JSONArray a,JSONArray b,JSONArray c){
		JSONArray result=new JSONArray();
		try {
		for (int i = 0; i < a.length(); i++) {
			JSONObject  item=a.getJSONObject(i);
			result.put(item);
		}
	} catch (Exception e) {
	}
		for (int i = 0; i < b.length(); i++) {
			JSONObject  item=null;
			try {
				item = b.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result.put(item);
		}
		for (int i = 0; i < c.length(); i++) {
			JSONObject  item=null;
			try {
				item = c.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result.put(item);
		}
		return result;
	}
	
	
}
