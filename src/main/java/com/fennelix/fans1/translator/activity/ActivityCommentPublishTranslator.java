/*
 * Converts TActivityCommentPublishReq and TActivityCommentPublishResp between HTTP messages and
 * node messages, in both directions. Incoming requests are parsed straight from the HTTP body, and
 * responses from a string made from the body; fastjson binds both. Outgoing bodies become JSON
 * bytes wrapped by the inherited create methods. When parsing fails, either transTo method returns
 * null instead of throwing.
 */
package com.fennelix.fans1.translator.activity;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.activity.TActivityCommentPublishReq;
import com.fennelix.fans1.nodemsg.activity.TActivityCommentPublishResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ActivityCommentPublishTranslator extends MessageTranslator
{
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() 
	{
		return TActivityCommentPublishReq.class;
	}

	@Override
	public TActivityCommentPublishReq transToNodeMsgRequest(HttpRequestMessage httpReqMsg) 
	{
		TActivityCommentPublishReq backMsg = null;
		try
		{
			// The raw body goes directly to fastjson, with no query-string step.
			backMsg = (TActivityCommentPublishReq)JSON.parseObject(httpReqMsg.getBodys(), TActivityCommentPublishReq.class);
			
			// This runs after binding. If it throws, the catch logs the message and the result
			// becomes null.
			checkReqMessage(backMsg);
		}
		catch (Exception e) 
		{
			NodeLogger.instance().error("TActivityCommentPublishReq.transToNodeMsgRequest  ERROR: "+e.getMessage());
			e.printStackTrace();
			backMsg = null;
		}
		return backMsg;
	}

	@Override
	public TActivityCommentPublishResp transToNodeMsgResponse(HttpResponseMessage response) 
	{
		TActivityCommentPublishResp backMsg = null;
		try 
		{
			// Decoded with the platform default charset, so both ends must use the same charset
			// for non-ASCII text.
			String content = new String(response.getBodys());
			backMsg = (TActivityCommentPublishResp)JSON.parseObject(content, TActivityCommentPublishResp.class);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// This printed line has no exception message; the cause appears only in the stack
			// trace above it.
			System.out.println("TActivityCommentPublishResp.transToNodeMsgResponse ERROR: ");
		}
		return backMsg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() 
	{
		return TActivityCommentPublishResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,	String resource) 
	{	
		// Assumes a non-null TActivityCommentPublishResp. Unlike convertToHttpRequest, there is no
		// null check here.
		TActivityCommentPublishResp backMsg = (TActivityCommentPublishResp)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(backMsg).getBytes();
		HttpResponseMessage response = this.createResponseMessage(content, backMsg.respCode, resource);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String resource, HttpMethod methodName) 
	{
		HttpRequestMessage msg = null;
		// With no body, the method returns null instead of building a request.
		if(nodeMsg.msgBody==null) return msg; 
		TActivityCommentPublishReq reqMsg = (TActivityCommentPublishReq)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(reqMsg).getBytes();
		msg = this.createRequestMessage(content, resource, methodName);
		return msg;
	}
}
