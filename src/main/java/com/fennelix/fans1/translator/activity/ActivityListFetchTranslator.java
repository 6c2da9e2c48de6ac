/*
 * Converts TActivityListFetchReq and TActivityListFetchResp between HTTP messages and node
 * messages, in both directions. Requests arriving over HTTP are taken from the query string, while
 * HTTP responses are taken from the body; fastjson binds each to its type. In the other direction,
 * node-message bodies are serialized to JSON bytes and passed to the inherited builders. Both
 * parsing methods return null instead of throwing.
 */
package com.fennelix.fans1.translator.activity;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.activity.TActivityListFetchReq;
import com.fennelix.fans1.nodemsg.activity.TActivityListFetchResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ActivityListFetchTranslator extends MessageTranslator
{
	@Override
	public Class<? extends TMsgBody> getTranslatorClass()
	{
		return TActivityListFetchReq.class;
	}

	@Override
	public TActivityListFetchReq transToNodeMsgRequest(HttpRequestMessage httpReqMsg)
	{
		TActivityListFetchReq req = null;
		try 
		{
			// The parsed query string is rewritten as JSON so that fastjson can build
			// TActivityListFetchReq from it.
			String content = JsonHandler.toJsonString(HttpRequestParser.parseParameter(httpReqMsg.getQueryString()));
			
			req = (TActivityListFetchReq)JSON.parseObject(content, TActivityListFetchReq.class);
			
			// This is called after binding. The request is returned only if this call does not
			// throw.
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
		TActivityListFetchResp backMsg = null;
		try 
		{
			// Uses the platform default charset to turn the body bytes into text.
			String content = new String(response.getBodys());
			backMsg = (TActivityListFetchResp)JSON.parseObject(content, TActivityListFetchResp.class);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// Logged with the exception message. backMsg remains null, and that null is returned.
			NodeLogger.instance().error("TActivityListFetchResp.transToNodeMsgResponse ERROR: "+e.getMessage());
		}
		return backMsg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass()
	{
		return TActivityListFetchResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String resource) 
	{	
		// Expects a non-null TActivityListFetchResp. A missing body is not checked before use.
		TActivityListFetchResp backMsg = (TActivityListFetchResp)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(backMsg).getBytes();
		HttpResponseMessage response = this.createResponseMessage(content, backMsg.respCode, resource);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String resource, HttpMethod methodName) 
	{
		HttpRequestMessage msg = null;
		// Returns null early when there is nothing to serialize.
		if(nodeMsg.msgBody==null) return msg; 
		TActivityListFetchReq reqMsg = (TActivityListFetchReq)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(reqMsg).getBytes();
		msg = this.createRequestMessage(content, resource, methodName);
		return msg;
	}
}
