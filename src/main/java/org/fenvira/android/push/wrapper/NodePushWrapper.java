/*
 * Keeps the Android Handler for incoming pushes and a flag saying whether the push channel should
 * be opened or closed. open starts the core thread, records the handler and sets the open request;
 * close sets the close request; the isNeed methods let another part of the program poll the flag.
 * One shared instance is reached through instance().
 */
package org.fenvira.android.push.wrapper;

import android.os.Handler;
import android.util.Log;

import org.fenvira.android.serviceinterface.wrapper.FenviRaCoreWrapper;

/**
 * 推送渠道的包装器。
 * 保存接收推送信息的handler，并记录push通道是否需要开启或关闭。
 */
public class NodePushWrapper {

	/**
	 * Created on the first instance() call and never reset in this class.
	 */
	private static NodePushWrapper _instance = null;
	
	private Handler mNodePushAndroidHandler;
	private String mLogTag = "fenvira";
	
	/**
	 * Values of mChannelStatusIndication. It starts at NONE and only open and close change it, so
	 * once either has been called it does not go back to NONE here.
	 */
	public static final int NODE_PUSH_CHANNEL_NONE = 0;
	public static final int NODE_PUSH_CHANNEL_NEED_OPEN = 1;
	public static final int NODE_PUSH_CHANNEL_NEED_CLOSE = 2;

	// 用来作为NodePushCore是否需要开启或关闭push通道的指示标志
	private int mChannelStatusIndication = 0;
	
	public NodePushWrapper( )
	{
		
	}
	
	/**
	 * 打开nodegap的push渠道通信服务。
	 * 
	 * @param handler
	 * 		收到信息的handler
	 * @return
	 * 		总是返回true
	 */
	public boolean open( Handler handler )
	{
		//如果没有启动core，就需要启动。
		FenviRaCoreWrapper.instance().startThread();
		Log.d( mLogTag, "---- Entering NodePushWrapper.open() now..." );
		
		// The handler is kept after close, so getHandler still returns it until open is called
		// again with another handler.
		mNodePushAndroidHandler = handler;
		mChannelStatusIndication = NODE_PUSH_CHANNEL_NEED_OPEN;
		return true;
	}

	/**
	 * 关闭nodegap的push通信渠道
	 * 
	 * @return
	 * 		总是返回true
	 */
	public boolean close()
	{
		mChannelStatusIndication = NODE_PUSH_CHANNEL_NEED_CLOSE;
		return true;
	}
	
	public Handler getHandler(){
		return mNodePushAndroidHandler;
	}
	
	/**
	 * 判断push通道是否需要打开
	 * 
	 * @return
	 * 		true的话，表示需要打开推送通道
	 */
	public boolean isNeedOpenPushChannel()
	{
		if( mChannelStatusIndication == NODE_PUSH_CHANNEL_NEED_OPEN )
			return true;
		else
			return false;
	}

	/**
	 * 判断push通道是否需要关闭
	 * 
	 * @return
	 * 		true的话，表示需要关闭推送通道
	 */
	public boolean isNeedClosePushChannel()
	{
		if( mChannelStatusIndication == NODE_PUSH_CHANNEL_NEED_CLOSE )
			return true;
		else
			return false;
	}
	
	public static NodePushWrapper instance() {

        if (_instance == null)
                _instance = new NodePushWrapper();

        return _instance;
	}
}
