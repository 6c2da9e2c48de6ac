/*
 * Maps HTTP traffic onto TImGroupOwnedReq/TImGroupOwnedResp node message bodies and back. Inbound
 * requests come from the query string via a JSON round trip and must pass checkReqMessage. Inbound
 * responses and both outgoing conversions use JSON bodies encoded with the platform default
 * charset. Each method works only on its argument.
 */
package com.fennelix.fans1.translator.im;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TImGroupOwnedReq;
import com.fennelix.fans1.nodemsg.im.TImGroupOwnedResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImGroupOwnedTranslator extends MessageTranslator {

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TImGroupOwnedReq.class;
	}

	@Override
	public TImGroupOwnedReq transToNodeMsgRequest(HttpRequestMessage req) {
		TImGroupOwnedReq body = null;
		try {
			// The parameter map is turned into JSON text so fastjson can fill TImGroupOwnedReq
			// fields by name.
			String nodemsg = JsonHandler.toJsonString(HttpRequestParser.parseParameter(req.getQueryString()));
			body = JSON.parseObject(nodemsg, TImGroupOwnedReq.class);
			this.checkReqMessage(body);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one thrown by checkReqMessage, discards the partly parsed
			// body.
			body = null;
		}	
		return body;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage rsp) {
		TImGroupOwnedResp msg = null;
		try {
			// Any parse error leaves msg null; it is logged rather than rethrown.
			String respMessage = new String(rsp.getBodys());
			msg = JSON.parseObject(respMessage, TImGroupOwnedResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			NodeLogger.instance().error("TImGroupOwnedResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return msg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TImGroupOwnedResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodemsg,
			String restfulPath) {
		// A body of another type throws ClassCastException here; there is no null guard, unlike
		// convertToHttpRequest.
		TImGroupOwnedResp resp = (TImGroupOwnedResp) nodemsg.msgBody;
		byte[] bodys = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage msg = createResponseMessage(bodys,resp.respCode,restfulPath);
		return msg;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodemsg,
			String restfulPath, HttpMethod method) {
		// No body means no HTTP request is built.
		if (nodemsg.msgBody == null){
			return null;
		}
		TImGroupOwnedReq req = (TImGroupOwnedReq) nodemsg.msgBody;
		byte[] bodys = JsonHandler.toJsonString(req).getBytes();
		HttpRequestMessage msg = createRequestMessage(bodys, restfulPath, method);
		return msg;
	}
	
}
