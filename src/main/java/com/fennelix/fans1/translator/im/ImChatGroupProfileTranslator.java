/*
 * Converts chat group profile messages between HTTP and the node message bus. Inbound requests
 * carry their fields in the URL query string. The parameters are parsed into a map, turned into
 * JSON, and bound to a TChatGroupProfileReq, which checkReqMessage then validates. Responses are
 * read from the JSON body into a TChatGroupProfileResp. Outbound, the node message body is written
 * as JSON bytes and passed to the base class builders, with the response's respCode carried along.
 * A failure while reading in either direction makes the method return null.
 */
package com.fennelix.fans1.translator.im;

import java.util.HashMap;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImChatGroupProfileTranslator extends MessageTranslator {

	public Class<? extends TMsgBody> getTranslatorClass() {
		return TChatGroupProfileReq.class;
	}
	
	@Override
	public TChatGroupProfileReq transToNodeMsgRequest(HttpRequestMessage httpRequest) {
		TChatGroupProfileReq req = null; 
		try{
			String queryString = httpRequest.getQueryString();
			// Going through JSON lets fastjson convert the string parameter values to the
			// request's field types. For example, the query a=1&b=x becomes an object with keys a
			// and b, which fill fields of those names.
			HashMap<String, String> params = HttpRequestParser.parseParameter(queryString);
        	String json = JsonHandler.toJsonString(params);
			req = JSON.parseObject(json, TChatGroupProfileReq.class);
			this.checkReqMessage(req);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
		TChatGroupProfileResp command = null;
		try{
			// Decoding uses the platform default charset because none is given.
			String resp =new String(httpResponse.getBodys());
			command = (TChatGroupProfileResp) JSON.parseObject(resp, TChatGroupProfileResp.class);
		}catch(Exception e){
			e.printStackTrace();
			NodeLogger.instance().error("TChatGroupProfileResp.transToNodeMsgResponse ERROR: "+e.getMessage());
			return null;
		}
		return command;
	}
	
	public Class<? extends TMsgBody> getInverterClass(){
		return TChatGroupProfileResp.class;
	}

	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,
			String requestPath) {
		// Expects msgBody to be a TChatGroupProfileResp; a different type throws
		// ClassCastException before any bytes are built.
		TChatGroupProfileResp resp =(TChatGroupProfileResp)nodeMsg.msgBody;
		byte[] body = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage httpResponse = this.createResponseMessage(body, resp.respCode, requestPath);
		return httpResponse;
	}

	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,
			String requestPath, HttpMethod method) {
		if(nodeMsg.msgBody == null) return null;
		TChatGroupProfileReq req = (TChatGroupProfileReq)nodeMsg.msgBody;
		// Outbound, the request is sent as a JSON body, although inbound requests of this type are
		// read from the query string.
		byte[] body = JsonHandler.toJsonString(req).getBytes();
		HttpRequestMessage message = this.createRequestMessage(body, requestPath, method);
		return message;
	}

	
}
