/*
 * Converts TActivityCommentListReq and TActivityCommentListResp between HTTP messages and node
 * messages, in both directions. Incoming requests are read from the query string and responses
 * from the body, and fastjson binds each to its type. Outgoing bodies become JSON bytes wrapped by
 * the inherited create methods. When parsing fails, both transTo methods return null instead of
 * throwing.
 */
package com.fennelix.fans1.translator.activity;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.activity.TActivityCommentListReq;
import com.fennelix.fans1.nodemsg.activity.TActivityCommentListResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ActivityCommentListTranslator extends MessageTranslator
{
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() 
	{
		return TActivityCommentListReq.class;
	}

	@Override
	public TActivityCommentListReq transToNodeMsgRequest(HttpRequestMessage httpReqMsg) 
	{
		TActivityCommentListReq req = null;
		try 
		{
			// The query parameters are re-serialized to JSON so that fastjson can fill the typed
			// request from them.
			String content = JsonHandler.toJsonString(HttpRequestParser.parseParameter(httpReqMsg.getQueryString()));
			
			req = (TActivityCommentListReq)JSON.parseObject(content, TActivityCommentListReq.class);
			
			// If this throws, control goes to the catch, so the caller gets null and never a
			// request that skipped this check.
			checkReqMessage(req);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			req = null;
		}
		
		return req;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) 
	{
		TActivityCommentListResp backMsg = null;
		try 
		{
			// Decoded with the platform default charset.
			String content = new String(response.getBodys());
			backMsg = (TActivityCommentListResp)JSON.parseObject(content, TActivityCommentListResp.class);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			NodeLogger.instance().error("TActivityCommentListResp.transToNodeMsgResponse ERROR: "+e.getMessage());
		}
		// Still null when parsing threw, because the assignment above never completed.
		return backMsg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() 
	{
		return TActivityCommentListResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String resource) 
	{	
		// Requires a non-null TActivityCommentListResp body. Unlike convertToHttpRequest, there is
		// no null guard here.
		TActivityCommentListResp backMsg = (TActivityCommentListResp)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(backMsg).getBytes();
		HttpResponseMessage response = this.createResponseMessage(content, backMsg.respCode, resource);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String resource, HttpMethod methodName) 
	{
		HttpRequestMessage msg = null;
		// A null body yields null, not an empty request.
		if(nodeMsg.msgBody==null) return msg; 
		TActivityCommentListReq reqMsg = (TActivityCommentListReq)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(reqMsg).getBytes();
		msg = this.createRequestMessage(content, resource, methodName);
		return msg;
	}
}
