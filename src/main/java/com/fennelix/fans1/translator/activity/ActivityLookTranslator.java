/*
 * Converts TActivityLookReq and TActivityLookResp between HTTP messages and node messages, in both
 * directions. Both incoming requests and responses are read from the HTTP body and bound by
 * fastjson. Outgoing node-message bodies are serialized to JSON bytes and wrapped by the inherited
 * createRequestMessage or createResponseMessage. When parsing fails, both transTo methods return
 * null instead of throwing.
 */
package com.fennelix.fans1.translator.activity;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.activity.TActivityLookReq;
import com.fennelix.fans1.nodemsg.activity.TActivityLookResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ActivityLookTranslator extends MessageTranslator
{
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() 
	{
		return TActivityLookReq.class;
	}

	@Override
	public TActivityLookReq transToNodeMsgRequest(HttpRequestMessage httpReqMsg) 
	{
		TActivityLookReq backMsg = null;
		try 
		{
			// The body is handed to fastjson as is; no query parameters are read.
			backMsg = (TActivityLookReq)JSON.parseObject(httpReqMsg.getBodys(), TActivityLookReq.class);
			
			// If this fails, the catch logs the failure with its message, and null is returned in
			// place of the request.
			checkReqMessage(backMsg);
		}
		catch (Exception e)
		{
			NodeLogger.instance().error("TActivityLookReq.transToNodeMsgRequest  ERROR: "+e.getMessage());
			e.printStackTrace();
			backMsg = null;
		}
		
		return backMsg;
	}

	@Override
	public TActivityLookResp transToNodeMsgResponse(HttpResponseMessage response) 
	{
		TActivityLookResp backMsg = null;
		try 
		{
			// Decodes the reply body with the platform default charset.
			String content = new String(response.getBodys());
			backMsg = (TActivityLookResp)JSON.parseObject(content, TActivityLookResp.class);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Only the stack trace shows the cause; this line prints no message.
			System.out.println("TActivityLookResp.transToNodeMsgResponse ERROR: ");
		}
		return backMsg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() 
	{
		return TActivityLookResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,	String resource) 
	{	
		// Needs a non-null TActivityLookResp as the body, because respCode is read without a null
		// check.
		TActivityLookResp backMsg = (TActivityLookResp)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(backMsg).getBytes();
		HttpResponseMessage response = this.createResponseMessage(content, backMsg.respCode, resource);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String resource, HttpMethod methodName) 
	{
		HttpRequestMessage msg = null;
		// With no body there is no request, and null is returned.
		if(nodeMsg.msgBody==null) return msg; 
		TActivityLookReq reqMsg = (TActivityLookReq)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(reqMsg).getBytes();
		msg = this.createRequestMessage(content, resource, methodName);
		return msg;
	}
}
