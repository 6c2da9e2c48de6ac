/*
 * Translates topic-publish traffic in both directions between HTTP and node messages. Request and
 * response bodies arriving over HTTP are read as JSON into TTopicPublishReq and TTopicPublishResp.
 * Node messages going out are written as JSON bytes by JsonHandler and wrapped with the base
 * class's createRequestMessage or createResponseMessage. Failures while reading are logged and
 * turned into a null result.
 */
package com.fennelix.fans1.translator.topic;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishReq;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 * 发布话题 消息转换器
 */
public class TopicPublishTranslator extends MessageTranslator {

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TTopicPublishReq.class;
	}
	// 处理消息请求
	@Override
	public TTopicPublishReq transToNodeMsgRequest(HttpRequestMessage request) {
		TTopicPublishReq req = null;
		try {
			req = JSON.parseObject(request.getBodys(), TTopicPublishReq.class);
			// If checkReqMessage or the parse throws, the catch logs the message and resets req to
			// null, so callers receive null for a bad request body.
			checkReqMessage(req);
		} catch (Exception e) {
			NodeLogger.instance().error("TTopicPublishReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			req = null;
		}
		return req;
	}
	// 处理消息响应
	@Override
	public TTopicPublishResp transToNodeMsgResponse(HttpResponseMessage response) {
		TTopicPublishResp resp = null;
		try {
			// The body is decoded with the platform default charset; a decode or parse error
			// leaves resp as null.
			String respStr = new String(response.getBodys());
			resp = JSON.parseObject(respStr, TTopicPublishResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("TTopicPublishResp.transToNodeMsgResponse ERROR: ");
		}
		return resp;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TTopicPublishResp.class;
	}
	// 处理消息响应
	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		// msgBody must be a TTopicPublishResp, or the cast throws ClassCastException; respCode
		// from it becomes the response status input.
		TTopicPublishResp resp = (TTopicPublishResp) nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage response = createResponseMessage(content, resp.respCode, requestPath);
		return response;
	}
	// 处理消息请求
	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		// No body means no outgoing HTTP request, signalled by null.
		if (nodeMsg.msgBody == null) {
			return null;
		}
		TTopicPublishReq request = (TTopicPublishReq) nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		return createRequestMessage(content, requestPath, method);
	}

}
