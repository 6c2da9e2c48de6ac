/*
 * Base class for tasks. Subclasses handle incoming messages. Outgoing messages are stamped with
 * the task's compId, local physical address and instance id, then passed to the message control of
 * the shared core instance. Timers are created and stopped through the core's timer control.
 * Construction and finalisation update task counters.
 */
package org.fenvira.core.microkernel.runtime;

import org.fenvira.core.common.TTimerMark;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeStatis;
import org.fenvira.core.util.TCounterType;

public abstract class NodeTask extends NodeFsm 
{
	public NodeTask()
	{
		NodeStatis.instance().addCounter(TCounterType.counter_task_construct);
	}
	
	@Override
	public void finalize()
	{
		NodeStatis.instance().addCounter(TCounterType.counter_task_destruct);
	}
	
	public abstract void onMessage(TNodeMsg nodeMsg);
	
	/**
	 * The default reaction only prints the task's compId and instance id; subclasses can override
	 * it.
	 */
	public void onTimeOut(int timerKey, TTimerMark timerMark)
	{
		System.out.println("== The task time out! logAddr: " +
				this.getCompId() + ", instanceId: " + this.getInstanceId());
	}
	
	public void sendMsg(TNodeMsg nodemsg)
	{
		if (FenviRaCoreControl.instance().envs.displayDebug > 0)
		     System.out.println("[" + FenviRaCoreControl.instance().envs.processName  + "]  Ok! The nodetask " + 
				 this.getClass().getSimpleName() +  " sending out the msg " + nodemsg.msgName + " now...");
	
		// Fill logAddr with the local compId
		nodemsg.oAddr.logAddr = this.getCompId();
		
		// Fill phyAddr with the local phyAddr
		nodemsg.oAddr.phyAddr = FenviRaCoreControl.instance().envs.getPhyAddr();
		
		// Fill taskInstID with local instanceId
		nodemsg.oAddr.taskInstID = this.getInstanceId();
		
		// Dispatch the message
		FenviRaCoreControl.instance().nodeMsgCtrl.dispatchMsg(nodemsg);
	}
	
	public int setTimer(int timerId, TNodeMsg nodemsg)
	{
		return FenviRaCoreControl.instance().nodeTimerCtrl.createTimer(timerId, nodemsg, this);
	}
	
	public boolean stopTimer(int timerKey)
	{
		return FenviRaCoreControl.instance().nodeTimerCtrl.stopTimer(timerKey);
	}
	
	/**
	 * Sends a fixed message to logical address 1 with this task's instance id in the target
	 * address. It goes through sendMsg, which sets the origin fields.
	 */
	public void endTask()
	{
		NodeStatis.instance().addCounter(TCounterType.counter_task_end);

		// Notify the core that this task has ended
		TNodeMsg nodeMsg = new TNodeMsg();
		nodeMsg.oAddr.logAddr = this.getCompId();
		nodeMsg.tAddr.logAddr = 1;
		nodeMsg.tAddr.taskInstID = this.getInstanceId();
		nodeMsg.tAddr.phyAddr = 0;
		nodeMsg.dialogType = 2;
		nodeMsg.msgName = 3;
		nodeMsg.msgType = 0;
		this.sendMsg(nodeMsg);
	}

}
