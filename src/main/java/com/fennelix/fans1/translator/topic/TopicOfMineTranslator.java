/*
 * Converts a "topics of mine" query between its HTTP form and its node-message form. The request's
 * query-string parameters are parsed, re-encoded as a JSON string and bound to TTopicOfMineReq,
 * then validated with checkReqMessage. Response bodies are parsed from JSON into TTopicOfMineResp.
 * Outbound bodies are serialised to JSON bytes and handed to the inherited createRequestMessage or
 * createResponseMessage, which receives respCode for responses.
 */
package com.fennelix.fans1.translator.topic;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.topic.TTopicOfMineReq;
import com.fennelix.fans1.nodemsg.topic.TTopicOfMineResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class TopicOfMineTranslator extends MessageTranslator {

	@Override
	public Class< ? extends TMsgBody> getTranslatorClass(){
		return TTopicOfMineReq.class;
	}

	/*
	 * Http 请求消息转换成 TMsgBody
	 */
	@Override
	public TTopicOfMineReq transToNodeMsgRequest(HttpRequestMessage request) {

		// One try covers parsing and validation. Any exception is logged with its message and
		// turned into a null return.
		try {
			// 消息校验或消息内容转换
			String jsonString = JsonHandler.toJsonString(HttpRequestParser.parseParameter(request.getQueryString()));

			// Binding through a JSON string lets fastjson match query parameter names to
			// TTopicOfMineReq fields.
			TTopicOfMineReq req = JSON.parseObject(jsonString, TTopicOfMineReq.class);

			checkReqMessage(req);

			return req;

		} catch (Exception e) {

			NodeLogger.instance().error(
					"TTopicOfMineReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * Http 响应消息转换成 TMsgBody
	 */
	@Override
	public TTopicOfMineResp transToNodeMsgResponse(HttpResponseMessage response) {

		try {
			// The body is decoded with the platform default charset. A parse failure is printed
			// and returns null.
			String jsonString = new String(response.getBodys());
			TTopicOfMineResp resp = JSON.parseObject(jsonString, TTopicOfMineResp.class);
			return resp;

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("TTopicOfMineResp.transToNodeMsgResponse ERROR: ");
			return null;
		}
	}


	@Override
	public java.lang.Class<? extends TMsgBody> getInverterClass(){
		return TTopicOfMineResp.class;
	}

	/*
	 * TMsgBody 转换成 Http 响应消息
	 */

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {

		// The cast requires msgBody to be a TTopicOfMineResp; otherwise it throws
		// ClassCastException.
		TTopicOfMineResp resp = (TTopicOfMineResp) nodeMsg.msgBody;

		byte[] content = JsonHandler.toJsonString(resp).getBytes();

		HttpResponseMessage response = createResponseMessage(content, resp.respCode, requestPath);

		return response;

	}

	/*
	 * TMsgBody 转换成 Http 请求消息
	 */

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		// A null body produces no request message, and null is returned instead.
		if (nodeMsg.msgBody == null){
			return null;
		}

		TTopicOfMineReq request = (TTopicOfMineReq) nodeMsg.msgBody;

		byte[] content =  JsonHandler.toJsonString(request).getBytes();

		HttpRequestMessage message = createRequestMessage(content, requestPath, method);

		return message;
	}

}
