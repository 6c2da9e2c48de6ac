/*
 * Converts topic-praise messages between HTTP and node-message form. Incoming HTTP bodies are
 * parsed as JSON into TTopicPraiseReq or TTopicPraiseResp. Outgoing node messages are serialized
 * to JSON bytes through JsonHandler and wrapped by the MessageTranslator base helpers.
 * getTranslatorClass and getInverterClass name the request and response body types this translator
 * pairs.
 */
package com.fennelix.fans1.translator.topic;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.topic.TTopicPraiseReq;
import com.fennelix.fans1.nodemsg.topic.TTopicPraiseResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 * 赞话题 消息转换器
 */
public class TopicPraiseTranslator extends MessageTranslator {

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TTopicPraiseReq.class;
	}
	// 处理请求信息
	@Override
	public TTopicPraiseReq transToNodeMsgRequest(HttpRequestMessage request) {
		TTopicPraiseReq req = null;
		try {
			req = JSON.parseObject(request.getBodys(), TTopicPraiseReq.class);
			// Any exception, whether from parsing or from checkReqMessage, is caught below and the
			// method returns null, so a null result means the request was rejected.
			checkReqMessage(req);
		} catch (Exception e) {
			NodeLogger.instance().error("TTopicPraiseReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			req = null;
		}
		return req;
	}
	// 处理响应信息
	@Override
	public TTopicPraiseResp transToNodeMsgResponse(HttpResponseMessage response) {
		TTopicPraiseResp resp = null;
		try {
			// The body bytes are decoded with the platform default charset; if decoding or parsing
			// throws, resp stays null.
			String respStr = new String(response.getBodys());
			resp = JSON.parseObject(respStr, TTopicPraiseResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("TTopicPraiseResp.transToNodeMsgResponse ERROR: ");
		}
		return resp;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TTopicPraiseResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		// The cast assumes msgBody holds a TTopicPraiseResp; its respCode is handed to
		// createResponseMessage together with the JSON bytes.
		TTopicPraiseResp resp = (TTopicPraiseResp) nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage response = createResponseMessage(content, resp.respCode, requestPath);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		// A node message without a body yields null instead of an empty HTTP request.
		if (nodeMsg.msgBody == null) {
			return null;
		}
		TTopicPraiseReq request = (TTopicPraiseReq) nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		return createRequestMessage(content, requestPath, method);
	}

}
