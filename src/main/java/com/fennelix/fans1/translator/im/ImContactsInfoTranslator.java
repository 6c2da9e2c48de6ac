/*
 * Converts between HTTP messages and the TImContactsInfoReq/TImContactsInfoResp node message
 * bodies in both directions. Incoming requests are read from query-string parameters, while
 * responses and outgoing requests travel as JSON bodies. The methods keep no state of their own.
 */
package com.fennelix.fans1.translator.im;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoReq;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ImContactsInfoTranslator extends MessageTranslator {

	/**
	 * Together with getInverterClass, this names the request/response body pair this translator
	 * converts.
	 */
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TImContactsInfoReq.class;
	}

	@Override
	public TImContactsInfoReq transToNodeMsgRequest(HttpRequestMessage req) {
		TImContactsInfoReq body = null;
		try {
			// The parsed parameters are re-encoded as a JSON string so fastjson can bind each one
			// to the request field of the same name.
			String nodemsg = JsonHandler.toJsonString(HttpRequestParser.parseParameter(req.getQueryString()));
			body = JSON.parseObject(nodemsg, TImContactsInfoReq.class);
			
			this.checkReqMessage(body);
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error or a checkReqMessage rejection reaches the caller only as a null
			// return.
			body = null;
		}	
		
		return body;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage rsp) {
		TImContactsInfoResp msg = null;
		try {
			// The body bytes are decoded with the platform default charset; on failure the error
			// is logged and null is returned.
			String respMessage = new String(rsp.getBodys());
			msg = JSON.parseObject(respMessage, TImContactsInfoResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			NodeLogger.instance().error("TImContactsInfoResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return msg;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TImContactsInfoResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodemsg,
			String restfulPath) {
		// msgBody must be a non-null TImContactsInfoResp, or the cast or the respCode read throws.
		TImContactsInfoResp resp = (TImContactsInfoResp) nodemsg.msgBody;
		byte[] bodys = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage msg = createResponseMessage(bodys,resp.respCode,restfulPath);
		return msg;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodemsg,
			String restfulPath, HttpMethod method) {
		// A node message without a body produces no HTTP request at all.
		if (nodemsg.msgBody == null){
			return null;
		}
		TImContactsInfoReq req = (TImContactsInfoReq) nodemsg.msgBody;
		byte[] bodys = JsonHandler.toJsonString(req).getBytes();
		HttpRequestMessage msg = createRequestMessage(bodys, restfulPath, method);
		return msg;
	}
	
}
