/*
 * Converts chat list messages between HTTP and the node message bus. Inbound requests are read
 * from the URL query string: the parameters become a map, the map becomes JSON, and fastjson binds
 * that JSON to a TChatsListReq before checkReqMessage validates it. Response bodies are parsed as
 * JSON into a TChatsListResp. Outbound conversion serializes the node message body to JSON bytes
 * and builds the HTTP message through the inherited create methods. Any exception during reading
 * yields null.
 */
package com.fennelix.fans1.translator.im;

import java.util.HashMap;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TChatsListReq;
import com.fennelix.fans1.nodemsg.im.TChatsListResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImChatsListTranslator extends MessageTranslator {

	public Class<? extends TMsgBody> getTranslatorClass() {
		return TChatsListReq.class;
	}
	
	@Override
	public TChatsListReq transToNodeMsgRequest(HttpRequestMessage httpRequest) {
		TChatsListReq req = null; 
		try{
			String queryString = httpRequest.getQueryString();
			// The parameters are all strings here; routing them through JSON lets fastjson coerce
			// them to the field types of TChatsListReq. For example, the query n=3 yields
			// {"n":"3"} and sets a field n.
			HashMap<String, String> params = HttpRequestParser.parseParameter(queryString);
        	String json = JsonHandler.toJsonString(params);
			req = JSON.parseObject(json, TChatsListReq.class);
			// Validation happens only after binding succeeds; any exception it raises also
			// produces the null return.
			this.checkReqMessage(req);
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
		TChatsListResp command = null;
		try{
			// Decodes with the platform default charset.
			String resp =new String(httpResponse.getBodys());
			command = (TChatsListResp) JSON.parseObject(resp, TChatsListResp.class);
		}catch(Exception e){
			e.printStackTrace();
			NodeLogger.instance().error("TChatsListResp.transToNodeMsgResponse ERROR: "+e.getMessage());
			return null;
		}
		return command;
	}
	
	public Class<? extends TMsgBody> getInverterClass(){
		return TChatsListResp.class;
	}

	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,
			String requestPath) {
		// Expects msgBody to be a TChatsListResp, since a cast of another type throws; the
		// response code from it goes to createResponseMessage.
		TChatsListResp resp =(TChatsListResp)nodeMsg.msgBody;
		byte[] body = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage httpResponse = this.createResponseMessage(body, resp.respCode, requestPath);
		return httpResponse;
	}

	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,
			String requestPath, HttpMethod method) {
		// Missing body means no outbound request is built.
		if(nodeMsg.msgBody == null) return null;
		TChatsListReq req = (TChatsListReq)nodeMsg.msgBody;
		byte[] body = JsonHandler.toJsonString(req).getBytes();
		HttpRequestMessage message = this.createRequestMessage(body, requestPath, method);
		return message;
	}

	
}
