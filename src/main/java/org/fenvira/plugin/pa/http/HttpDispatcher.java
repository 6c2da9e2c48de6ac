package org.fenvira.plugin.pa.http;

import java.util.HashMap;
import java.util.Map;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.config.HttpRequestMap;
import org.fenvira.plugin.pa.http.config.HttpRequestMapConfig;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpStatus;
import org.fenvira.plugin.pa.http.httpmsg.HttpVersion;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;
import org.fenvira.plugin.pa.http.util.Status;

/**
 * Converts http request messages to nodemsgs and nodemsgs back to http
 * response messages.
 * 
 */
public class HttpDispatcher
{
	HttpRequestMapConfig requestMapConfig;

	public HttpDispatcher()
	{
		requestMapConfig = HttpRequestMapConfig.instance();
	}

	/**
	 * Dispatch a message to a translator by url path. Then the translator will
	 * convert the message to a nodemsg.
	 * 
	 * @param httpRequestMessage
	 * @param connectionId
	 * @return the nodemsg, or null if no translator or no message body
	 */
	public TNodeMsg dispatch(HttpRequestMessage httpRequestMessage,
			int connectionId)
	{
		// Only an exact path match selects a request map; there is no prefix matching here.
		String requestPath = httpRequestMessage.getRequestPath();
		HttpRequestMap requestTaskMap = requestMapConfig.requestMapsByPath
				.get(requestPath);
		TNodeMsg nodemsg = null;
		// Returns null when no map is registered for the path, and the caller then answers with a
		// 404.
		if (requestTaskMap == null || httpRequestMessage == null) {
			return nodemsg;
		}

		nodemsg = new TNodeMsg();
		nodemsg.tAddr.logAddr = requestTaskMap.taskLogAddr;
		// Same value as PA_ID_HTTP_BASE in PAHttp.
		nodemsg.oAddr.logAddr = 21/* http */;
		nodemsg.msgName = requestTaskMap.msgId;
		nodemsg.msgType = requestTaskMap.translator.getMsgType();

		// Only the presence of a Connection header is checked, not its value.
		boolean keepAlive = httpRequestMessage.containsHeader("Connection");
		NodeLogger.instance().debug("[Keep-Alive: " + keepAlive + "]");

		// The session id is always 0 on this path.
		int sessionId = 0;

		// Connection id and keep-alive go into the control header so that inverter can read them
		// back with getSessionObject when the reply arrives.
		SessionObject sessionObject = new SessionObject(connectionId, sessionId,
				keepAlive);
		TCtrlMsg tCtrlMsg = requestTaskMap.translator
				.getCtrlMsg(sessionObject);
		nodemsg.ctrlMsgHdr = tCtrlMsg;

		BaseTranslator translator = requestTaskMap.translator
				.getTranslator(requestTaskMap.msgId);
		TMsgBody msgBody = translator
				.transToNodeMsgRequest(httpRequestMessage);
		// A null body drops the whole nodemsg, so the caller treats it like an unmapped path.
		if (msgBody == null) {
			nodemsg = null;
		}
		else {
			nodemsg.msgBody = msgBody;
		}

		return nodemsg;
	}

	/**
	 * Invert a nodemsg to a http response message. The request map of the
	 * nodemsg tells which translator will be used to convert the nodemsg to the
	 * response message.
	 * 
	 * @param nodemsg
	 * @return ResponseObject, or null if no request map matches the nodemsg
	 */
	public ResponseObject inverter(TNodeMsg nodemsg)
	{
		ResponseObject responseObject = new ResponseObject();
		int msgId = nodemsg.msgName;
		// The lookup key is the reply's msgName minus one, so a reply to a request mapped with
		// msgId 100 must carry msgName 101.
		HttpRequestMap requestTask = requestMapConfig.requestMapsByMsgId
				.get(new Integer(msgId - 1));
		if (requestTask == null) {
			responseObject = null;
		}
		else {
			SessionObject sessionObject = requestTask.translator
					.getSessionObject(nodemsg.ctrlMsgHdr);
			boolean keepAlive = sessionObject.keepAlive;
			responseObject.connectionId = sessionObject.connectionId;
			responseObject.keepAlive = keepAlive;

			BaseTranslator translator = requestTask.translator
					.getTranslator(requestTask.msgId);

			HttpResponseMessage httpResponseMessage = translator
					.convertToHttpResponse(nodemsg, requestTask.urlPath);

			// The fallback 404 carries RequestPath and a JSON respCode, so the client can match it.
			if (httpResponseMessage == null) {
				httpResponseMessage = createHttpResponseMessage(404, requestTask.urlPath);
			}
			// This applies to translator-built responses too; in the 404 branch put just replaces
			// the same header.
			if (keepAlive) {
				httpResponseMessage.getHeaders()
						.put("Connection", "keep-alive");
			}
			responseObject.httpResponseMessage = httpResponseMessage;
		}

		return responseObject;
	}

	/**
	 * create a HttpResponseMessage carrying the given response code.
	 * 
	 * @param respCode
	 * @param requestPath
	 * @return HttpResponseMessage
	 */
	public HttpResponseMessage createHttpResponseMessage(int respCode,
			String requestPath)
	{

		// Content-Length is the byte length of the JSON body. For respCode 404 the body is
		// {"respCode":404}, which is 16 bytes.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("RequestPath", requestPath);
		headers.put("Server", "fenvira server");
		headers.put("Content-Type", "application/json; charset=UTF-8");
		// The HTTP status comes from respCode, and the same code is echoed in the body.
		HttpStatus httpStatus = Status.getHttpStatus(respCode);
		String bodyJson = "{\"respCode\":" + respCode + "}";
		byte[] bodys = bodyJson.getBytes();
		headers.put("Content-Length", String.valueOf(bodys.length));
		HttpResponseMessage httpResponseMessage = new HttpResponseMessage(
				HttpVersion.HTTP_1_1, httpStatus, headers);
		httpResponseMessage.setBodys(bodys);
		return httpResponseMessage;
	}
}
