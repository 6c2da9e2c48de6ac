/*
 * Converts confirm-add-contact messages between HTTP and the node message bus. An inbound
 * request's JSON body is parsed into a TImConfirmAddContactReq and checked by the inherited
 * checkReqMessage. An HTTP response body is parsed into a TImConfirmAddContactResp. Both reads
 * swallow any exception, print it, and return null. In the other direction, the node message body
 * is serialized to JSON bytes and handed to createRequestMessage or createResponseMessage, the
 * latter also given the response's respCode.
 */
package com.fennelix.fans1.translator.im;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TImConfirmAddContactReq;
import com.fennelix.fans1.nodemsg.im.TImConfirmAddContactResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImConfirmAddContactTranslator extends MessageTranslator {

	/**
	 * Request body type for this translator, paired with the response type from getInverterClass.
	 */
	public Class<? extends TMsgBody> getTranslatorClass() {
		
		return TImConfirmAddContactReq.class;
	}
	
	@Override
	public TImConfirmAddContactReq transToNodeMsgRequest(HttpRequestMessage httpRequest) {
		
		TImConfirmAddContactReq req = null; 
		try{
			// Parses the body bytes directly as JSON; keys must match the field names of the
			// request type to be filled.
			req = (TImConfirmAddContactReq) JSON.parseObject(httpRequest.getBodys(), TImConfirmAddContactReq.class);
			// Reached only when parsing did not throw; a failure here also ends in the null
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
		
		TImConfirmAddContactResp command = null;
		try{
			// Uses the platform default charset to turn bytes into text.
			String resp =new String(httpResponse.getBodys());
			command = (TImConfirmAddContactResp) JSON.parseObject(resp, TImConfirmAddContactResp.class);
		}catch(Exception e){
			e.printStackTrace();
			NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: "+e.getMessage());
			return null;
		}
		return command;
	}
	
	public Class<? extends TMsgBody> getInverterClass(){
		
		return TImConfirmAddContactResp.class;
	}

	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,
			String requestPath) {
		
		// Expects msgBody to be a TImConfirmAddContactResp; a body of another type throws
		// ClassCastException.
		TImConfirmAddContactResp resp =(TImConfirmAddContactResp)nodeMsg.msgBody;
		
		byte[] body = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage httpResponse = this.createResponseMessage(body, resp.respCode, requestPath);
		
		return httpResponse;
	}

	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,
			String requestPath, HttpMethod method) {
		
		// Without a body there is nothing to serialize, so null is returned instead of a request.
		if(nodeMsg.msgBody == null) return null;
		
		TImConfirmAddContactReq request = (TImConfirmAddContactReq)nodeMsg.msgBody;
		
		byte[] body = JsonHandler.toJsonString(request).getBytes();
		HttpRequestMessage message = this.createRequestMessage(body, requestPath, method);
		
		return message;
	}

	
}
