/*
 * Converts IM bind messages between HTTP and the node message bus, in both directions. An inbound
 * HTTP request has its JSON body parsed into a TImBindReq and checked by the inherited
 * checkReqMessage. An HTTP response body is parsed into a TImBindResp. Either read returns null on
 * any exception. Outbound, the node message body is serialized back to JSON bytes and handed to
 * the base class builders. The two class getters tell callers which request and response body
 * types this translator pairs.
 */
package com.fennelix.fans1.translator.im;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TImBindReq;
import com.fennelix.fans1.nodemsg.im.TImBindResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImBindTranslator extends MessageTranslator {

	/**
	 * Names the request body type this translator handles; getInverterClass names the matching
	 * response type.
	 */
	public Class<? extends TMsgBody> getTranslatorClass() {
		
		return TImBindReq.class;
	}
	
	@Override
	public TImBindReq transToNodeMsgRequest(HttpRequestMessage httpRequest) {
		
		TImBindReq req = null; 
		try{
			// Binds the raw body bytes straight to the request type, so JSON keys must match its
			// field names; validation runs only after a successful parse.
			req = (TImBindReq) JSON.parseObject(httpRequest.getBodys(), TImBindReq.class);
			this.checkReqMessage(req);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
		
		TImBindResp command = null;
		try{
			// new String without a charset decodes with the platform default encoding, so
			// non-ASCII response text depends on the host setting.
			String resp =new String(httpResponse.getBodys());
			command = (TImBindResp) JSON.parseObject(resp, TImBindResp.class);
		}catch(Exception e){
			e.printStackTrace();
			NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: "+e.getMessage());
			return null;
		}
		return command;
	}
	
	public Class<? extends TMsgBody> getInverterClass(){
		
		return TImBindResp.class;
	}

	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,
			String requestPath) {
		
		// Expects msgBody to be a TImBindResp, since any other type throws ClassCastException; its
		// respCode goes to createResponseMessage with the body and path.
		TImBindResp tImBindResp =(TImBindResp)nodeMsg.msgBody;
		
		byte[] body = JsonHandler.toJsonString(tImBindResp).getBytes();
		HttpResponseMessage httpResponse = this.createResponseMessage(body, tImBindResp.respCode, requestPath);
		
		return httpResponse;
	}

	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,
			String requestPath, HttpMethod method) {
		
		// A node message with no body produces no HTTP request at all, rather than one with an
		// empty body.
		if(nodeMsg.msgBody == null) return null;
		
		TImBindReq request = (TImBindReq)nodeMsg.msgBody;
		
		byte[] body = JsonHandler.toJsonString(request).getBytes();
		HttpRequestMessage message = this.createRequestMessage(body, requestPath, method);
		
		return message;
	}

	

	
}
