/*
 * Reads the bundled XML resource into a list of provinces, each holding its districts, and shows
 * them in an expandable list through MyAdapter, one group per province. Tapping a group row
 * records its text in provic, which survives recreation through the saved-instance Bundle. Tapping
 * a district sends back its displayed name, its d_id code and provic through setResult, then
 * finishes. setData must run after the ExpandableListView is found, because it attaches the
 * adapter and all click and expand listeners to it.
 */
package com.fennelix.fans1.ui.citylist;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelix.fans1.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 地区列表选择
 *
 */
public class CitysListActivity extends Activity{
	
	/**
	 * Result code passed to setResult when a district is picked; the caller tells this result
	 * apart by comparing against it.
	 */
	private static final int CITY_CODE=0x0004;
	
	private MyAdapter adapter;
	
	/**
	 * Provinces in document order; a group position in the list is an index into this list.
	 */
	private List<Province> listXmlData;//存XML数据的集合
	
	private List<District> list_distr;//集合中只保存市、区数据
	
	/**
	 * One district list per province, at the same index as listXmlData; the adapter reads children
	 * from it.
	 */
	private List<List<District>> dList;//区分不同省的 市、区数据
	
	private ExpandableListView expandableListView;
	
	/**
	 * Text of the last clicked group row, sent as "pName"; null if no group row was clicked since
	 * creation or restore.
	 */
	private String provic;//保存点击的省，再传递给上一页 返回
	
	private LinearLayout city_back;//返回上一级
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restored before the list is built, so a district tap after a configuration change still
		// reports the province chosen earlier.
		if (savedInstanceState != null) {
			provic = savedInstanceState.getString("provic");
		}
		
		setContentView(R.layout.activity_citys_list);
		
		expandableListView=(ExpandableListView) findViewById(R.id.expandable_id);
		
		// Must follow findViewById above, since setData sets the adapter and listeners on
		// expandableListView.
		setData();
		
		city_back=(LinearLayout) findViewById(R.id.city_back);
		
		city_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}//end_onCreate
	
	/**
	 * 获取保存解析数据的集合，设置Adapter
	 */
	public void setData(){
		
		dList=new ArrayList<List<District>>();//声明对象
		
		listXmlData=getXMLData();//集合，只保存【省】的数据
		
		//需先获取【市】、【区】的数据
		for (int i = 0; i < listXmlData.size(); i++) {
			// The list stored here is the same object the Province holds, so dList and listXmlData
			// index the same districts.
			list_distr=listXmlData.get(i).getDistricts();//从获取的省集合中遍历获取【市】、【区】
			dList.add(list_distr);
		}
		
		adapter=new MyAdapter(listXmlData,dList,CitysListActivity.this);
		
		expandableListView.setAdapter(adapter);//加载适配器
		
		//子条目的点击
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				
				// Looked up through the Province rather than the adapter; both reach the same
				// District object, whose id came from its d_id attribute.
				District d = listXmlData.get(groupPosition).getDistricts().get(childPosition);//获取当前点击的区
				String cityCode=d.getId();
				
				Intent intent=new Intent();
				// The name sent back is the row's displayed text, trimmed, rather than a value
				// read from the District.
				TextView t = (TextView) v.findViewById(R.id.c_txt);//直接获取子条目布局的TextView
				String city=t.getText().toString().trim();
				
				intent.putExtra("cityName", city);//获取市的名字
				intent.putExtra("pName", provic);//获取省的名字
				
				intent.putExtra("cityCode", cityCode);
				
				setResult(CITY_CODE,intent);
				finish();
				
				// Returning true marks the click as handled after the result is set and the
				// activity is finishing.
				return true;
			}
		});
		
		//父条目的点击
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				TextView tp = (TextView) v.findViewById(R.id.g_txt);//直接获取父条目布局的TextView
				provic=tp.getText().toString().trim();//获取省名称（p）
				// Returning false leaves the default expand or collapse in place, so recording the
				// province does not stop the group from opening.
				return false;
			}
		});
		
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				//使其他项自动折叠
				for (int i = 0; i < listXmlData.size(); i++) {
					if(groupPosition!=i){
						expandableListView.collapseGroup(i);
					}
				}
			}
		});
	}
	
	/**
	 * 获取XML中的数据
	 */
	public List<Province> getXMLData(){
		
		// Walks pull-parser events: a p tag starts a Province with a fresh district list, a d tag
		// adds a District, a pn tag names the province, and the closing p attaches the districts
		// and appends the province. Any parse or IO exception makes the method return null.
		List<Province> pList = null ;
        List<District> dList = null ;
        Province province=null;
        City city=null;
        
    	XmlResourceParser parser = null;
    	try{
    		parser = getResources().getXml(R.xml.wea);
    		Log.i("ts", "3");
    		int eventType=parser.getEventType();
    		Log.i("ts", eventType+"");
    		String nodeName="";
    		while (eventType!=XmlPullParser.END_DOCUMENT) {
    			// getName is null for text and document events; the "equals" calls below are made
    			// on the literals, so a null name matches no branch.
    			nodeName=parser.getName();
    			
    			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:{
					// The result list exists only once START_DOCUMENT is seen, which comes before
					// any p element is reached.
					pList = new ArrayList<Province>();
					break;
				}
				case XmlPullParser.START_TAG:{
					if ("p".equals(nodeName)) {
	                    province=new Province();
	                    dList=new ArrayList<District>();
	                } else if ("c".equals(nodeName)) {
	                    city=new City();
	                } else if("d".equals(nodeName)) {
                    	District district = new District();
	                    int atts = parser.getAttributeCount(); // 获取属性个数
	                    for ( int i = 0 ; i < atts ; i++ ) {
	                    	String name = parser.getAttributeName(i); // 属性名称
	                    	String value = parser.getAttributeValue(i); // 属性值
	                    	// Only the d_id attribute is kept; other attributes on a d tag are
	                    	// ignored.
	                    	if ( name.equals("d_id") ) {//新增区的ID
	                    		district.setId(value);
	                    		
	                    	}
	                    }
	                    // nextText reads the element's text and leaves the parser on its end tag,
	                    // so that END_TAG never reaches the switch and next() below moves past it.
	                    String district_name = parser.nextText();
	                    district.setName(district_name);
                    	dList.add(district);
                    } else if ("pn".equals(nodeName)) {
                        String province_name = parser.nextText();
                        province.setName(province_name);
                    } else if ("cn".equals(nodeName)) {
                        String city_name = parser.nextText();
                        city.setName(city_name);
                    }
					break;
				}
				case XmlPullParser.END_TAG:{
					if ("p".equals(nodeName)) {
                        // A province is added only when its closing tag is reached, so one with no
                        // closing p tag never appears in the result.
                        province.setDistricts(dList);
                        pList.add(province);
                    }
					break;
				}
				}
    			eventType=parser.next();
    		}
    		// Returning from inside try still runs the finally block, so the parser is closed on
    		// success as well as on failure.
    		return pList;
    	}catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (parser != null) {
				parser.close();
			}
		}
		return null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate under the same "provic" key.
		outState.putString("provic", provic);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
