/*
 * Keeps one long-lived socket to the push server and turns each received JSON text into a typed
 * message body that is handed to the app's handler. active() is the periodic entry point: while
 * the socket is closed and the push wrapper wants the channel, it tries, only when the timer has
 * expired, to open the socket with connectToServer() and then send the HTTP connect request with
 * sendConnect(). While the socket is open it either closes it on request or calls
 * processPushMessage(). mIsSocketLastOpen is the only state carried between calls, and the two
 * preallocated code buffers are reused on every send and receive.
 */
package org.fenvira.android.push.pa;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.fenvira.android.push.pushmsg.TImTransmitList;
import org.fenvira.android.push.pushmsg.TImTransmitReq;
import org.fenvira.android.push.pushmsg.TNotification;
import org.fenvira.android.push.pushmsg.TNotificationList;
import org.fenvira.android.push.wrapper.NodePushWrapper;
import org.fenvira.android.serviceinterface.wrapper.IAppContextWrapper;
import org.fenvira.android.serviceinterface.wrapper.FenviRaCoreWrapper;
import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.msgbus.nodetransport.NodeSocket;
import org.fenvira.core.msgbus.nodetransport.TCode;
import org.fenvira.core.pam.PA;
import org.fenvira.core.util.NodeSimpleTimer;

/**
 * 
 * 	10秒检测一次
 * 	主要功能：
 * 		1、当push的 开关打开时，以10秒的频率尝试建立长连接
 * 		- 保持长连接
 * 		- 处理推送消息
 * 		- 若长连接被服务器关闭，则关闭推送通道，等待重新打开
 * 		- 若长连接打开失败，则不执行后续动作
 * 		- 若长连接打开成功，则发送 connect
 * 		- 若 connect 发送不成功，则关闭连接，不执行后续动作
 * 		- 若 connect 发送成功，则开始接收推送消息
 * 	
 * 		2、当push的 开关关闭时，断开现有长连接
 * 
 */
public class PaPushClient extends PA
{
	/**
	 * Fallback endpoint, used only when no app context exists in the constructor; otherwise the
	 * constructor overwrites both values.
	 */
	private String    mNodeServerAddr     = "203.0.113.10";
	private int       mNodeServerPort     = 9090;
	private String    mLogTag             = "fenvira";
	/**
	 * True from a successful connect request until the channel is closed; active() uses it to tell
	 * a socket the server dropped from one that was never opened.
	 */
	private boolean   mIsSocketLastOpen;
	
	/**
	 * Reused for every request and every received push, so each use clears the buffer and then
	 * sets length to the bytes that are valid.
	 */
	private TCode     mSendCode           = new TCode(1024000);
	private TCode     mRecvCode           = new TCode(1024000);
	
	private NodeSocket    mSocket         = new NodeSocket();
	private NodeSimpleTimer   mTimer;
	
	
	public PaPushClient()
	{
		mSocket.setNeedWithHead(false);
		
		IAppContextWrapper     appContext = 
				FenviRaCoreWrapper.instance().getAppContextWrapper();
		// Without an app context the fallback endpoint above stays in use and only an error is
		// logged.
		if(appContext != null) {
			mNodeServerAddr    = appContext.getNodePushServerAddr();
			mNodeServerPort   = appContext.getNodePushServerPort();
		} else {
			Log.e(mLogTag,    "ERROR when new PaPushClient: "
					+ "Can not find appContextWrapper: FenviRaCoreWrapper.instance().getAppContextWrapper() return null. ");
		}
		
		// Started here, so the first connection attempt in active() waits until this timer first
		// reports a timeout.
		mTimer = new NodeSimpleTimer(10);
		mTimer.start();
		mIsSocketLastOpen = false;
	}

	/**
	 * Meant to be called repeatedly; a connect attempt needs all three: socket state 0, the
	 * wrapper asking for the channel, and an expired timer.
	 */
	@Override
	public void active() 
	{
		/* socket state 0: closed */
		if(mSocket.getSocketState() == 0  
				&& NodePushWrapper.instance().isNeedOpenPushChannel() 
				&& mTimer.timeOut()) {
			// Restarted before the attempt, so a failed open or a failed connect request waits a
			// full period before the next try.
			mTimer.start();
			
			// A closed socket with this flag still set means an established connection was lost;
			// the channel is closed through the wrapper and the flag cleared, and no reconnect is
			// tried on this pass.
			if(mIsSocketLastOpen) {
				Log.e(mLogTag, "The channel is closed by the remote push server and we wait to recconect to the server until the app is foreground again.");
				NodePushWrapper.instance().close();
				mIsSocketLastOpen  = false;
				return ;
			}
			
			boolean      isOpen = connectToServer();
			
			if(isOpen == false) {
				Log.e(mLogTag, "ERROR in PaPushClient.active(): connect to the node push server failed.");
				return ;
			}
			
			// Closing returns the socket to state 0 so the next period retries; the flag stays
			// false, so this failure is not later read as a server close.
			if(sendConnect() == false) {
				Log.e(mLogTag, "send connect to push server failed and we close the socket and try again.");
				mSocket.close();
				return ;
			}
			
			// Set only after both the open and the connect request succeed; the state-1 block
			// below runs in the same call, so the first receive follows at once.
			mIsSocketLastOpen  = true;
		}
		
		/* socket state 1: open */
		if(mSocket.getSocketState() == 1) {
			// A close request wins over reading; clearing the flag makes the next closed-state
			// pass a fresh connect instead of a server-close.
			if(NodePushWrapper.instance().isNeedClosePushChannel()) {
				mSocket.close();
				mIsSocketLastOpen   = false;
				Log.e(mLogTag,    "PaPushClient close the socket connection to the node push server.");
			} else {
				processPushMessage();
			}
		}
	}
	
	/**
	 * Handles at most one receive per call: the text is parsed once into a generic object to read
	 * msgName, then parsed again straight into the matching class, e.g.
	 * {"msgName":"TNotification",...} becomes a TNotification posted with what=1.
	 */
	private void processPushMessage()
	{
		mRecvCode.clear();
		boolean     isReceived = mSocket.receive(mRecvCode);
		
		if(isReceived == false) {
			Log.e(mLogTag, "Error in PaPushClient.active(): receive no msg from the server.");
			return ;
		}
		
		// A successful receive with no bytes means nothing arrived this cycle, so it returns
		// without logging an error.
		if(mRecvCode.length <= 0) {
			return ;
		}
		
		Log.d(mLogTag,    "Received code through nodesocket. length: " + mRecvCode.length);
		// Only the first length bytes belong to this message; the rest of the reused buffer may
		// hold older data. Bytes are decoded with the platform default charset.
		String      msgText = new String(Arrays.copyOfRange(mRecvCode.content, 0, mRecvCode.length));
		
		Log.d(mLogTag, msgText);
		
		// A parse exception is only logged and leaves msgObj null, so the null check below covers
		// both a thrown error and a null result.
		JSONObject       msgObj    = null;
		try {
			msgObj = JSON.parseObject(msgText);
		} catch(JSONException e) {
			Log.e(mLogTag, "ERROR in processPushMessage(): JSON.parseObject failed: " + e.getMessage());
		}
		
		if(msgObj == null) {
			Log.e(mLogTag, "ERROR in processPushMessage(): JSON.parseOject return null.");
			return ;
		}
		
		String           msgName   = msgObj.getString("msgName");
		TMsgBody         pushMsgBody = null;
		
		if(msgName == null) {
			Log.e(mLogTag, "ERROR in processPushMessage(): can not find msgName field in the push message.");
			return ;
		}
		
		// Only these four names are accepted; any other msgName is logged and the message dropped.
		if(msgName.equals("TImTransmitReq")) {
			TImTransmitReq      tmp  = JSON.parseObject(msgText, TImTransmitReq.class);
			if(tmp != null) {
				pushMsgBody  = tmp;
			}
		} else if(msgName.equals("TImTransmitList")) {
			TImTransmitList     tmp  = JSON.parseObject(msgText, TImTransmitList.class);
			if(tmp != null) {
				pushMsgBody  = tmp;
			}
		} else if(msgName.equals("TNotification")) {
			TNotification       tmp  = JSON.parseObject(msgText, TNotification.class);
			if(tmp != null) {
				pushMsgBody  = tmp;
			}
		} else if(msgName.equals("TNotificationList")) {
			TNotificationList   tmp  = JSON.parseObject(msgText, TNotificationList.class);
			if(tmp != null) {
				pushMsgBody  = tmp;
			}
		} else {
			Log.e(mLogTag, "ERROR in processPushMessage(): invalid msgName: " + msgName);
			return;
		}
		// Reached when the typed parse for an accepted name returned null.
		if(pushMsgBody == null) {
			Log.e(mLogTag, "ERROR in processPushMessage(): JSON object transfered to Push MsgBody failed.");
			return ;
		}
		
		/* 把 msgBody 放入 message 传给 handler，handler 不用再解析文本 */
		Message      message = new Message();
		message.what = 1;
		message.obj  = pushMsgBody;
		
		Handler        handler = NodePushWrapper.instance().getHandler();
		// With no handler registered the message is dropped after logging; it is not kept for
		// later.
		if(handler != null) {
			handler.sendMessage(message);
			Log.i(mLogTag, "Get the handler for push msg " + msgName + " success and send the message to notify the handler to process.");
		} else {
			Log.e(mLogTag, "Get the handler failed for push msg " + msgName);
		}
	}
	
	/**
	 * Builds one HTTP POST with a JSON body holding the user id and sends it in a single send
	 * call; returns true when that send succeeds, without reading any reply.
	 */
	private boolean sendConnect()
	{
		boolean result = false;
		Log.i(mLogTag, "Begin to send connect message to the node push server.");
		String   connectMsgHeader = 
				"POST /push/connect HTTP/1.1\r\n" 
				+ "Content-Type: application/json; charset=UTF-8\r\n" 
				+ "Connection: keep-alive\r\n" 
				+ "Content-Length: ";

		String userId  = "";
		if(FenviRaCoreWrapper.instance().getAppContextWrapper() != null) {
			userId = FenviRaCoreWrapper.instance().getAppContextWrapper().getUserId();
		}
		// An empty id or one starting with '-' is refused before anything is sent, which makes
		// active() close the socket and retry next period.
		if(userId.isEmpty() || userId.startsWith("-")) {
			Log.i(mLogTag, "ERROR! send connect to node push server failed. userId is invalid: " + userId);
			return result;
		}
		
		String msgBody = "{\r\n"
			+ "\"apiKey\":\""
			+ "YOUR_API_KEY"
			+ "\",\"secretKey\":\""
			+ "YOUR_SECRET_KEY" 
			+ "\",\"deviceToken\":\""
			+ ""
			+ "\",\"userId\":\"" 
			+ userId
			+ "\"}";
		
		// Content-Length is the body's String length, e.g. a 120-character body gives
		// "Content-Length: 120"; the blank line (\r\n\r\n) then separates headers from body.
		int    lenStr = msgBody.length();
		String msgContentLength = String.valueOf(lenStr);
		String connectMsg = connectMsgHeader + msgContentLength + "\r\n\r\n" + msgBody;
		
		mSendCode.clear();
		
		// Encoded with the platform default charset, then copied from offset 0 so the buffer holds
		// exactly this request.
		byte[] bufConnectMsg = connectMsg.getBytes();
		System.arraycopy(bufConnectMsg, 0, mSendCode.content, 0,   bufConnectMsg.length);
		mSendCode.length = bufConnectMsg.length;
		
		boolean       res = mSocket.send(mSendCode);
		
		if(res == true) {
			Log.i(mLogTag, "Ok! send connect to node push server succeed. userId: " + userId);
			Log.i(mLogTag, "HTTP connect msg header: \r\n" + connectMsgHeader + msgContentLength);
			result = true;
		} else {
			Log.i(mLogTag, "ERROR! send connect to node push server failed. userId: " + userId);
			Log.i(mLogTag, "HTTP connect msg header: \r\n" + connectMsgHeader + msgContentLength);
		}
		
		return result;
	}
	
	private boolean connectToServer()
	{
		// Success leaves the socket in state 1, which lets active() move on to the connect
		// request.
		boolean        result = mSocket.openAsClient(mNodeServerAddr, mNodeServerPort);
			
		if(result == true) {
			Log.i(mLogTag, "Connecting to the node push server " + mNodeServerAddr + ":" + mNodeServerPort + " succeed.");
		} else {
			Log.e(mLogTag, "Connecting to the server "+mNodeServerAddr+":"+mNodeServerPort+" failed.");
		}
		
		return result;
	}

	@Override
	public boolean sendMsg(TNodeMsg msg) 
	{
		return false;
	} 

}
