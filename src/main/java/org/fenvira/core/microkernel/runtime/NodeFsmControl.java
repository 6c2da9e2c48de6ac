/*
 * Creates FSM objects through the application manager and gives each an instance id if it has
 * none. It keeps them in a NodeFsmQueue keyed by that id for lookup and deletion.
 */
package org.fenvira.core.microkernel.runtime;

import org.fenvira.core.microkernel.loader.NodeAppManager;

public class  NodeFsmControl 
{
	private NodeFsmQueue mFsmQueue;
	private NodeAppManager mAppMgr;
	private int mCurrentInstanceIdAssigning;
	
	public NodeFsmControl(FenviRaCoreControl nodecoreControl)
	{
		mFsmQueue = new NodeFsmQueue();
		mAppMgr = nodecoreControl.nodeAppMgr;
		mCurrentInstanceIdAssigning = 0;
	}
	
	public NodeFsm createFsm(int compId)
	{
		NodeFsm fsm = (NodeFsm)mAppMgr.createInstance(compId);
	    if (fsm != null)
		{
	    	fsm.setCompId(compId);
	    	// Cached objects that createInstance hands out again already carry an id, so they keep
	    	// it.
	    	if (fsm.getInstanceId() == 0)
	    	{
	    		int instanceId = assignInstanceId();
	    		fsm.setInstanceId(instanceId);
	    	}
	    	mFsmQueue.push(fsm);
		}
	    
	    return fsm;
	}
	
	public NodeFsm findFsm(int instanceId)
	{
		return mFsmQueue.find(instanceId);
	}
	
	public boolean deleteFsm(int instanceId)
	{
		return mFsmQueue.delete(instanceId);
	}

	/**
	 * Ids start at 1 and restart at 1 after overflow, so 0 is never issued and stays the
	 * unassigned mark.
	 */
	protected int assignInstanceId()
	{
		mCurrentInstanceIdAssigning++;
		if (mCurrentInstanceIdAssigning <= 0)
			mCurrentInstanceIdAssigning = 1;
		return mCurrentInstanceIdAssigning;
	}	
}
