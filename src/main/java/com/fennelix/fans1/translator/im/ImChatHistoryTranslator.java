/*
 * Converts chat history messages between HTTP and the node message bus. For inbound requests, the
 * URL query parameters are collected into a map, rewritten as JSON, and bound to a
 * TChatHistoryReq, which checkReqMessage then validates. HTTP responses are read from their JSON
 * body into a TChatHistoryResp. Outbound, either body is serialized to JSON bytes and wrapped by
 * the base class builders. Every read path returns null after any exception instead of propagating
 * it.
 */
package com.fennelix.fans1.translator.im;

import java.util.HashMap;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TChatHistoryReq;
import com.fennelix.fans1.nodemsg.im.TChatHistoryResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImChatHistoryTranslator extends MessageTranslator {

	public Class<? extends TMsgBody> getTranslatorClass() {
		return TChatHistoryReq.class;
	}
	
	@Override
	public TChatHistoryReq transToNodeMsgRequest(HttpRequestMessage httpRequest) {
		TChatHistoryReq req = null; 
		try{
			String queryString = httpRequest.getQueryString();
			// The map is re-serialized so that fastjson can convert string values to typed fields.
			// For example, a=5 becomes {"a":"5"}, which can fill a numeric field named a; keys
			// with no matching field do not set anything.
			HashMap<String, String> params = HttpRequestParser.parseParameter(queryString);
        	String json = JsonHandler.toJsonString(params);
			req = JSON.parseObject(json, TChatHistoryReq.class);
			// Runs only after the object is built; an exception thrown here also leads to the null
			// return.
			this.checkReqMessage(req);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
		TChatHistoryResp command = null;
		try{
			// No charset is given, so the platform default decodes the body.
			String resp =new String(httpResponse.getBodys());
			command = (TChatHistoryResp) JSON.parseObject(resp, TChatHistoryResp.class);
		}catch(Exception e){
			e.printStackTrace();
			NodeLogger.instance().error("TChatHistoryResp.transToNodeMsgResponse ERROR: "+e.getMessage());
			return null;
		}
		return command;
	}
	
	public Class<? extends TMsgBody> getInverterClass(){
		return TChatHistoryResp.class;
	}

	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,
			String requestPath) {
		// Expects msgBody to be a TChatHistoryResp; its respCode is handed to
		// createResponseMessage with the JSON bytes and request path.
		TChatHistoryResp resp =(TChatHistoryResp)nodeMsg.msgBody;
		byte[] body = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage httpResponse = this.createResponseMessage(body, resp.respCode, requestPath);
		return httpResponse;
	}

	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,
			String requestPath, HttpMethod method) {
		if(nodeMsg.msgBody == null) return null;
		TChatHistoryReq req = (TChatHistoryReq)nodeMsg.msgBody;
		// Serializes the request into the body, not back into a query string as inbound requests
		// arrive.
		byte[] body = JsonHandler.toJsonString(req).getBytes();
		HttpRequestMessage message = this.createRequestMessage(body, requestPath, method);
		return message;
	}

	
}
