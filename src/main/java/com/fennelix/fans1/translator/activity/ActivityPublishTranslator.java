/*
 * Converts TActivityPublishReq and TActivityPublishResp between HTTP messages and node messages,
 * in both directions. Requests are parsed directly from the HTTP body, and responses from a string
 * decoded from the body. Outgoing node-message bodies become JSON bytes passed to the inherited
 * createRequestMessage or createResponseMessage. When parsing fails, null is returned instead of
 * an exception.
 */
package com.fennelix.fans1.translator.activity;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishReq;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ActivityPublishTranslator extends MessageTranslator
{
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() 
	{
		return TActivityPublishReq.class;
	}

	@Override
	public TActivityPublishReq transToNodeMsgRequest(HttpRequestMessage httpReqMsg) 
	{
		TActivityPublishReq backMsg = null;
		try
		{
			// Parsed directly from the request body, not from query parameters.
			backMsg = (TActivityPublishReq)JSON.parseObject(httpReqMsg.getBodys(), TActivityPublishReq.class);
			
			// Any exception thrown here is logged with its message below, and the method then
			// returns null.
			checkReqMessage(backMsg);
		}
		catch (Exception e) 
		{
			NodeLogger.instance().error("TActivityPublishReq.transToNodeMsgRequest  ERROR: "+e.getMessage());
			e.printStackTrace();
			backMsg = null;
		}
		return backMsg;
	}

	@Override
	public TActivityPublishResp transToNodeMsgResponse(HttpResponseMessage response) 
	{
		TActivityPublishResp backMsg = null;
		try 
		{
			// The body bytes are decoded with the platform default charset before parsing.
			String content = new String(response.getBodys());
			backMsg = (TActivityPublishResp)JSON.parseObject(content, TActivityPublishResp.class);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// This message omits the exception text; the stack trace above carries it.
			System.out.println("TActivityPublishResp.transToNodeMsgResponse ERROR: ");
		}
		return backMsg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() 
	{
		return TActivityPublishResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,	String resource) 
	{	
		// A null or wrongly typed msgBody fails here with an exception, because unlike
		// convertToHttpRequest there is no guard.
		TActivityPublishResp backMsg = (TActivityPublishResp)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(backMsg).getBytes();
		HttpResponseMessage response = this.createResponseMessage(content, backMsg.respCode, resource);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String resource, HttpMethod methodName) 
	{
		HttpRequestMessage msg = null;
		// Returns null rather than an empty request when there is no body.
		if(nodeMsg.msgBody==null) return msg; 
		TActivityPublishReq reqMsg = (TActivityPublishReq)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(reqMsg).getBytes();
		msg = this.createRequestMessage(content, resource, methodName);
		return msg;
	}
}
