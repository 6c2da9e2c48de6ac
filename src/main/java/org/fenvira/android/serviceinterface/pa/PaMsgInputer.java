/*
 * Moves messages that the app has queued in NodeMsgWrapper into the core. Each active call pops at
 * most one message and hands it to the core's message control for dispatch. It sends nothing
 * outward: sendMsg always returns false.
 */
package org.fenvira.android.serviceinterface.pa;

import android.util.Log;

import org.fenvira.android.serviceinterface.wrapper.NodeMsgWrapper;
import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.pam.PA;

/**
 * PA for the android handset.
 * PaMsgInputer的主要功能是从NodeMsgWrapper中读取消息，并交给core层分发。
 * 
 * 注：这个模块不需要timer
 */
public class PaMsgInputer extends PA {

	//从android层的消息包装器中获取数据放入到core层中。
	private NodeMsgWrapper mNodemsgWrapper;
	//本地调试信息输出的log标签
	private String mLogTag;
	
	public PaMsgInputer() {
		super();
		
		this.mNodemsgWrapper = NodeMsgWrapper.instance();
		this.mLogTag = "fenvira";
	}

	/**
	 * 活动，即放出一个用户消息到核心层中。
	 */
	public void active() {

		if( this.mNodemsgWrapper.isEmpty() == false ) {
			Log.d( this.mLogTag, "---- Entering the PaMsgInputer.active() and pop a msg now..." );
			
			// A null pop is ignored, so the queue is simply checked again on the next active call.
			TNodeMsg nodemsg = this.mNodemsgWrapper.pop();
			if( nodemsg == null ) {
				return;
			} 
			
			Log.d( this.mLogTag, "PaMsgInputer pop a request msg succeed and send to nodegapcore to dispatch..." );
			FenviRaCoreControl.instance().nodeMsgCtrl.dispatchMsg(nodemsg);
		}
	}

	/**
	 * 不发送任何数据，总是返回false。
	 */
	public boolean sendMsg( TNodeMsg nodemsg ) {
		return false;
	}

}
