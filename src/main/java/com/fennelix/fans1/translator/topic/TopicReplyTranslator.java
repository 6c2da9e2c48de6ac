/*
 * Maps topic-reply messages between HTTP bodies and node-message bodies. JSON from HTTP requests
 * and responses is parsed into TTopicReplyReq and TTopicReplyResp, and node messages are rendered
 * back to JSON bytes by JsonHandler. The type pair from getTranslatorClass and getInverterClass
 * ties requests to their responses. Reading errors give null instead of propagating.
 */
package com.fennelix.fans1.translator.topic;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.topic.TTopicReplyReq;
import com.fennelix.fans1.nodemsg.topic.TTopicReplyResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 * 回复话题 消息转换器
 */
public class TopicReplyTranslator extends MessageTranslator {

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TTopicReplyReq.class;
	}
	// 处理请求
	@Override
	public TTopicReplyReq transToNodeMsgRequest(HttpRequestMessage request) {
		TTopicReplyReq req = null;
		try {
			req = JSON.parseObject(request.getBodys(), TTopicReplyReq.class);
			// Both the parse and the validation sit inside the try, so an invalid body is logged
			// and returned as null rather than thrown.
			checkReqMessage(req);
		} catch (Exception e) {
			NodeLogger.instance().error("TTopicReplyReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			req = null;
		}
		return req;
	}
	// 处理响应
	@Override
	public TTopicReplyResp transToNodeMsgResponse(HttpResponseMessage response) {
		TTopicReplyResp resp = null;
		try {
			// Uses the platform default charset to turn the body bytes into text; on any exception
			// the method returns null.
			String respStr = new String(response.getBodys());
			resp = JSON.parseObject(respStr, TTopicReplyResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("TTopicReplyResp.transToNodeMsgResponse ERROR: ");
		}
		return resp;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TTopicReplyResp.class;
	}
	// 处理响应
	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		// Expects msgBody to be a TTopicReplyResp; its respCode is passed with the JSON bytes to
		// build the HTTP response.
		TTopicReplyResp resp = (TTopicReplyResp) nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(resp).getBytes();
		HttpResponseMessage response = createResponseMessage(content, resp.respCode, requestPath);
		return response;
	}
	
	// 处理请求
	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		// Returns null when the node message carries no body, so no request is built.
		if (nodeMsg.msgBody == null) {
			return null;
		}
		TTopicReplyReq request = (TTopicReplyReq) nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		return createRequestMessage(content, requestPath, method);
	}

}
