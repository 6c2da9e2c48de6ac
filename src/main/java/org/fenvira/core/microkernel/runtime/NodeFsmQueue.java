package org.fenvira.core.microkernel.runtime;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.TCounterType;

public class NodeFsmQueue 
{
	// Note: the LinkedHashMap keeps the task instances in the order
	// in which they were added.
	private Map<Integer, NodeFsm> mMap = new LinkedHashMap<Integer, NodeFsm>();
	
	/**
	 * A static instance whose id is already queued is not put again, so the add counter counts it
	 * once. Any other instance with a queued id replaces the old entry.
	 */
	public boolean push(NodeFsm nodeFsm)
	{
		boolean isNeedPush = true;
		
		if (nodeFsm.getCompMode() == 0)   // if it is a static task instance
		{
			NodeFsm staticFsm = find(nodeFsm.getInstanceId());
			if (staticFsm != null)
			{
			    isNeedPush = false;
			}
		}
		
		if (isNeedPush)
		{
		    mMap.put(nodeFsm.getInstanceId(), nodeFsm);
		    NodeStatis.instance().addCounter(TCounterType.counter_task_add_toqueue);
		}
		return true;
	}
	
	public NodeFsm find(int instanceId)
	{
		NodeFsm fsm = mMap.get(instanceId);
		return fsm;
	}
	
	/**
	 * The remove counter is bumped even when no entry has this id.
	 */
	public boolean delete(int instanceId)
	{
		mMap.remove(instanceId);
		NodeStatis.instance().addCounter(TCounterType.counter_task_remove_fromqueue);

		return true;
	}
}
