/*
 * Translates password-change messages between HTTP form and node-message form. A JSON request body
 * is parsed into TPasswdModifyReq and checked with checkVar. A JSON response body is parsed into
 * TPasswdModifyResp. Node messages of either type are serialized to JSON and wrapped by the
 * base-class factories. The parsing methods return null on any failure.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TPasswdModifyReq;
import com.fennelix.fans1.nodemsg.account.TPasswdModifyResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class PasswdModifyTranslator extends MessageTranslator
{
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TPasswdModifyReq.class;
	}

	@Override
	public TPasswdModifyReq transToNodeMsgRequest(HttpRequestMessage request) {
		TPasswdModifyReq req = null;
		try 
		{
			// A null parse result makes the checkVar call throw NullPointerException, which the
			// catch turns into null.
			req = JSON.parseObject(request.getBodys(), TPasswdModifyReq.class);
			checkReqMessage(req);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			// Parse and validation failures both return null, with only a stack trace printed.
			req = null;
		}
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) {
		TPasswdModifyResp resp = null;
		try 
		{
			// Decoded with the platform default charset; if parsing throws, resp stays null and
			// the error is logged.
			String respStr = new String(response.getBodys());
			resp = JSON.parseObject(respStr, TPasswdModifyResp.class);
		} catch (Exception e) 
		{
			e.printStackTrace();
			NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return resp;
	}
	
	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TPasswdModifyResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		// Any other body type throws ClassCastException; respCode goes to createResponseMessage
		// with the JSON bytes.
		TPasswdModifyResp tPasswdModifyResp = (TPasswdModifyResp) nodeMsg.msgBody;

		//把数据转换成json之后，放到byte
		byte[] content = JsonHandler.toJsonString(tPasswdModifyResp).getBytes();
		//创建一个Response
		HttpResponseMessage response = createResponseMessage(content,tPasswdModifyResp.respCode, requestPath);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		HttpRequestMessage message = null;
		// A missing body produces no request and returns null.
		if(nodeMsg.msgBody==null) return null;
		
		TPasswdModifyReq request = (TPasswdModifyReq)nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		message = createRequestMessage(content, requestPath, method);
		return message;
	}
}
