/*
 * Converts quit-chat-group messages between HTTP and the node message bus. The JSON body of an
 * inbound request becomes a TChatGroupQuitReq, which checkReqMessage validates. The JSON body of
 * an HTTP response becomes a TChatGroupQuitResp. Each read catches every exception and returns
 * null, so callers must treat null as a failed translation. The convert methods go the other way:
 * they serialize the node message body to JSON bytes and build the HTTP message through the
 * inherited create methods.
 */
package com.fennelix.fans1.translator.im;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TChatGroupQuitReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupQuitResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImChatGroupQuitTranslator extends MessageTranslator {

	public Class<? extends TMsgBody> getTranslatorClass() {
		return TChatGroupQuitReq.class;
	}
	
	@Override
	public TChatGroupQuitReq transToNodeMsgRequest(HttpRequestMessage httpRequest) {
		TChatGroupQuitReq req = null; 
		try{
			// fastjson maps JSON keys onto same-named fields of the request type; a malformed body
			// throws and ends in the null return below.
			req = (TChatGroupQuitReq) JSON.parseObject(httpRequest.getBodys(), TChatGroupQuitReq.class);
			this.checkReqMessage(req);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
		TChatGroupQuitResp command = null;
		try{
			// The bytes are decoded with the default platform charset.
			String resp =new String(httpResponse.getBodys());
			command = (TChatGroupQuitResp) JSON.parseObject(resp, TChatGroupQuitResp.class);
		}catch(Exception e){
			e.printStackTrace();
			NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: "+e.getMessage());
			return null;
		}
		return command;
	}
	
	public Class<? extends TMsgBody> getInverterClass(){
		return TChatGroupQuitResp.class;
	}

	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,
			String requestPath) {
		// Expects msgBody to be a TChatGroupQuitResp; respCode travels to createResponseMessage
		// alongside the serialized body.
		TChatGroupQuitResp resp =(TChatGroupQuitResp)nodeMsg.msgBody;
		byte[] body = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage httpResponse = this.createResponseMessage(body, resp.respCode, requestPath);
		return httpResponse;
	}

	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,
			String requestPath, HttpMethod method) {
		// Returns null when there is nothing to send, before the cast can fail on a missing body.
		if(nodeMsg.msgBody == null) return null;
		TChatGroupQuitReq request = (TChatGroupQuitReq)nodeMsg.msgBody;
		byte[] body = JsonHandler.toJsonString(request).getBytes();
		HttpRequestMessage message = this.createRequestMessage(body, requestPath, method);
		return message;
	}

	
}
