/*
 * Converts contact-info deletion messages between HTTP and the node message bus. An inbound
 * request's JSON body is parsed into a TImContactsInfoDelReq, which is printed and then checked by
 * checkReqMessage. A response's JSON body is parsed into a TImContactsInfoDelResp. Both reads
 * catch any exception and return null. The convert methods do the reverse: they serialize the node
 * message body to JSON bytes and build the HTTP message through the inherited create methods.
 */
package com.fennelix.fans1.translator.im;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoDelReq;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoDelResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImContactsInfoDelTranslator extends MessageTranslator {

	public Class<? extends TMsgBody> getTranslatorClass() {
		
		return TImContactsInfoDelReq.class;
	}
	
	@Override
	public TImContactsInfoDelReq transToNodeMsgRequest(HttpRequestMessage httpRequest) {
		
		TImContactsInfoDelReq req= null;
		try{
			// Binds body bytes to the request type by matching JSON keys to field names.
			req = (TImContactsInfoDelReq) JSON.parseObject(httpRequest.getBodys(), TImContactsInfoDelReq.class);
			// Runs before validation. A parse result of null makes this call throw, which routes
			// to the null return.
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
		
		TImContactsInfoDelResp command = null;
		try{
			// Decoded using the platform default charset.
			String resp =new String(httpResponse.getBodys());
			command = (TImContactsInfoDelResp) JSON.parseObject(resp, TImContactsInfoDelResp.class);
		}catch(Exception e){
			e.printStackTrace();
			NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: "+e.getMessage());
			return null;
		}
		return command;
	}
	
	public Class<? extends TMsgBody> getInverterClass(){
		
		return TImContactsInfoDelResp.class;
	}

	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,
			String requestPath) {
		
		// Expects msgBody to be a TImContactsInfoDelResp; its respCode accompanies the JSON bytes
		// into createResponseMessage.
		TImContactsInfoDelResp resp =(TImContactsInfoDelResp)nodeMsg.msgBody;
		
		byte[] body = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage httpResponse = this.createResponseMessage(body, resp.respCode, requestPath);
		
		return httpResponse;
	}

	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,
			String requestPath, HttpMethod method) {
		
		// Returns null for a message without a body, so no empty request is created.
		if(nodeMsg.msgBody == null) return null;
		
		TImContactsInfoDelReq request = (TImContactsInfoDelReq)nodeMsg.msgBody;
		
		byte[] body = JsonHandler.toJsonString(request).getBytes();
		HttpRequestMessage message = this.createRequestMessage(body, requestPath, method);
		
		return message;
	}

	
}
