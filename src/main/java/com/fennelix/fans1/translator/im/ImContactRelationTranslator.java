/*
 * Converts contact relation messages between HTTP and the node message bus. Inbound request fields
 * come from the URL query string. They are parsed into a parameter map, turned into JSON, and
 * bound to a TImContactRelationReq. The request is then printed and validated by checkReqMessage.
 * HTTP responses are parsed from their JSON body into a TImContactRelationResp. Outbound, the node
 * message body is serialized to JSON bytes and wrapped by the base class builders. Any exception
 * while reading leads to a null result.
 */
package com.fennelix.fans1.translator.im;

import java.util.HashMap;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TImContactRelationReq;
import com.fennelix.fans1.nodemsg.im.TImContactRelationResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImContactRelationTranslator extends MessageTranslator {

	public Class<? extends TMsgBody> getTranslatorClass() {
		return TImContactRelationReq.class;
	}
	
	@Override
	public TImContactRelationReq transToNodeMsgRequest(HttpRequestMessage httpRequest) {
		TImContactRelationReq req = null; 
		try{
			String queryString = httpRequest.getQueryString();
			// The map is turned into JSON so that fastjson can bind string values to typed fields.
			// For example, k=1 becomes {"k":"1"}, which fills a field named k.
			HashMap<String, String> params = HttpRequestParser.parseParameter(queryString);
        	String json = JsonHandler.toJsonString(params);
			req = JSON.parseObject(json, TImContactRelationReq.class);
			// Called on the parsed request before validation; if the parse yields null, this call
			// throws and the method returns null.
			req.print();
			this.checkReqMessage(req);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
		TImContactRelationResp command = null;
		try{
			// The default platform charset is used to decode the body.
			String resp =new String(httpResponse.getBodys());
			command = (TImContactRelationResp) JSON.parseObject(resp, TImContactRelationResp.class);
		}catch(Exception e){
			e.printStackTrace();
			NodeLogger.instance().error("TImContactRelationResp.transToNodeMsgResponse ERROR: "+e.getMessage());
			return null;
		}
		return command;
	}
	
	public Class<? extends TMsgBody> getInverterClass(){
		return TImContactRelationResp.class;
	}

	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,
			String requestPath) {
		// Expects msgBody to be a TImContactRelationResp; respCode from it is passed with the body
		// and path to createResponseMessage.
		TImContactRelationResp resp =(TImContactRelationResp)nodeMsg.msgBody;
		byte[] body = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage httpResponse = this.createResponseMessage(body, resp.respCode, requestPath);
		return httpResponse;
	}

	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,
			String requestPath, HttpMethod method) {
		if(nodeMsg.msgBody == null) return null;
		TImContactRelationReq req = (TImContactRelationReq)nodeMsg.msgBody;
		// Serialized into the body, even though inbound requests of this type are read from the
		// query string.
		byte[] body = JsonHandler.toJsonString(req).getBytes();
		HttpRequestMessage message = this.createRequestMessage(body, requestPath, method);
		return message;
	}
}
