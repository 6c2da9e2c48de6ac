/*
 * Creates one-shot timers for tasks and turns expiries into messages. createTimer reads the delay
 * for a timerId from the environment's timer table and queues an item under a new key. Each
 * elapsed second, doForEach counts the queue down. Expired items come back to onTimeOut, which
 * queues a message for the owning task with timerId and timerKey in its body.
 */
package org.fenvira.core.microkernel.runtime;

import org.fenvira.core.common.TTimerMark;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.msgbus.nodemsgdef.TTimerMsg;

public class NodeTimerControl 
{
    private FenviRaCoreControl mNodecoreControl;	
    
	private NodeTimerQueue mNodeTimerQueue;
	
	private int mCurrTimerKey;
	
	public NodeTimerControl(FenviRaCoreControl nodecoreControl)
	{
		mNodecoreControl = nodecoreControl;
		mNodeTimerQueue = new NodeTimerQueue(nodecoreControl);
		mCurrTimerKey = 0;
	}
	
	/**
	 * Returns the new key, which is at least 1, or 0 when timerId is unknown, so 0 means no timer
	 * was created.
	 */
	public int createTimer(int timerId, TNodeMsg nodemsg, NodeTask task)
	{
		// Create an TimerItem
		TTimerItem timerItem = new TTimerItem();
		timerItem.appKey = task.getCompId();
		timerItem.instanceId = task.getInstanceId();
		timerItem.timerId = timerId;
		
		// Get the timer delay, left, num, mark... from timerId
		TTimerMark timerMark = mNodecoreControl.envs.timerEnvs.getTimerMark(timerId);
		if (timerMark != null)
		{
			timerItem.timerDelay = timerMark.timerDelay;
			timerItem.timerLeft = timerItem.timerDelay;
			timerItem.timerNum = 1;
			timerItem.timerKey = createTimerKey();
			
			// Add the timerItem into the queue
			mNodeTimerQueue.push(timerItem);
			
			return timerItem.timerKey;
		}
		else
		{
			System.out.println("ERROR in FenviRaCoreControl.createTimer(): The timerId " +
			        timerId + "is invalid. Please check the timer.conf file.");
			return 0;
		}			
	}
	
	public void doForEach(int timeElapsedSec)
	{
		mNodeTimerQueue.doForEach(timeElapsedSec, this);
	}
	
	public void onTimeOut(TTimerItem timerItem)
	{
		TNodeMsg nodemsg = new TNodeMsg();
		nodemsg.dialogType = 1;
		nodemsg.msgName = 2;
		nodemsg.oAddr.logAddr = 1;    // Message is sent from the system
		nodemsg.tAddr.logAddr = timerItem.appKey;
		nodemsg.tAddr.taskInstID = timerItem.instanceId;
		nodemsg.msgType = 0;
		
		// TimeOutMsg msgBody
		TTimerMsg msgBody = new TTimerMsg();
		msgBody.timerId = timerItem.timerId;
		msgBody.timerKey = timerItem.timerKey;
		
		// Attach the msgBody into nodemsg
		nodemsg.msgBody = msgBody;
		
		// Send message to incoming queue
		mNodecoreControl.nodeMsgCtrl.sendMsg(nodemsg);
	}
	
	/**
	 * Returns true even when the key is not queued, for example after the timer has already fired.
	 */
	public boolean stopTimer(int timerKey)
	{
		return mNodeTimerQueue.delete(timerKey);
	}
	
	/**
	 * Keys run from 1 and restart at 1 after overflow, so 0 is never a valid key.
	 */
	private int createTimerKey()
	{
		mCurrTimerKey ++;
		if (mCurrTimerKey <= 0)
			mCurrTimerKey = 1;
		
		return mCurrTimerKey;
	}
}
