/*
 * Translates account verification messages between HTTP form and node-message form. Unlike the
 * body-based translators, this one reads the incoming request from the query string. Its
 * parameters become a map, the map is written as JSON, and the JSON is bound to TAccountVerifyReq,
 * which is then validated. Response bodies are parsed from JSON. Node messages of either type are
 * serialized to JSON and wrapped by the base-class factories. A failed parse returns null instead
 * of throwing.
 */
package com.fennelix.fans1.translator.account;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TAccountVerifyReq;
import com.fennelix.fans1.nodemsg.account.TAccountVerifyResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class AccountVerifyTranslator extends MessageTranslator
{

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TAccountVerifyReq.class;
	}

	@Override
	public TAccountVerifyReq transToNodeMsgRequest(HttpRequestMessage request) {
		TAccountVerifyReq req = null;
		try
		{
			String qs = request.getQueryString();
			Map<String, String> cpm = HttpRequestParser.parseParameter(qs);
			// The pass through JSON lets fastjson bind parameter names to request fields. Every
			// value goes in as a string, so non-string fields depend on fastjson's conversion.
			String jsonObjStr = JsonHandler.toJsonString(cpm);
			req = JSON.parseObject(jsonObjStr, TAccountVerifyReq.class);
			checkReqMessage(req);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failure in parameter parsing, binding or checkVar comes back as null.
			req = null;
		}
		
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) {
		TAccountVerifyResp resp = null;
		try 
		{
			// On failure resp stays null, and the error goes to NodeLogger as well as to the stack
			// trace.
			String respStr = new String(response.getBodys());
			resp = JSON.parseObject(respStr, TAccountVerifyResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			NodeLogger.instance().error("TAccountVerifyResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return resp;
	}
	
	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TAccountVerifyResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		// Any other body type throws ClassCastException; respCode is passed to
		// createResponseMessage with the JSON bytes.
		TAccountVerifyResp tAccountVerifyResp = (TAccountVerifyResp) nodeMsg.msgBody;

		//把数据转换成json之后，放到byte
		byte[] content = JsonHandler.toJsonString(tAccountVerifyResp).getBytes();
		//创建一个Response
		HttpResponseMessage response = createResponseMessage(content,tAccountVerifyResp.respCode, requestPath);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		HttpRequestMessage message = null;
		// A missing body gives a null request, not an empty one.
		if(nodeMsg.msgBody==null) return null;
		
		TAccountVerifyReq request = (TAccountVerifyReq)nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		message = createRequestMessage(content, requestPath, method);
		return message;
	}


}
