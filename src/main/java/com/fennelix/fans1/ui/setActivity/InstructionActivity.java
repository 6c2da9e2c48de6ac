/*
 * Shows fixed help text about points and levels. initView binds the nine text views, the level
 * list and the back control, and initData then fills them, so initView must run first or initData
 * hits null views. The level table goes to MAdapter, and a header row is inflated above the list.
 */
package com.fennelix.fans1.ui.setActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.fans1.R;

public class InstructionActivity extends Activity{
	private ListView lv;
	private MAdapter mAdapter;
	private String[][] levelData;
	private LinearLayout back;
	private TextView t,t1,t2,t3,t4,t5,t6,t7,t8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instruction);
		
		initView();
		initData();
	}
	
	public void initView(){
		t=(TextView)findViewById(R.id.txt);
		t1=(TextView)findViewById(R.id.t1);
		t2=(TextView)findViewById(R.id.t2);
		t3=(TextView)findViewById(R.id.t3);
		t4=(TextView)findViewById(R.id.t4);
		t5=(TextView)findViewById(R.id.t5);
		t6=(TextView)findViewById(R.id.t6);
		t7=(TextView)findViewById(R.id.t7);
		t8=(TextView)findViewById(R.id.t8);
		
		lv=(ListView)findViewById(R.id.listview);
		
		back=(LinearLayout)findViewById(R.id.instrc_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	public void initData(){
		//设置值
		t.setText("最球迷用户等级及积分体系规则如下");
		t1.setText("1 注册成功可获得50积分；");
		t2.setText("2 首次设置头像可获得50积分；");
		t3.setText("3 首次创建球迷卡可获得100积分；");
		t4.setText("4 每天登录可获得1积分；");
		t5.setText("5 发起话题可获得5积分，话题被删除将扣除5积分；");
		t6.setText("6 发表资讯、话题或活动评论可获得2积分，评论被删除将扣除2积分；");
		t7.setText("7 每被点赞一次可获得1积分；");
		t8.setText("8 帖子被设为精华可获得10积分，精华被取消扣除10积分。");
		
		// Each row pairs a level label with the points it starts at. The thresholds rise from 0 to
		// 9000, so 1600 points falls between the 1500 row and the 3500 row.
		levelData=new String[][]{
				{"Lv1球童","0"},{"Lv2板凳","500"},{"Lv3主力","1500"},
				{"Lv4球星","3500"},{"Lv5大牌","6000"},{"Lv6球王","9000"}
		};
		
		mAdapter=new MAdapter(InstructionActivity.this, levelData);
		// Inflating with a null parent means the header's layout parameters come from the ListView
		// when it is attached.
		View v=LayoutInflater.from(this).inflate(R.layout.instruction_adapter_header, null);
		// The header is added before setAdapter because older Android releases throw if a header
		// is added to a ListView that already has an adapter.
		lv.addHeaderView(v);
		lv.setAdapter(mAdapter);
	}
}
