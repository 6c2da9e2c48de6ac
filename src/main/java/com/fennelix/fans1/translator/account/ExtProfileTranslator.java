/*
 * Translates extended-profile lookups between HTTP form and node-message form. The incoming
 * request is taken from the query string: its parameters become a map, the map is written as JSON,
 * and the JSON is bound to a validated TExtProfileReq. Outgoing responses are serialized to JSON,
 * except that a respCode of 400 or more replaces the whole body with the code alone. Incoming
 * response bodies are parsed from JSON, and parse failures give null.
 */
package com.fennelix.fans1.translator.account;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TExtProfileReq;
import com.fennelix.fans1.nodemsg.account.TExtProfileResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ExtProfileTranslator extends MessageTranslator
{

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TExtProfileReq.class;
	}

	@Override
	public TExtProfileReq transToNodeMsgRequest(HttpRequestMessage request) {
		TExtProfileReq req = null;
		try
		{
			String qs = request.getQueryString();
			Map<String, String> cpm = HttpRequestParser.parseParameter(qs);
			// The pass through JSON lets fastjson map parameter names onto fields; every value
			// starts out as a string.
			String jsonObjStr = JsonHandler.toJsonString(cpm);
			req = JSON.parseObject(jsonObjStr, TExtProfileReq.class);
			checkReqMessage(req);		
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any parsing, binding or checkVar failure returns null.
			req = null;
		}
		
		return req;
	}

	@Override
	public TExtProfileResp transToNodeMsgResponse(HttpResponseMessage response) {
		TExtProfileResp resp = null;
		try 
		{
			String respStr = new String(response.getBodys());
			// If parsing throws, resp stays null and the error is logged.
			resp = JSON.parseObject(respStr, TExtProfileResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			NodeLogger.instance().error("TExtProfileResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return resp;
	}
	
	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TExtProfileResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		TExtProfileResp tProfileResp = (TExtProfileResp) nodeMsg.msgBody;

		//把数据转换成json之后，放到byte
		byte[] content = JsonHandler.toJsonString(tProfileResp).getBytes();
		// An error code drops the profile data. For example, respCode 404 sends the body
		// {"respCode":404} and no other field.
		if(tProfileResp.respCode>=400)
		{
			String jStr = "{\"respCode\":" + tProfileResp.respCode  +"}";
			content = jStr.getBytes();
		}
		//创建一个Response
		HttpResponseMessage response = createResponseMessage(content,tProfileResp.respCode, requestPath);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		HttpRequestMessage message = null;
		// Without a body, no request is built and null is returned.
		if(nodeMsg.msgBody==null) return null;
		
		TExtProfileReq request = (TExtProfileReq)nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		message = createRequestMessage(content, requestPath, method);
		return message;
	}
}
