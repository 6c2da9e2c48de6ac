/*
 * Feeds the province list into an ExpandableListView: groups come from listXmlData and show the
 * province name with an arrow icon that reflects whether the group is expanded, and children come
 * from dList at the same group index and show each district name. Both lists must line up index by
 * index, because a child lookup for a group position goes to dList while the group row reads
 * listXmlData. Rows are reused through holder objects stored as view tags. The g_txt and c_txt
 * views set here are the ones the activity reads when a row is clicked.
 */
package com.fennelix.fans1.ui.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelix.fans1.R;

import java.util.List;

public class MyAdapter extends BaseExpandableListAdapter{
	
	private List<Province> listXmlData;
	
	private List<District> list_distr;
	
	private List<List<District>> dList;
	
	private Context context;
	
	private LayoutInflater mGroupInflater;//获得systemService
	
	private LayoutInflater mChildInflater;
	
	public MyAdapter(List<Province> listXmlData,List<List<District>> dList,Context context) {
		
		this.listXmlData=listXmlData;
		// Shared with the activity, not copied, so changes made there show up here after a
		// data-set change notice.
		this.dList=dList;
		this.context=context;
		mGroupInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mChildInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if(dList!=null){
			// Throws IndexOutOfBoundsException for a position outside either list; the null branch
			// only covers a missing dList.
			return dList.get(groupPosition).get(childPosition);		
			}else{
				return null;
			}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child in a group reports the group position as its id, so ids differ only across
		// groups.
		return groupPosition;//返回的Id 
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		CityHolder holder;
		
		// A null convertView means no row is available for reuse; otherwise its holder is read
		// back from the tag set when it was first inflated.
		if(convertView==null){
			convertView=mChildInflater.inflate(R.layout.city_childview, null);
			
			holder=new CityHolder();
			
			holder.cName=(TextView) convertView.findViewById(R.id.c_txt);
			
			convertView.setTag(holder);
		}else{
			holder=(CityHolder) convertView.getTag();
		}
		
		District unitData =dList.get(groupPosition).get(childPosition);//获取集合的子元素
		
		String c_Name=unitData.getName();
		
		holder.cName.setText(c_Name);
		
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty dList reports no children, so groups still draw but cannot open.
		if(dList!=null && dList.size()!=0 ){
			return dList.get(groupPosition).size();
		}else{
			return 0;
		}
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		if(listXmlData!=null){
			return listXmlData.get(groupPosition);
		}else{
			return null;
		}
		
	}

	@Override
	public int getGroupCount() {
		// Null or empty province data gives zero groups, which leaves the list blank.
		if(listXmlData!=null && listXmlData.size()!=0){
			return listXmlData.size();
		}else{
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		ProvinceHolder holder;//view holder 优化getView;
		
		if(convertView==null){
			convertView=mGroupInflater.inflate(R.layout.city_groupview, null);
			
			holder=new ProvinceHolder();
			
			holder.pName=(TextView) convertView.findViewById(R.id.g_txt);
			
			holder.mProvince=(ImageView) convertView.findViewById(R.id.mprovince);
			
			convertView.setTag(holder);
		}else{
			holder=(ProvinceHolder) convertView.getTag();
		}
		
		String p_Name=listXmlData.get(groupPosition).getName();
		
		holder.pName.setText(p_Name);
		
		// Redrawn on each expand and collapse, so the arrow follows the group's current state.
		if(isExpanded){
			holder.mProvince.setBackgroundResource(R.drawable.icon_arrow_down);
		}else{
			holder.mProvince.setBackgroundResource(R.drawable.icon_arrow_right);
		}
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		// Ids here are positions rather than keys of the data, so they are reported as unstable.
		return false;
	}

	//子条目可点击！！！
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must return true for the activity's child click listener to receive taps.
		return true;
	}
	
	class ProvinceHolder{
		ImageView mProvince;
		TextView pName;
		
	}
	
	class CityHolder{
		TextView cName;
	}

}
