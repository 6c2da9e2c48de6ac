/*
 * Converts TActivityOfMineReq and TActivityOfMineResp between HTTP messages and node messages, in
 * both directions. On the way in, the query string is used for requests and the body for
 * responses, and fastjson binds each to its type. On the way out, the message body is serialized
 * to JSON bytes and wrapped by the inherited create methods. Parse failures return null rather
 * than throwing.
 */
package com.fennelix.fans1.translator.activity;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.activity.TActivityOfMineReq;
import com.fennelix.fans1.nodemsg.activity.TActivityOfMineResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ActivityOfMineTranslator extends MessageTranslator
{
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() 
	{
		return TActivityOfMineReq.class;
	}

	@Override
	public TActivityOfMineReq transToNodeMsgRequest(HttpRequestMessage httpReqMsg) 
	{
		TActivityOfMineReq req = null;
		try 
		{
			// The query parameters are rendered as JSON first, so that fastjson can map them onto
			// the fields of TActivityOfMineReq.
			String content = JsonHandler.toJsonString(HttpRequestParser.parseParameter(httpReqMsg.getQueryString()));
			
			req = (TActivityOfMineReq)JSON.parseObject(content, TActivityOfMineReq.class);
			
			// If this throws, control goes to the catch, which makes the method return null.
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
		TActivityOfMineResp backMsg = null;
		try 
		{
			String content = new String(response.getBodys());
			// If parsing throws, the assignment is skipped, and null is returned after logging.
			backMsg = (TActivityOfMineResp)JSON.parseObject(content, TActivityOfMineResp.class);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			NodeLogger.instance().error("TActivityOfMineResp.transToNodeMsgResponse ERROR: "+e.getMessage());
		}
		return backMsg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() 
	{
		return TActivityOfMineResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String resource) 
	{	
		// Callers must supply a non-null TActivityOfMineResp; only convertToHttpRequest guards
		// against a null body.
		TActivityOfMineResp backMsg = (TActivityOfMineResp)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(backMsg).getBytes();
		HttpResponseMessage response = this.createResponseMessage(content, backMsg.respCode, resource);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String resource, HttpMethod methodName) 
	{
		HttpRequestMessage msg = null;
		// A null body short-circuits to a null request.
		if(nodeMsg.msgBody==null) return msg; 
		TActivityOfMineReq reqMsg = (TActivityOfMineReq)nodeMsg.msgBody;
		byte[]content = JsonHandler.toJsonString(reqMsg).getBytes();
		msg = this.createRequestMessage(content, resource, methodName);
		return msg;
	}
}
