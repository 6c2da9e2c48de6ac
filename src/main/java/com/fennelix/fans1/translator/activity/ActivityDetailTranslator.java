/*
 * Converts TActivityDetailReq and TActivityDetailResp between HTTP messages and node messages, in
 * both directions. An incoming request is built from its query parameters, and a response from its
 * body; fastjson binds both to their types. Going outward, node-message bodies are serialized to
 * JSON bytes and wrapped by the inherited createRequestMessage or createResponseMessage. When
 * parsing fails, null is returned rather than an exception.
 */
package com.fennelix.fans1.translator.activity;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.activity.TActivityDetailReq;
import com.fennelix.fans1.nodemsg.activity.TActivityDetailResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ActivityDetailTranslator extends MessageTranslator
{
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() 
	{
		return TActivityDetailReq.class;
	}

	@Override
	public TActivityDetailReq transToNodeMsgRequest(HttpRequestMessage httpReqMsg) 
	{
		TActivityDetailReq req = null;
		try 
		{
			// The query parameters are first turned into JSON text, which fastjson then binds to
			// TActivityDetailReq.
			String content = JsonHandler.toJsonString(HttpRequestParser.parseParameter(httpReqMsg.getQueryString()));
			
			req = (TActivityDetailReq)JSON.parseObject(content, TActivityDetailReq.class);
			
			// The check follows binding. If it throws, the catch discards the request and null is
			// returned.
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
		TActivityDetailResp backMsg = null;
		try 
		{
			String content = new String(response.getBodys());
			// If parsing throws, backMsg keeps its initial null, and callers receive that null.
			backMsg = (TActivityDetailResp)JSON.parseObject(content, TActivityDetailResp.class);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			NodeLogger.instance().error("TActivityDetailResp.transToNodeMsgResponse ERROR: "+e.getMessage());
		}
		return backMsg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() 
	{
		return TActivityDetailResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String resource) 
	{	
		// A null or differently typed msgBody is not guarded here, so it fails with an exception.
		TActivityDetailResp backMsg = (TActivityDetailResp)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(backMsg).getBytes();
		HttpResponseMessage response = this.createResponseMessage(content, backMsg.respCode, resource);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String resource, HttpMethod methodName) 
	{
		HttpRequestMessage msg = null;
		// With a null body, no HTTP request is built and null goes back to the caller.
		if(nodeMsg.msgBody==null) return msg; 
		TActivityDetailReq reqMsg = (TActivityDetailReq)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(reqMsg).getBytes();
		msg = this.createRequestMessage(content, resource, methodName);
		return msg;
	}
}
