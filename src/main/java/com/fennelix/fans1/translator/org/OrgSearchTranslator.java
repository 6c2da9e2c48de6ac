/*
 * Converts an organisation search between its HTTP form and its node-message form, in both
 * directions. An incoming request arrives as a query string: it is parsed into parameters, turned
 * back into JSON and bound to TOrgSearchReq. An incoming response body is bound to TOrgSearchResp.
 * Outgoing bodies of either type are serialised to JSON bytes and passed to the inherited
 * createRequestMessage or createResponseMessage. getTranslatorClass and getInverterClass report
 * the request and response body types this translator covers.
 */
package com.fennelix.fans1.translator.org;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.org.TOrgSearchReq;
import com.fennelix.fans1.nodemsg.org.TOrgSearchResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class OrgSearchTranslator extends MessageTranslator {

	@Override
	public Class< ? extends TMsgBody > getTranslatorClass(){
		return TOrgSearchReq.class;
	}

	/*
	 * Http 请求消息转换成 TMsgBody
	 */
	@Override
	public TOrgSearchReq transToNodeMsgRequest(HttpRequestMessage request) {

		// Parsing and checkReqMessage share one try block. A malformed query or a failed check is
		// therefore logged and returned as null instead of being thrown, so callers must treat
		// null as a rejected request.
		try {
			// 消息校验或消息内容转换
			String jsonString = JsonHandler.toJsonString(HttpRequestParser.parseParameter(request.getQueryString()));

			// The parameters go through a JSON string so that fastjson binds them to TOrgSearchReq
			// fields by name.
			TOrgSearchReq req = JSON.parseObject(jsonString, TOrgSearchReq.class);

			checkReqMessage(req);

			return req;

		} catch (Exception e) {

			NodeLogger.instance().error(
					"TOrgSearchReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * Http 响应消息转换成 TMsgBody
	 */

	@Override
	public TOrgSearchResp transToNodeMsgResponse(HttpResponseMessage response) {

		try {
			// The body bytes are decoded with the platform default charset before binding. Any
			// failure is printed to standard output and gives null.
			String jsonString = new String(response.getBodys());
			TOrgSearchResp resp = JSON.parseObject(jsonString, TOrgSearchResp.class);
			return resp;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("TOrgSearchResp.transToNodeMsgResponse ERROR: ");
			return null;
		}
	}

	@Override
	public java.lang.Class<? extends TMsgBody> getInverterClass(){
		return TOrgSearchResp.class;
	}

	/*
	 * TMsgBody 转换成 Http 响应消息
	 */

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {

		// The cast assumes the node message holds a TOrgSearchResp; any other body type throws
		// ClassCastException here.
		TOrgSearchResp resp = (TOrgSearchResp) nodeMsg.msgBody;

		byte[] content = JsonHandler.toJsonString(resp).getBytes();

		HttpResponseMessage response = createResponseMessage(content, resp.respCode, requestPath);

		return response;

	}

	/*
	 * TMsgBody 转换成 Http 请求消息
	 */

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath,
													HttpMethod method) {
		// A message without a body produces no HTTP request at all, rather than one with an empty
		// payload.
		if (nodeMsg.msgBody == null){
			return null;
		}

		TOrgSearchReq req = (TOrgSearchReq) nodeMsg.msgBody;

		byte[] content =  JsonHandler.toJsonString(req).getBytes();

		HttpRequestMessage message = createRequestMessage(content, requestPath, method);

		return message;
	}

}
