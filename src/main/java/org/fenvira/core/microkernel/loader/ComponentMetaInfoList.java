/*
 * Keeps component meta-info entries in insertion order and finds them by compId with a linear
 * scan. When several entries share a compId, find and delete act only on the first one.
 */
package org.fenvira.core.microkernel.loader;

import java.util.ArrayList;
import java.util.Iterator;

import org.fenvira.core.basecomponent.TComponentMetaInfo;

public class ComponentMetaInfoList 
{
	ArrayList<TComponentMetaInfo> compMetaInfoList = new ArrayList<TComponentMetaInfo>();
	
	public ComponentMetaInfoList()
	{
		
	}
	
	public boolean add(TComponentMetaInfo compMetaInfo)
	{
		compMetaInfoList.add(compMetaInfo);
		return true;
	}
	
	public TComponentMetaInfo find(int compId)
	{
		Iterator<TComponentMetaInfo> iterator = compMetaInfoList.iterator();
		while (iterator.hasNext())
		{
			TComponentMetaInfo compMetaInfo = (TComponentMetaInfo)iterator.next();
			if (compMetaInfo.compId == compId)
			    return compMetaInfo;
		}
		return null;
	}
	
	/**
	 * Removes only the first matching entry and returns at once, so the for-each iterator is never
	 * advanced after the removal. Returns true also when nothing matched.
	 */
	public boolean delete(int compId)
	{
		for (TComponentMetaInfo compMetaInfo : compMetaInfoList)
		{
			if (compMetaInfo.compId == compId)
				return compMetaInfoList.remove(compMetaInfo);
		}
		return true;
	}

	public int size()
	{
		return compMetaInfoList.size();
	}
	
	public TComponentMetaInfo get(int i)
	{
		return compMetaInfoList.get(i);
	}
}
