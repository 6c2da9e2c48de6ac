/*
 * Shows the user's topic bars in a list and popular orgs in a grid, and a handle image switches
 * between the two. getMySubject runs on create and on every resume and sends two GET requests. The
 * first fills MyTopicBarAdapter through setLvData, or shows the join panel when the count is zero.
 * The second passes the hot list to setData, which fills two fixed slots from entries 0 and 1, and
 * builds a new OtherTopicBarAdapter from the remaining entries. Tapping a list row, a grid cell or
 * either slot opens TabSubjectActivity with the chosen TopicBarInfo under the key "topicBarInfo".
 */
package com.fennelix.fans1.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.common.Constant;
import com.fennelix.fans1.ui.org.OrgActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySubjectActivity extends FenviRaActivity implements AdapterView.OnItemClickListener{
	private ImageView handle;
	private ListView mLv;
	private GridView gv;
	/**
	 * True while the list is shown and the grid hidden; openAndClose flips it together with the
	 * handle image.
	 */
	private boolean isListVisible = true;
	private MyTopicBarAdapter mAdapter;
	private OtherTopicBarAdapter oAdapter;
	private ImageView img,img1;
	private TextView name1,name2,renshu1,renshu2;
	private LinearLayout ll_join;
	private Button join;
	/**
	 * Time in milliseconds of the last back press that showed the exit tip. It starts at 0, so the
	 * first press always shows the tip.
	 */
	private long lastBackPressedTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_my_subjects);
		initView();
		getMySubject();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so the data is reloaded every time the screen comes back
		// to the foreground.
		getMySubject();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes the array last passed to setLvData.
		TopicBarInfo info = (TopicBarInfo) mAdapter.getBarInfo(position);		
		Bundle bundle = new Bundle();
		Intent it = new Intent(this, TabSubjectActivity.class);
		bundle.putSerializable("topicBarInfo", info);
		it.putExtras(bundle);
		startActivity(it);
	}

	public void openAndClose() {
		if (isListVisible) {
			mLv.setVisibility(View.GONE);
			gv.setVisibility(View.VISIBLE);
			handle.setImageResource(R.drawable.viewfile2);
			isListVisible = false;
		} else {
			gv.setVisibility(View.GONE);
			mLv.setVisibility(View.VISIBLE);
			handle.setImageResource(R.drawable.viewfile1);
			isListVisible = true;
		}
	}
	
  private void getMySubject() {
    showRefreshingView();
  	String url = "http://api.club.example:8001/bar/list";
    String[] params = { "userId" };
    Object[] values = { AppContext.userId};
    doGET(url, params, values, new aCallback() {
      @Override
      public void succes(JSONObject obj) {
      	Constant.isFansMeetingUpdate = false;
      	hideRefreshingView();
        try {
          // With a count of zero the join panel is shown and the list is cleared. Otherwise the
          // array is sized from the actual JSON array length, not from listLength.
          int listLength = obj.getInt("listLength");
          if (listLength != 0) {
          	ll_join.setVisibility(View.GONE);
    	      JSONArray jsonArray = obj.getJSONArray("topicBarList");
    	      TopicBarInfo[] topicBarInfos = new TopicBarInfo[jsonArray.length()];
    	      for (int i = 0; i < jsonArray.length(); i++) {
  						topicBarInfos[i] = new TopicBarInfo(jsonArray.getJSONObject(i));
    	      }
    	      mAdapter.setLvData(topicBarInfos);
          } else {
          	ll_join.setVisibility(View.VISIBLE);
          	// A null array is accepted, because getCount returns 0 for it.
          	mAdapter.setLvData(null);
          }
        } catch (Exception e) {
        	// A parsing error keeps the adapter's previous array and only redraws it.
        	mAdapter.notifyDataSetChanged();
        }
      }
      @Override
      public void fail(JSONObject obj) {
      	hideRefreshingView();
      }
	});
  String other_url = "http://api.club.example:8001/org/hot";
  String[] o_p ={"userId","orgType"};
  Object [] o_v = {AppContext.userId,1};
  doGET(other_url, o_p, o_v, new aCallback() {

    @Override
    public void succes(JSONObject obj) {
			Constant.isFansMeetingUpdate = false;
			hideRefreshingView();
			try {
				int len = obj.getInt("listLength");
				if(len !=0 ){
					JSONArray j = obj.getJSONArray("hotOrgList");
					setData(obj);
					// the first two entries are shown separately by setData
					TopicBarInfo[] o_TopicBarInfo = new TopicBarInfo[Math.max(0, j.length() - 2)];
					for (int i = 0; i < o_TopicBarInfo.length; i++) {
						o_TopicBarInfo[i] = new TopicBarInfo(j.getJSONObject(i + 2));
					}
					// A new adapter replaces the grid's adapter on each reload. Until the first
					// response the grid has no adapter, so no cell can be clicked before oAdapter
					// is set.
					oAdapter = new OtherTopicBarAdapter(getApplicationContext(),o_TopicBarInfo);
					gv.setAdapter(oAdapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    }

    @Override
    public void fail(JSONObject obj) {
    	hideRefreshingView();
    }
  });
}
	
	/**
	 * Must run before getMySubject, because the callbacks use mAdapter, ll_join and the slot views
	 * bound here.
	 */
	private void initView(){
		mLv = (ListView)findViewById(R.id.listView1);
		handle = (ImageView)findViewById(R.id.handle);
		img = (ImageView)findViewById(R.id.img);
		img1 = (ImageView)findViewById(R.id.img1);
		name1 = (TextView)findViewById(R.id.name1);
		gv = (GridView) findViewById(R.id.gv);
		name2 = (TextView)findViewById(R.id.name2);
		renshu1 = (TextView)findViewById(R.id.renshu1);
		renshu2 = (TextView)findViewById(R.id.renshu2);
		ll_join = (LinearLayout)findViewById(R.id.ll_join);
		join = (Button)findViewById(R.id.btn_join);
		
		// Created empty once; data arrives later only through setLvData.
		mAdapter = new MyTopicBarAdapter(getApplicationContext());
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(this);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes the grid array, whose element 0 is hot entry 2.
				TopicBarInfo oInfo = (TopicBarInfo) oAdapter.o_getBarInfo(arg2);
				Bundle bundle = new Bundle();
				Intent in = new Intent(MySubjectActivity.this, TabSubjectActivity.class);
				bundle.putSerializable("topicBarInfo", oInfo);
				in.putExtras(bundle);
				startActivity(in);
			}
		});
		handle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAndClose();
			}
		});
		join.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySubjectActivity.this,OrgActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Reads entries 0 and 1 of hotOrgList into the two fixed slots. Each call replaces both click
	 * listeners, and the final info0 and info1 are captured by them. A missing key stops the
	 * remaining steps with a JSONException, but the steps already done stay applied.
	 */
	public void setData(JSONObject obj){
		RelativeLayout r_Left = (RelativeLayout)findViewById(R.id.gv_r11);
		RelativeLayout r_Right = (RelativeLayout)findViewById(R.id.gv_r22);
		try{
			JSONArray j = obj.getJSONArray("hotOrgList");
			final TopicBarInfo info0 = new TopicBarInfo(j.getJSONObject(0));
			final TopicBarInfo info1 = new TopicBarInfo(j.getJSONObject(1));
			String orgPicUrl0 = j.getJSONObject(0).getString("orgPicUrl");
			String orgPicUrl1 = j.getJSONObject(1).getString("orgPicUrl");
			AppContext.bmpManager.loadBitmap(orgPicUrl0, img);
			AppContext.bmpManager.loadBitmap(orgPicUrl1, img1);
			name1.setText(j.getJSONObject(0).getString("orgName"));
			renshu1.setText("吼声 "+j.getJSONObject(0).getInt("checkinPoints"));
			name2.setText(j.getJSONObject(1).getString("orgName"));
			renshu2.setText("吼声 "+j.getJSONObject(1).getInt("checkinPoints"));
			r_Left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MySubjectActivity.this, TabSubjectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("topicBarInfo", info0);
					it.putExtras(bundle);
					startActivity(it);
				}
			});
			
			r_Right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MySubjectActivity.this, TabSubjectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("topicBarInfo", info1);
					it.putExtras(bundle);
					startActivity(it);
				}
			});
		}
		catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * Its array may be null or replaced at any time through setLvData.
	 */
	class MyTopicBarAdapter extends BaseAdapter{
		private Context mContext;
		private TopicBarInfo[] mInfos;

		MyTopicBarAdapter(Context context){
			this.mContext = context;
		}

		public void setLvData(TopicBarInfo[] topicBarInfos){//写一个方法获取返回的数组
			this.mInfos = topicBarInfos;
			this.notifyDataSetChanged();	   
		}

		@Override
		public int getCount() {
			// Null and empty arrays both count as 0 rows.
			if(mInfos!=null&&mInfos.length!= 0){
				return mInfos.length;
			}else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return mInfos[position];
		}

		@Override
		public long getItemId(int position) { return position;}

		public TopicBarInfo getBarInfo(int position){
			return mInfos[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				// A recycled row is reused, but its child views are looked up again on every call.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_topics, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
			TextView name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView people = (TextView) convertView.findViewById(R.id.tv_people);
			TextView topics = (TextView) convertView.findViewById(R.id.tv_topics);
			TopicBarInfo info = mInfos[position];
			name.setText(info.orgName);
			people.setText("成员 "+info.membersNum);
			topics.setText(info.checkinPoints+"");
			AppContext.bmpManager.loadBitmap(info.orgPicUrl, iv);
			return convertView;
		}
	}

	/**
	 * Its array is fixed at construction; a new instance is made for each response.
	 */
	class OtherTopicBarAdapter extends BaseAdapter{
		private Context oContext;
		private TopicBarInfo[] tInfo;
		
		public OtherTopicBarAdapter(Context context,TopicBarInfo [] tInfo){
			this.oContext = context;
			this.tInfo = tInfo;
		}

		@Override
		public int getCount() {
		// The array built in getMySubject is never null, though it may be empty.
		return tInfo.length;
		}

		@Override
		public Object getItem(int position) {
		return tInfo[position];
		}

		@Override
		public long getItemId(int position) {
		return position;
		}

		public TopicBarInfo o_getBarInfo(int position){
		return tInfo[position];
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				v = LayoutInflater.from(oContext).inflate(R.layout.topicgvitem, null);
				holder = new ViewHolder();
				holder.gv_img = (ImageView) v.findViewById(R.id.gv_img);
				holder.gv_name = (TextView) v.findViewById(R.id.gv_name);
				holder.gv_renshu = (TextView) v.findViewById(R.id.gv_renshu);
				holder.shuxian = (ImageView) v.findViewById(R.id.shuxian);
				v.setTag(holder);
			}else {
				holder = (ViewHolder) v.getTag();
			}
			TopicBarInfo oInfo = tInfo[position];
			holder.gv_name.setText(oInfo.orgName);
			holder.gv_renshu.setText("吼声  "+oInfo.checkinPoints);
			AppContext.bmpManager.loadBitmap(oInfo.orgPicUrl, holder.gv_img);
			
			// The divider is hidden at even positions and shown at odd ones. For example, position
			// 3 is visible and position 4 is gone.
			if(position==0){
				holder.shuxian.setVisibility(View.GONE);
			}else if(position == 1){
				holder.shuxian.setVisibility(View.VISIBLE);
			}else if(position % 2 == 0){
				holder.shuxian.setVisibility(View.GONE);
			}else {
				holder.shuxian.setVisibility(View.VISIBLE);
			}
			return v;
		}
		class ViewHolder{
			ImageView gv_img,shuxian;
			TextView gv_name,gv_renshu;
		}
		
	}
	
  @Override 
	public void onBackPressed() {
  	// Presses at 10,000 ms and 12,500 ms differ by 2,500, so the second one finishes. A gap of
  	// 3,000 or more only records the time and shows the tip again.
  	if (System.currentTimeMillis() - lastBackPressedTime < 3000) {
  		finish();
  	} else {
  		lastBackPressedTime = System.currentTimeMillis();
  		toast(getString(R.string.exit_tip));
  	}
  }
}
