/*
 * Shows one fan club's details as a refreshable list whose header views hold a title block, four
 * leader grids and the member grid. fill() fetches the detail record and either fills each leader
 * section or hides it. getLvData and refreshView page through the member list, with mBegainAt as
 * the cursor between pages. The bottom button joins or quits according to my, which starts from
 * the intent's type extra and flips after each successful request, followed by a fresh fill().
 */
package com.fennelix.fans1.ui.org;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.MyListActivity;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.common.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgDetailActivity extends MyListActivity {
    private OrgLeaderAdapter chairmanAdapter, viceChairmanAdapter, editorInChiefAdapter, editorAdapter;
    private OrgMemberAdapter memberAdapter;
    private MyGridView chairmanGrid, viceChairmanGrid, editorInChiefGrid, editorGrid, memberGrid;
    private View v_a, v_b, v_c, v_d, v_e, v_tt;
    OrgAdapterRefresh adapter;
    private String Id;
    private boolean my=false;
    int temp=0;
    private JSONArray list=null;
    //a-会长，b-副会长，c-主编，d-编辑，e-成员
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgdetail_org_refresh);
        Id=getIntent().getStringExtra("id");
        Log.i("", "====id" + Id);
        // A type extra of "1" starts the screen in quit mode, which changes the button label below
        // and both the URL and the body key in join().
        my=getIntent().getStringExtra("type").equals("1");
        LayoutInflater inflater = getLayoutInflater();
        getListView(R.id.lv_org_detail);

        // Must follow getListView and come before the setAdapter calls, because addView creates
        // the grids they use and attaches the headers to mLv.
        addView(inflater);

        chairmanAdapter = new OrgLeaderAdapter(this);
        viceChairmanAdapter = new OrgLeaderAdapter(this);
        editorInChiefAdapter = new OrgLeaderAdapter(this);
        editorAdapter = new OrgLeaderAdapter(this);
        fill();
        chairmanGrid.setAdapter(chairmanAdapter);
        viceChairmanGrid.setAdapter(viceChairmanAdapter);
        editorInChiefGrid.setAdapter(editorInChiefAdapter);
        editorGrid.setAdapter(editorAdapter);
        // memberAdapter is still null here; refreshView creates it from the first member page and
        // sets it on memberGrid at that point.
        memberGrid.setAdapter(memberAdapter);
        adapter=new OrgAdapterRefresh(this);
        mLv.setAdapter(adapter);
        mLv.setOnRefreshListener(onRefreshListener);
        mLv.setOnEndItemRefreshListener(onEndItemRefreshListener);
        getLvInfo(1);
        btn(R.id.button2).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				join(Id);
			}
        	
        });
        btn(R.id.button1).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        if(my) {
			btn(R.id.button2).setText("退出");
        }
    }

    public void addView(LayoutInflater inflater) {
        v_tt = inflater.inflate(R.layout.adapter_orgdetail_tt, null);
        v_a = inflater.inflate(R.layout.adapter_orgdetail_a, null);
        v_b = inflater.inflate(R.layout.adapter_orgdetail_b, null);
        v_c = inflater.inflate(R.layout.adapter_orgdetail_c, null);
        v_d = inflater.inflate(R.layout.adapter_orgdetail_d, null);
        v_e = inflater.inflate(R.layout.adapter_orgdetail_e, null);
        chairmanGrid = (MyGridView) v_a.findViewById(R.id.chiarman);
        viceChairmanGrid = (MyGridView) v_b.findViewById(R.id.exchiarman);
        editorInChiefGrid = (MyGridView) v_c.findViewById(R.id.mediter);
        editorGrid = (MyGridView) v_d.findViewById(R.id.editer);
        memberGrid = (MyGridView) v_e.findViewById(R.id.menber);
        // Headers appear in the order they are added: title block, chairman, vice chairmen, editor
        // in chief, editors, members.
        mLv.addHeaderView(v_tt);
        mLv.addHeaderView(v_a);
        mLv.addHeaderView(v_b);
        mLv.addHeaderView(v_c);
        mLv.addHeaderView(v_d);
        mLv.addHeaderView(v_e);
    }

    /**
     * Returns "" and shows the exception as a toast when the key cannot be read.
     */
    String get(JSONObject item, String key) {
        String a = "";
        try {
            a = item.getString(key);
        } catch (Exception e) {
            toast(e.toString());
        }
        return a;
    }

    void fill() {
        String url = "http://api.server.example:8001/org/fansclub/detail";
        String[] p = {"userId", "orgId"};
        Object[] v = {AppContext.userId, this.Id};
        showRefreshingView();
        doGET(url, p, v, new aCallback() {
            @Override
            public void succes(JSONObject obj) {
                JSONObject item;
                try {
                    item = obj.getJSONObject("fansClubDetailInfo");
                    TextView tt = (TextView) v_tt.findViewById(R.id.unreadAll);
                    TextView t2 = (TextView) v_tt.findViewById(R.id.textView2);
                    TextView t233 = (TextView) v_tt.findViewById(R.id.textView233);
                    ImageView im = (ImageView) v_tt.findViewById(R.id.imageView1);
                    tt.setText(item.getString("orgName"));
                    t2.setText(item.getString("membersTotal") + "人");
                    t233.setText(item.getString("orgDesc"));
                    AppContext.bmpManager.loadBitmap(item.getString("orgPicUrl"), im);
                    // A leader section is filled only when its data key exists and its count is
                    // non-zero; otherwise the layout around it is hidden. Chairman and editor in
                    // chief arrive as single objects, the other two as arrays. An exception, such
                    // as a missing count key, skips the remaining sections and is only logged.
                    if (item.has("clubChairmanInfo")&&item.getInt("clubChairmanNum")!=0) {
                        chairmanAdapter.fill(item.getJSONObject("clubChairmanInfo"));
                    } else {
                        findViewById(R.id.a_l).setVisibility(View.GONE);
                    }
                    if (item.has("clubViceChairmanList")&&item.getInt("clubViceChairmanNum")!=0) {
                        viceChairmanAdapter.fill(item.getJSONArray("clubViceChairmanList"));
                    } else {
                        findViewById(R.id.b_l).setVisibility(View.GONE);
                    }
                    if (item.has("editorInChiefInfo")&&item.getInt("editorInChiefNum")!=0) {
                        editorInChiefAdapter.fill(item.getJSONObject("editorInChiefInfo"));
                    } else {
                        findViewById(R.id.c_l).setVisibility(View.GONE);
                    }
                    if (item.has("editorList")&&item.getInt("editorNum")!=0) {
                        editorAdapter.fill(item.getJSONArray("editorList"));
                    } else {
                        findViewById(R.id.d_l).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
               Log.e("jjj",e.toString()) ;
                }
            }

            @Override
            public void fail(JSONObject obj) {
            }
        });
    }

    void join(String idd) {
        String url;
        if(my){
        	url="http://api.server.example:8001/org/quit";
        }else{
        	url="http://api.server.example:8001/org/join";	
        }
        JSONObject jj = new JSONObject();
        JSONArray j;
        j = new JSONArray();
        try {
        	JSONObject a=new JSONObject();
        	a.put("orgId", idd);
        	j.put(a);
            // The body lists one club as [{orgId: idd}]; quit uses the key orgList and join uses
            // orgJoinList.
            jj.put(my?"orgList":"orgJoinList", j);
            jj.put("listLength", j.length());
            jj.put("userId", AppContext.userId);
        } catch (Exception e) {
        }
        doPOST(url, jj, new aCallback() {
            @Override
            public void succes(JSONObject obj) {
            	Constant.isFansMeetingUpdate = true;
                 // The message and new label are chosen from my before it flips: after a join, my
                 // was false, so the toast reports the join and the button now offers "退出".
                 toast(my? "退出成功":"关注成功");
                 btn(R.id.button2).setText(my?"加入":"退出");
               my=!my;
               // Refetches the detail so the header reflects the new membership.
               fill();
            }

            @Override
            public void fail(JSONObject obj) {
                toast(my? "退出失败，请重试":"关注失败，请重试");
            }
        });
    }

    protected void refreshView(int type, JSONObject obj) {
        try {
            // A missing or empty userList ends the refresh as successful without changing the
            // grid.
            if (!obj.has("userList") || obj.getJSONArray("userList").length() == 0) {
                onRefreshComplete(type, true) ;
            }else{
            JSONArray jsonArray = obj.getJSONArray("userList");
            // nextAt becomes the next beginAt, with 0 mapped to -1: for example, nextAt 20 gives
            // 20 and nextAt 0 gives -1.
            mBegainAt = (obj.getInt("nextAt") == 0) ? -1 : obj.getInt("nextAt");
            // Type 2 appends a further page; any other type replaces the grid's contents, creating
            // the adapter on the first load.
            if (type == 2) {
                memberAdapter.addMore(jsonArray);
                memberAdapter.notifyDataSetChanged();
            }else {
            if (memberAdapter == null){
                memberAdapter = new OrgMemberAdapter(OrgDetailActivity.this, jsonArray);
            memberGrid.setAdapter( memberAdapter);
                // The outer list adapter is notified as well, because the member grid sits in one
                // of mLv's headers.
                adapter.notifyDataSetChanged();
            }else{
            	memberAdapter.refresh(jsonArray);
            	adapter.notifyDataSetChanged();
            	}
            }
           
            onRefreshComplete(type, true);
            }
        } catch (Exception e) {
            // Any parsing error, for example a missing nextAt, ends the refresh as failed.
            onRefreshComplete(type, false);
        }
    }
    @Override
    protected void onPause() {
    	super.onPause();
    }
	@Override
	protected void getLvData(int type) {
		// temp counts the calls to this method.
		temp++;
		String url = "http://api.server.example:8001/org/memberlist";
        String[] p = {"orgId", "beginAt"};
        // mBegainAt, set by refreshView, is sent as beginAt, so each request continues from where
        // the previous page ended.
        Object[] v = {Id, mBegainAt};
        doGET(url, p, v, new aCallback() {
            @Override
            public void succes(JSONObject obj) {
            	refreshView(type,obj);
            }

            @Override
            public void fail(JSONObject obj) {
            	 onRefreshComplete(type, false);
            }
        });
	}
}
