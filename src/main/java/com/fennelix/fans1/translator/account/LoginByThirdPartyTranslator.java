/*
 * Translates third-party login messages between HTTP form and node-message form. A JSON request
 * body is parsed into TLoginByThirdPartyReq and validated. A JSON response body is parsed into
 * TLoginByThirdPartyResp. Node messages of either type are serialized to JSON and wrapped by the
 * base-class factories. Parse failures return null instead of throwing.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TLoginByThirdPartyReq;
import com.fennelix.fans1.nodemsg.account.TLoginByThirdPartyResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class LoginByThirdPartyTranslator extends MessageTranslator
{

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TLoginByThirdPartyReq.class;
	}

	@Override
	public TLoginByThirdPartyReq transToNodeMsgRequest(HttpRequestMessage request) {
		TLoginByThirdPartyReq req = null;
		try {
			// If parsing yields null, the checkVar call throws NullPointerException. The catch
			// logs it through NodeLogger and returns null, as with any other failure.
			req =  JSON.parseObject(request.getBodys(), TLoginByThirdPartyReq.class);
			checkReqMessage(req);	
		} catch (Exception e) {
			NodeLogger.instance().error("TLoginByThirdPartyReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			req = null;
		}
		return req;
	}
	

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) {
		TLoginByThirdPartyResp resp = null;
		try
		{
			// The body bytes are decoded with the platform default charset.
			String respStr = new String(response.getBodys());
			resp = JSON.parseObject(respStr, TLoginByThirdPartyResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			// This failure path writes to standard output rather than NodeLogger, and resp stays
			// null.
			System.out.println("TLoginByThirdPartyResp.transToNodeMsgResponse ERROR: ");
		}
		return resp;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TLoginByThirdPartyResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		// Any other body type throws ClassCastException; respCode goes to createResponseMessage
		// with the JSON bytes.
		TLoginByThirdPartyResp loginByThirdPartyResp =  (TLoginByThirdPartyResp)nodeMsg.msgBody;
		
		//把数据转换成json之后，放到byte
		byte[] content = JsonHandler.toJsonString(loginByThirdPartyResp).getBytes();
		//创建一个Response
		HttpResponseMessage response = createResponseMessage(content,loginByThirdPartyResp.respCode,requestPath);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		HttpRequestMessage message = null;
		// No body means nothing to forward, so null is returned.
		if(nodeMsg.msgBody==null) return null;
		
		TLoginByThirdPartyReq request = (TLoginByThirdPartyReq)nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		message = createRequestMessage(content, requestPath, method);
		return message;
	}

}
