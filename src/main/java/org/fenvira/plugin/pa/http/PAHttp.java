/*
 * Runs an HTTP front end for the node message bus. Each active() call polls the socket once,
 * parses any received request, and then does one of two things: media uploads are answered
 * directly, and other requests are turned into node messages by HttpDispatcher and handed to the
 * core. Replies come back through sendMsg, which asks the dispatcher to rebuild an HTTP response
 * and writes it on the connection recorded in the message's control header. A timer checked on
 * every poll sweeps the connections. The receive and send TCode buffers are allocated once and
 * reused on every call.
 */
package org.fenvira.plugin.pa.http;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.fenvira.core.microkernel.runtime.FenviRaCoreControl;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.msgbus.nodetransport.NodeSocketServer;
import org.fenvira.core.msgbus.nodetransport.TCode;
import org.fenvira.core.pam.PA;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.core.util.NodeSimpleTimer;
import org.fenvira.plugin.pa.http.config.HttpConfig;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpSocketChunksBuffer;
import org.fenvira.plugin.pa.http.httpmsg.HttpStatus;
import org.fenvira.plugin.pa.http.httpmsg.HttpVersion;
import org.fenvira.plugin.pa.media.MediaHandler;
import org.fenvira.plugin.pa.media.im.ImMediaHandler;
import org.fenvira.plugin.pa.media.image.SingleImageHandler;
import org.fenvira.plugin.pa.media.portrait.PortraitHandler;
import org.fenvira.plugin.pa.media.rich.RichMediaHandler;

/**
 * Http Protocol Adapter class
 * 
 */
public class PAHttp extends PA
{

	/**
	 * Period passed to the link-check timer; each time it expires, doCheckLink sweeps the
	 * connections.
	 */
	private static final int LIVE_LINK_CHECK_TIMER = 60;

	/**
	 * Component id of the first HTTP adapter, also used by HttpDispatcher as the origin address.
	 * Subtracting it from getCompId() gives the offset added to the configured port.
	 */
	private static final int PA_ID_HTTP_BASE = 21;
	
	/**
	 * Read from HttpConfig once, when the class loads, so later config changes do not move the
	 * port.
	 */
	private static final int DEFAULT_PORT = HttpConfig.getHttpConfig().listenPort;
	
	FenviRaCoreControl fenviraCtrl;
	NodeSocketServer nodeSocketServer;
	HttpDispatcher httpDispatcher;
	/**
	 * Shared buffers reused across calls: recvCode is cleared before each poll, and sendCode is
	 * overwritten by each sendMsg.
	 */
	TCode recvCode, sendCode;

	private NodeSimpleTimer mTimer;
	
	//media
		ImMediaHandler imMediaHandler;
		/**
		 * One instance of each handler serves all requests; getMediaHandler picks among them by
		 * request path.
		 */
		PortraitHandler portraitHandler;
		RichMediaHandler richMediaHandler;
		SingleImageHandler singleImageHandler;

	public PAHttp()
	{
		fenviraCtrl = FenviRaCoreControl.instance();
	    nodeSocketServer = new NodeSocketServer();
	    // Set before the server socket is opened, so every connection gathers its incoming chunks
	    // with HttpSocketChunksBuffer.
	    nodeSocketServer.setRecvChunksBufferClass(HttpSocketChunksBuffer.class);
	    httpDispatcher = new HttpDispatcher();
	    // 1024000<<1 gives 2048000 bytes, twice the send buffer, so larger uploads can be
	    // received.
	    recvCode = new TCode((1024000<<1));
		NodeLogger.instance().kinfo("PAHttp recvCode buffer size = "+recvCode.content.length);
	    // sendMsg copies each whole response into this buffer, so a response must not exceed
	    // 1024000 bytes.
	    sendCode = new TCode(1024000);
		NodeLogger.instance().kinfo("PAHttp sendCode buffer size = "+sendCode.content.length);
        
        // Started at construction, so the first sweep can happen only after one full period.
        mTimer = new NodeSimpleTimer(LIVE_LINK_CHECK_TIMER);
        mTimer.start();
        
        imMediaHandler = new ImMediaHandler();
        portraitHandler = new PortraitHandler();
        richMediaHandler = new RichMediaHandler();
        singleImageHandler = new SingleImageHandler();
	}

	@Override
	public void active()
	{
		// Receiving comes before the link check, so a connection that just delivered data is
		// handled before any sweep.
		doRecvCode();
		doCheckLink();
	}

	protected void doCheckLink()
	{
        // The timer is restarted only after a sweep, so sweeps happen at most once per period.
        if (mTimer.timeOut()) {
            nodeSocketServer.getConnectionManager().checkConnection();
            mTimer.start();
            NodeLogger.instance().stats("NodeSocketServer stats: connections left: "+nodeSocketServer.getConnectionManager().size());
        }
	}

/**
 * do as follows:
 * 1. receive some http request message
 * 2. parse the http request message
 * 3. judge the request message to see if it is a media request. Do according to the two different conditions.
 * 4-1. if it is a media request, handle it to send out a response;
 * 4-2. if not, convert it to a nodemsg and dispatch it.
 * 
 */
	protected void doRecvCode()
	{
		// Clears the previous poll's length and content so they cannot be mistaken for new data.
		recvCode.clear();
		
		// While the socket reports state 0, the server is opened here on this poll, before accept
		// and receive run.
		if (nodeSocketServer.getSocketState() == 0) {
			// Example: with listenPort 8080 and component id 23, this gives 8080+23-21 = 8082.
			int serverPort = DEFAULT_PORT+this.getCompId()-PA_ID_HTTP_BASE;
			NodeLogger.instance().kinfo("PAHttp server  listening on port: "+serverPort);
			nodeSocketServer.openAsServer(serverPort);
		}
		
		nodeSocketServer.accept();

		// When nothing arrives this returns false and the poll ends without further work.
		boolean received = nodeSocketServer.receive(recvCode);
		
		if (received) {

			// Copies only the received length, because the shared buffer is larger and may hold
			// old bytes past it.
			byte[] content = Arrays.copyOfRange(recvCode.content, 0, recvCode.length);
			HttpRequestMessage httpRequestMessage = HttpRequestParser.parse(content);

			if (fenviraCtrl.envs.displayMsg>0) {
				NodeLogger.instance().msg("\n---------------------------------------------------");
				NodeLogger.instance().msg("PaHttp receive data, length: "+recvCode.length+"\n");
				// Media bodies are binary, so only a placeholder is logged for them.
				if ( !httpRequestMessage.contentTypeIsMedia() ) {
					NodeLogger.instance().msg(new String(Arrays.copyOfRange(recvCode.content, 0, recvCode.length)));
				} else {
					NodeLogger.instance().msg("[the media data]\n");
				}

				NodeLogger.instance().msg("---------------------------------------------------\n");
			}
			
			
			if ( httpRequestMessage.contentTypeIsMedia() ) {
				try {
					HttpResponseMessage resp = initHttpResponseMessage();//create a http response
					// A null result means the prepared resp is sent as is, including when no
					// handler matches the path. A non-null result falls through and is dispatched
					// as a normal request.
					httpRequestMessage = handleMedia(httpRequestMessage, resp);	
					if (httpRequestMessage == null) { //没有异常。媒体处理完毕，并发出媒体响应
							// The handler may have replaced the body, so Content-Length is
							// recomputed before sending.
							int length = resp.getBodys().length;
							resp.getHeaders().put("Content-Length", String.valueOf(length));
							directSendResponse(resp, recvCode.connectionId);
							return;
					}
				} //some exception happens in handling the media.
				catch (Exception e) { 
					// Still the parsed request here, because the exception stopped the assignment
					// from handleMedia.
					NodeLogger.instance().error("Exception happens when handle media. The request url is "+ httpRequestMessage.getRequestPath()+",Exception: "+e.getMessage());
					e.printStackTrace();
					
					HttpResponseMessage responseMessage = httpDispatcher.createHttpResponseMessage(404, httpRequestMessage.getRequestPath());
					directSendResponse(responseMessage, recvCode.connectionId);// send a http response with the message.
					
					return;
				}
			} 
			
			NodeLogger.instance().debug("Begin to convert to nodemsg. The request url is "+ httpRequestMessage.getRequestPath()+"...");
			
			// Null when no request map matches the path or the translator produces no body.
			TNodeMsg nodemsg = httpDispatcher.dispatch(httpRequestMessage, recvCode.connectionId); //dispatch the message
			
			if (nodemsg != null) {
				// dispatch
				NodeLogger.instance().debug("Convert to nodemsg succeed and begin to dispatch nodemsg. msgName="+nodemsg.getMsgName()+"...");
				// The reply returns later through sendMsg, using the connection id carried in the
				// control header.
				fenviraCtrl.nodeMsgCtrl.dispatchMsg(nodemsg);
			} else {
				// no translator for the msg
				HttpResponseMessage responseMessage = httpDispatcher.createHttpResponseMessage(404, httpRequestMessage.getRequestPath());
				// directSendResponse closes the connection after this 404, even if the client
				// asked for keep-alive.
				directSendResponse(responseMessage, recvCode.connectionId);
			}
		}
	}

	@Override
	public boolean sendMsg(TNodeMsg nodemsg)
	{
	    if (fenviraCtrl.envs.displayDebug>0) {
            NodeLogger.instance().debug("--------------------------------------"+"PaHttp send out http response message . oAddr: "+nodemsg.oAddr.logAddr+", tAdrr: "+nodemsg.tAddr.logAddr+"--------------------------------------");
        }
		
		// Null when no request map is found for msgName minus one, as inverter looks it up; then
		// nothing is sent.
		ResponseObject responseObject = httpDispatcher.inverter(nodemsg);
		if (responseObject == null) {
			// no request map for the nodemsg
			return false;
		}
		int connectionId = responseObject.connectionId;
		boolean keepAlive = responseObject.keepAlive;
		HttpResponseMessage response = responseObject.httpResponseMessage;
		byte[] bytes = response.toBytes();
		int length = bytes.length;
		System.arraycopy(bytes, 0, sendCode.content, 0, length);
		sendCode.length = length;
		sendCode.connectionId = connectionId;
		if (fenviraCtrl.envs.displayMsg>0) {
			NodeLogger.instance().msg("The PaHttp send out a response msg: \n" + new String(bytes) );
			NodeLogger.instance().msg("\n[Keep-Alive: " + keepAlive + "]\n" );
		}
		
		boolean sendState = nodeSocketServer.send(sendCode);
		
		// Keep-alive connections stay open for later requests and are left to the periodic sweep
		// in doCheckLink.
		if (!keepAlive) {
			nodeSocketServer.closeConnection(connectionId);
		}
		return sendState;

	}

	
/**
 * Returns null when no handler matches the path; otherwise returns whatever the handler returns.
 */
private HttpRequestMessage handleMedia (HttpRequestMessage httpRequestMessage, HttpResponseMessage resp) {
		HttpRequestMessage result = null;
		MediaHandler handler = getMediaHandler(httpRequestMessage);
		if (handler != null) {
			NodeLogger.instance().debug("Entering mediaHandler.handle()...\n");
			result = handler.handle(httpRequestMessage, resp);
		}
		return result;
	}
	
	/**
	 * initialize a HttpResponseMessage object.
	 * @return HttpResponseMessage
	 */
	private HttpResponseMessage initHttpResponseMessage() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Server", "fenvira server");
		HttpStatus httpStatus = HttpStatus.SUCCESS_OK;
		// Default 200 body, sent unchanged if the handler does not replace it.
		String bodyJson = "{\"respCode\":200}";//templet
		byte[] bodys = bodyJson.getBytes();
		headers.put("Content-Length", String.valueOf(bodys.length));
		HttpResponseMessage httpResponseMessage = new HttpResponseMessage(
				HttpVersion.HTTP_1_1, httpStatus, headers);
		httpResponseMessage.setBodys(bodys);
		return httpResponseMessage;
	}
	
	/**
	 * send the http response to the client. But the responseMessage object is given directly.
	 * @param response
	 * @param connectionId
	 * @return boolean
	 */
	private boolean directSendResponse(HttpResponseMessage response, int connectionId) {
		boolean send;
		byte[] respBytes = response.toBytes();
		// With no bytes to send, the connection is closed without writing anything.
		if ( respBytes==null || respBytes.length<=0 ) {
			NodeLogger.instance().error("ERROR in directSendResponse: cannot get resp bytes.");
			nodeSocketServer.closeConnection(connectionId);
			send = false;
		} else {
			// Uses a fresh TCode sized to the response rather than the shared sendCode, so it has
			// no 1024000-byte limit.
			TCode sendBuffer = new TCode(respBytes);
			sendBuffer.connectionId = connectionId;
			if (sendBuffer.content!=null) {
				NodeLogger.instance().msg("The response will to be sent: " + new String(respBytes));
			}
			send = nodeSocketServer.send(sendBuffer);
			// Always closes after sending, whatever keep-alive the request asked for.
			nodeSocketServer.closeConnection(connectionId);
		}
		return send;
	}
	
	/**
	 * send the http response to the client. The response message content is only a error response code
	 * @param statusCode
	 * @param connectionId
	 * @return boolean
	 */
	private boolean directSendResponse(int statusCode, int connectionId) { //just one status code
		// The status line is always 200; the given code appears only in the JSON body. For
		// example, 500 gives 200 with {"respCode":500}.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Server", "fenvira server");
		HttpStatus httpStatus = HttpStatus.SUCCESS_OK;
		String bodyJson = "{\"respCode\":" + statusCode + "}";
		byte[] bodys = bodyJson.getBytes();
		headers.put("Content-Length", String.valueOf(bodys.length));
		HttpResponseMessage httpResponseMessage = new HttpResponseMessage(
				HttpVersion.HTTP_1_1, httpStatus, headers);
		httpResponseMessage.setBodys(bodys);
		
		return directSendResponse(httpResponseMessage, connectionId);
	}
	
	/**
	 * get a specified media handler according to the requestPath. 
	 * @param httpRequestMessage
	 * @return MediaHandler
	 */
	private MediaHandler getMediaHandler(HttpRequestMessage httpRequestMessage) {
		if (httpRequestMessage != null) {
			if (httpRequestMessage.getRequestPath().equals("/im/submit")) {
				return imMediaHandler;
			} else if (httpRequestMessage.getRequestPath().equals("/account/portraitupdate")) {
				return portraitHandler;
			} else if (httpRequestMessage.getRequestPath().startsWith("/topic/rich")) {
				return richMediaHandler;
			} else if (httpRequestMessage.getRequestPath().equals("/system/pic/upload")) {
				return singleImageHandler;
			}
		}
		return null;
		
	}
}
