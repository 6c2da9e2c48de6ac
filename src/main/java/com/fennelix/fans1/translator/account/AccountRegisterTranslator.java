/*
 * Translates account registration messages between HTTP form and node-message form, in both
 * directions. An incoming JSON request body becomes a validated TAccountRegisterReq, and a JSON
 * response body becomes a TAccountRegisterResp. Node messages carrying either type are turned back
 * into JSON bytes and wrapped by the base class's createRequestMessage or createResponseMessage.
 * The two parsing methods do not throw; a failure gives null.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class AccountRegisterTranslator extends MessageTranslator{

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TAccountRegisterReq.class;
	}

	@Override
	public TAccountRegisterReq transToNodeMsgRequest(HttpRequestMessage request) {
		TAccountRegisterReq req = null;
		try 
		{
			// If parsing yields null, the checkVar call inside checkReqMessage throws
			// NullPointerException, and the catch below handles that like any other failure.
			req = JSON.parseObject(request.getBodys(), TAccountRegisterReq.class);

			checkReqMessage(req);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Parse errors and validation errors both reach the caller as a null result.
			req = null;
		}
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) {
		TAccountRegisterResp resp = null;
		try 
		{
			// Decoded with the platform default charset; on failure resp stays null and the error
			// is logged.
			String respStr = new String(response.getBodys());
			resp = JSON.parseObject(respStr, TAccountRegisterResp.class);
		} catch (Exception e) 
		{
			e.printStackTrace();
			NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return resp;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TAccountRegisterResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		// Any other body type throws ClassCastException; respCode goes to createResponseMessage
		// along with the JSON bytes.
		TAccountRegisterResp tRegisterResp = (TAccountRegisterResp)nodeMsg.msgBody;
		//把数据转换成json之后，放到byte
		byte[] content = JsonHandler.toJsonString(tRegisterResp).getBytes();
		//创建一个Response
		HttpResponseMessage response = createResponseMessage(content,tRegisterResp.respCode,requestPath);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,String requestPath, HttpMethod method) {
		HttpRequestMessage message = null;
		// Without a body there is nothing to send, so no request is built.
		if(nodeMsg.msgBody==null) return null;
		
		TAccountRegisterReq request = (TAccountRegisterReq)nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		message = createRequestMessage(content, requestPath, method);
		
		return message;
	}
}
