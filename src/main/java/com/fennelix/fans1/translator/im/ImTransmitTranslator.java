/*
 * Translates between HTTP messages and the TImTransmitReq/TImTransmitResp node message bodies.
 * Unlike the query-driven translators, it binds incoming requests straight from the JSON body
 * bytes. Responses and outgoing messages are JSON as well, built with JsonHandler. Calls share no
 * state.
 */
package com.fennelix.fans1.translator.im;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TImTransmitReq;
import com.fennelix.fans1.nodemsg.im.TImTransmitResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImTransmitTranslator extends MessageTranslator {

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TImTransmitReq.class;
	}

	@Override
	public TImTransmitReq transToNodeMsgRequest(HttpRequestMessage req) {
		TImTransmitReq body = null;
		try {
			// The raw body bytes are parsed directly as JSON; no query string is read.
			body = JSON.parseObject(req.getBodys(),TImTransmitReq.class);
			this.checkReqMessage(body);
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed body or a checkReqMessage rejection turns into a null result.
			body = null;
		}	
		return body;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage rsp) {
		TImTransmitResp msg = null;
		try {
			// Decoding uses the platform default charset; an error is logged and null is returned.
			String respMessage = new String(rsp.getBodys());
			msg = JSON.parseObject(respMessage, TImTransmitResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			NodeLogger.instance().error("TImTransmitResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return msg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TImTransmitResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodemsg,
			String restfulPath) {
		// Requires msgBody to be a TImTransmitResp, whose respCode is handed to
		// createResponseMessage with the JSON bytes.
		TImTransmitResp resp = (TImTransmitResp) nodemsg.msgBody;
		byte[] bodys = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage msg = createResponseMessage(bodys,resp.respCode,restfulPath);
		return msg;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodemsg,
			String restfulPath, HttpMethod method) {
		// A message without a body yields null rather than an empty request.
		if (nodemsg.msgBody == null){
			return null;
		}
		TImTransmitReq req = (TImTransmitReq) nodemsg.msgBody;
		byte[] bodys = JsonHandler.toJsonString(req).getBytes();
		HttpRequestMessage msg = createRequestMessage(bodys, restfulPath, method);
		return msg;
	}
	
}
