/*
 * Sends core messages to the server as HTTP requests and turns HTTP responses back into core
 * messages. sendMsg looks up the HttpRequestMap registered for the message name, has its
 * translator build an HttpRequestMessage, connects on first use, serialises the request into
 * mSendCode and writes it to the socket. active, called repeatedly, runs the timeout check every
 * TIMER_VALUE seconds, then reads from the socket and parses the response. It finds the map again
 * by the RequestPath header, translates the body and posts it to the Handler registered in
 * NodeMsgWrapper for that message id.
 */
package org.fenvira.android.serviceinterface.pa;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.fenvira.android.serviceinterface.wrapper.FenviRaCoreWrapper;
import org.fenvira.android.serviceinterface.wrapper.NodeMsgWrapper;
import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.msgbus.nodetransport.INodeChunksBuffer;
import org.fenvira.core.msgbus.nodetransport.NodeSocket;
import org.fenvira.core.msgbus.nodetransport.TCode;
import org.fenvira.core.pam.PA;
import org.fenvira.core.util.NodeSimpleTimer;
import org.fenvira.plugin.pa.http.config.HttpRequestMap;
import org.fenvira.plugin.pa.http.config.HttpRequestMapConfig;
import org.fenvira.plugin.pa.http.handler.HttpResponseParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpSocketChunksBuffer;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;

/**
 * 以HTTP连接的形式访问服务的PA
 * 
 * 注：这个PA接受TCP链接的PDU，但发送出去的内容为http请求报文
 *  
 *  注意：需要启动timer
 */
public class PaHttpClient extends PA {
	
	//发送到服务器端的原始报文
	private TCode mSendCode;
	//接收来自服务器端的原始报文
	private TCode mRecvCode;

	//http请求消息信息
	private NodeSocket mSocket;
	/**
	 * Shared table of request maps, looked up by message name when sending and by URL path when a
	 * response arrives.
	 */
	private HttpRequestMapConfig mHttpRequestMapConfig;
	
	//服务器地址和port
	private String mServerAddr;
	/**
	 * The address and port are read once in the constructor, so later changes in the app context
	 * wrapper do not reach an existing client.
	 */
	private int mServerPort;
	
	//本地调试信息输出的log标签
	private String mLogTag;
	
	//超时检查
  private NodeSimpleTimer mTimer;    //用来检查http请求超时的情况
  /**
   * The interval given to the timer, also passed to the timeout handler each time the timer fires.
   */
  private static final int TIMER_VALUE = 2;    //检查间隔为2秒
  private HttpTimeoutHandler mHttpTimeoutHandler;
	
	public PaHttpClient()
	{
    // The send and receive buffers hold 1024000 bytes each; the HTTP receive chunk buffer is ten
    // times that, 10240000 bytes.
    this.mSendCode = new TCode( 1024000 );
    this.mRecvCode = new TCode( 1024000 );

    this.mHttpRequestMapConfig = HttpRequestMapConfig.instance();
    this.mSocket = new NodeSocket();
    INodeChunksBuffer httpChunksBuffer = new HttpSocketChunksBuffer( 1024000*10 );
    this.mSocket.setNeedWithHead(false);
    this.mSocket.setRecvChunksBuffer( httpChunksBuffer );

    this.mServerAddr = FenviRaCoreWrapper.instance().getAppContextWrapper().getNodeServerAddr();
    this.mServerPort = FenviRaCoreWrapper.instance().getAppContextWrapper().getNodeServerPort();
    this.mLogTag = "fenvira";
    
    //初始化超时检查的内容
    this.mTimer = new NodeSimpleTimer( PaHttpClient.TIMER_VALUE );
    this.mHttpTimeoutHandler = new HttpTimeoutHandler();
    this.mTimer.start();
	}


	/**
	 * 活动，即检查超时并处理来自服务器的应答。
	 */
	public void active() {
	  //1、每次active的时候首先检查等待服务器回应的报文中，是否有超时的情况，检查间隔为2秒钟。
	  if( this.mTimer.timeOut() ) {
	    // Passes the interval to the timeout handler, then restarts the timer so the next check
	    // waits another full interval.
	    this.mHttpTimeoutHandler.doForEach( PaHttpClient.TIMER_VALUE );
	    this.mTimer.start();
	  }
	  
		//2、如果已经连接，就通过socket检查是否有数据返回
		if( this.mSocket.getSocketState() != 0 )
		{
			//2.1、接收数据
			this.mRecvCode.clear();
			// Reached only once sendMsg has connected (state non-zero). The buffer is cleared
			// first so its length reflects only this receive. A false result ends the pass, and a
			// successful receive with length 0 also does nothing.
			boolean rt = this.mSocket.receive( this.mRecvCode );
			if( rt == false ) {
				Log.e(this.mLogTag, "Error in PaHttpClient.active(): receive no msg from the server." );
				return;
			}
			
      //2.2 如果接受有到数据，那么就进行解析报文，并发送消息到本地core中
			if( this.mRecvCode.length > 0 ) {
			  Log.d( this.mLogTag, "Received code through nodesocket. length: " + mRecvCode.length );
			  
	      //2.3、将报文解析并映射到响应的msgID上，并且转换为NodeMsg，发送出去
	      HttpResponseMessage mHttpResponse = HttpResponseParser.parse( this.mRecvCode.content, this.mRecvCode.length );
	      // Each failure below logs and returns, so the response is dropped and the handler
	      // registered for it is not removed.
	      if( mHttpResponse == null ) {
	      	Log.e(this.mLogTag, "ERROR in PaHttpClient.active(): parse and create a httpReponse object failed." );
	      	return;
	      }
	      // The response is matched to its request only through this header's path value, which is
	      // looked up in requestMapsByPath.
	      String requestPath = (String)mHttpResponse.getHeader( "RequestPath" );
        if( requestPath == null ) {
          Log.e( this.mLogTag, "ERROR in PaHttpClient.active(): can not find RequestPath header in httpResponse.");
          return;
        }
        
	      HttpRequestMap requestMap = this.mHttpRequestMapConfig.requestMapsByPath.get( requestPath );
	      if( requestMap == null ) {
          Log.e( this.mLogTag, "ERROR in PaHttpClient.active(): Cannot find httpRequestMap for RequestPath: " + requestPath );
          return;
	      }
	      
	      // The translator is fetched here by msgId, but in sendMsg by msgName.
	      BaseTranslator tsl = requestMap.translator.getTranslator(requestMap.msgId);
	      if(tsl == null){
	    	  Log.e( this.mLogTag, "ERROR in PaHttpClient.active(): requestMap.translator.getTranslator() ERROR: Cannot find Translator for msgID: " + requestMap.msgId);
          return;
	      }

	      // The logs report the response as msgId + 1, while the handler is still looked up and
	      // removed under msgId itself.
	      TMsgBody response = tsl.transToNodeMsgResponse( mHttpResponse );
	      
	      if( response == null ) {
	      	Log.e(this.mLogTag, "ERROR in PaHttpClient.active(): translator.transToNodeMsgResponse() ERROR: Convert to nodemsg response failed for msgID: " + ( requestMap.msgId + 1 ) );
          return;
	      }
	      
	      //将响应消息传递到界面上
	      Message msg = new Message();
	      // what is 0 for every response; the translated TMsgBody travels in obj.
	      msg.what = 0;
	      msg.obj = response;
				
				// The handler is removed after this lookup whether or not one was found, so each
				// registration serves a single response.
				Handler mHandler = (Handler)NodeMsgWrapper.instance().getHandler( requestMap.msgId );
				if (mHandler != null) {
					mHandler.sendMessage(msg);
					Log.i(this.mLogTag, "Get the handler for response msg "+ (requestMap.msgId + 1)
							+ " success and send the message to notify the Activity to handle.");
				} else {
					Log.e(this.mLogTag, "Get the handler failed for response msg "
							+ (requestMap.msgId +1));
				}
				
				//必须移除对应的handler
				NodeMsgWrapper.instance().remove(requestMap.msgId);
			}
		}
	}

	/**
	 * 发送数据到服务器端。
   * 这里的TCode是以http请求的形式发送到服务器
	 */
	public boolean sendMsg( TNodeMsg nodemsg ) {
		
		Log.d( this.mLogTag, "---- Entering the PaHttpClient.sendMsg() now..." );
		
		//1、需要查看对应的http报文映射集，看是否有本msg请求对应的http请求数据内容
		HttpRequestMap requestMap = this.mHttpRequestMapConfig.requestMapsByMsgId.get( nodemsg.msgName );
		// Requests are keyed by msgName in requestMapsByMsgId; a name with no map returns false
		// before anything is built or sent.
		if( requestMap == null ) {
			Log.e(this.mLogTag, "ERROR in PaHttpClient.sendMsg(): Cannot find httpRequestMap for msgID: " + nodemsg.msgName );
			return false;
		}
		
	    BaseTranslator tsl = requestMap.translator.getTranslator(nodemsg.msgName);
	    if(tsl == null){
	    	Log.e(this.mLogTag, "ERROR in PaHttpClient.sendMsg(): requestMap.translator.getTranslator() failed: Cannot find Translator for msgID: " + nodemsg.msgName );
	    	return false;
	    }
		
		//2、转换消息为http请求
		HttpRequestMessage httpRequest = tsl.convertToHttpRequest(nodemsg, requestMap.urlPath, requestMap.method );
    if( httpRequest == null ) {
    	Log.e(this.mLogTag, "ERROR in PaHttpClient.sendMsg(): translator.convertToHttpRequest failed for msgID: " + nodemsg.msgName );
      return false;
    }
    
    // rt stays false unless the socket send succeeds.
    boolean rt = false; 
		//3、到指定的服务连接，并通过socket发送报文
		if( this.mSocket.getSocketState() == 0 )
		{
			// Connects on the first send (state 0); later sends reuse the open socket without
			// reconnecting.
			boolean isOpen = this.connectToServer(); 
			if( isOpen == false ) {
	    	Log.e(this.mLogTag, "ERROR in PaHttpClient.sendMsg(): connect to the server failed." );
				return rt;
			}
		}

		Log.i( this.mLogTag, "The socket is connected and now get the pdu to send." );
		
		// The send buffer is cleared so getPdu writes only this request. If getPdu fails, the
		// method returns false and nothing is written to the socket.
		this.mSendCode.clear();
		if (httpRequest.getPdu(mSendCode) == true) {
			Log.i(this.mLogTag, "Getting the  http request pdu succeed and now send the code to socket.");
			rt = this.mSocket.send( this.mSendCode );
			
      if( rt == true ) {
        Log.i(this.mLogTag, "Ok! Sending the http request " + requestMap.urlPath + " " + nodemsg.msgName + " to the fenvira server succeed." );
      }
      else {
        Log.i(this.mLogTag, "Ok! Sending the http request " + requestMap.urlPath + " " + nodemsg.msgName + " to the fenvira server failed." );
      }
		} else {
        Log.i(this.mLogTag, "Getting the http request pdu failed." );
        return false;
		}
		
		return rt;
	}

	
	/**
	 * 建立连接到服务器。
	 * 
	 * @return
	 * 		true的话，可以进行正家数据的收发。
	 */
	private boolean connectToServer()
	{
		// Uses the address and port captured in the constructor.
		if( this.mSocket.openAsClient( this.mServerAddr, this.mServerPort ) ) {
			Log.i( this.mLogTag, "Connecting to the node server "+ this.mServerAddr + ":" + this.mServerPort
					+ " succeed." );
			return true;
		} else {
			Log.e( this.mLogTag, "Connecting to the node server "+ this.mServerAddr + ":" + this.mServerPort
					+ " failed." );
			return false;
		}
	}
}
