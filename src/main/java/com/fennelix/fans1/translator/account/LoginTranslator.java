/*
 * Translates account login messages between HTTP form and node-message form. An incoming JSON body
 * becomes a validated TAccountLoginReq, and a JSON response body becomes a TAccountLoginResp. Node
 * messages holding either type are written back as JSON bytes through the base class's request and
 * response factories. Parse failures give null rather than an exception.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TAccountLoginReq;
import com.fennelix.fans1.nodemsg.account.TAccountLoginResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class LoginTranslator extends MessageTranslator
{

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TAccountLoginReq.class;
	}

	@Override
	public TAccountLoginReq transToNodeMsgRequest(HttpRequestMessage request) {
		TAccountLoginReq req = null;
		try {
			// A null parse result makes the checkVar call throw NullPointerException. That
			// exception is logged and turned into null like a validation failure.
			req =  JSON.parseObject(request.getBodys(), TAccountLoginReq.class);
			checkReqMessage(req);	
		} catch (Exception e) {
			NodeLogger.instance().error("TAccountLoginReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			req = null;
		}
		return req;
	}
	

	@Override
	public TAccountLoginResp transToNodeMsgResponse(HttpResponseMessage response) {
		TAccountLoginResp resp = null;
		try
		{
			// Bytes are decoded with the platform default charset.
			String respStr = new String(response.getBodys());
			resp = JSON.parseObject(respStr, TAccountLoginResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures here go to standard output, not NodeLogger, and null is returned.
			System.out.println("TAccountLoginResp.transToNodeMsgResponse ERROR: ");
		}
		return resp;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TAccountLoginResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		// Any other body type throws ClassCastException; respCode is handed to
		// createResponseMessage with the JSON.
		TAccountLoginResp tAccountLoginResp =  (TAccountLoginResp)nodeMsg.msgBody;
		//把数据转换成json之后，放到byte
		byte[] content = JsonHandler.toJsonString(tAccountLoginResp).getBytes();
		//创建一个Response
		HttpResponseMessage response = createResponseMessage(content,tAccountLoginResp.respCode,requestPath);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		HttpRequestMessage message = null;
		// Without a body, no request is built.
		if(nodeMsg.msgBody==null) return null;
		
		TAccountLoginReq request = (TAccountLoginReq)nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		message = createRequestMessage(content, requestPath, method);
		return message;
	}

}
