/*
 * Converts HTTP messages to and from TFansSameCityReq/TFansSameCityResp node message bodies. The
 * request side parses query-string parameters into the request object and validates it with
 * checkReqMessage. The response side, and the outgoing direction, serialize or parse JSON bodies.
 * No state is shared between calls.
 */
package com.fennelix.fans1.translator.im;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TFansSameCityReq;
import com.fennelix.fans1.nodemsg.im.TFansSameCityResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImFansSameCityTranslator extends MessageTranslator {

	/**
	 * The request type returned here must match the cast in convertToHttpRequest.
	 */
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TFansSameCityReq.class;
	}

	@Override
	public TFansSameCityReq transToNodeMsgRequest(HttpRequestMessage req) {
		TFansSameCityReq body = null;
		try {
			// Query parameters are flattened into JSON first because fastjson binds fields from
			// JSON text, not from a parameter map.
			String nodemsg = JsonHandler.toJsonString(HttpRequestParser.parseParameter(req.getQueryString()));
			body = JSON.parseObject(nodemsg, TFansSameCityReq.class);
			
			this.checkReqMessage(body);
		} catch (Exception e) {
			e.printStackTrace();
			// Whether parsing or validation fails, the caller sees null.
			body = null;
		}	
		
		return body;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage rsp) {
		TFansSameCityResp msg = null;
		try {
			// The platform default charset is used to decode the body; failures are logged and
			// yield null.
			String respMessage = new String(rsp.getBodys());
			msg = JSON.parseObject(respMessage, TFansSameCityResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			NodeLogger.instance().error("TFansSameCityResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return msg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TFansSameCityResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodemsg,
			String restfulPath) {
		// The cast assumes the bus delivered a TFansSameCityResp; its respCode is passed on to
		// createResponseMessage.
		TFansSameCityResp resp = (TFansSameCityResp) nodemsg.msgBody;
		byte[] bodys = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage msg = createResponseMessage(bodys,resp.respCode,restfulPath);
		return msg;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodemsg,
			String restfulPath, HttpMethod method) {
		// Returns null instead of sending an empty body when the message carries none.
		if (nodemsg.msgBody == null){
			return null;
		}
		TFansSameCityReq req = (TFansSameCityReq) nodemsg.msgBody;
		byte[] bodys = JsonHandler.toJsonString(req).getBytes();
		HttpRequestMessage msg = createRequestMessage(bodys, restfulPath, method);
		return msg;
	}
	
}
