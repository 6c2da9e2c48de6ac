/*
 * Holds pending timer items in insertion order, keyed by timerKey. doForEach is the only method
 * here that fires and removes them.
 */
package org.fenvira.core.microkernel.runtime;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NodeTimerQueue   
{
	private Map<Integer, TTimerItem> mMap = new LinkedHashMap<Integer, TTimerItem>();

	public NodeTimerQueue(FenviRaCoreControl nodecoreControl)
	{
		
	}
	
	boolean push(TTimerItem timerItem)
	{
		mMap.put(timerItem.timerKey, timerItem);
		return true;
	}
	
	boolean deleteForFsm(int instanceId)
	{
		return true;
	}
	
	boolean delete(int timerKey)
	{
		mMap.remove(timerKey);
		return true;
	}
	
	TTimerItem find(int timerKey)
	{
		return mMap.get(timerKey);
	}
	
	void print()
	{
	}
	
	/**
	 * Each item loses the elapsed seconds, clamped at 0. At 0 it fires once and is removed through
	 * the iterator, which avoids a ConcurrentModificationException. A delay of 5 with one-second
	 * ticks fires on the fifth tick, and a 7-second jump fires it once.
	 */
	void doForEach(int secElapsed, NodeTimerControl nodeTimerCtrl)
	{
		Set set = mMap.entrySet();
		
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) 
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			
			{
				TTimerItem timerItem = (TTimerItem)val;
				
				// Reduce left
				timerItem.timerLeft -= secElapsed;
				
				if (timerItem.timerLeft < 0)
					timerItem.timerLeft = 0;
				
				if (timerItem.timerLeft == 0)
				{
					nodeTimerCtrl.onTimeOut(timerItem);
					
					iterator.remove();
				}
			}
		}
	}

}
