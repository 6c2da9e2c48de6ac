/*
 * Converts a system feedback submission between its HTTP form and its node-message form. The JSON
 * request body is bound directly to TSystemFeedbackReq and then checked with checkReqMessage. JSON
 * response bodies are parsed into TSystemFeedbackResp. Going the other way, node bodies are
 * serialised to JSON bytes and given to the inherited createRequestMessage or
 * createResponseMessage; the response builder also receives respCode and the request path.
 */
package com.fennelix.fans1.translator.system;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.system.TSystemFeedbackReq;
import com.fennelix.fans1.nodemsg.system.TSystemFeedbackResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class FeedbackTranslator extends MessageTranslator {

	@Override
	public Class< ? extends TMsgBody> getTranslatorClass(){
		return TSystemFeedbackReq.class;
	}

	/*
	 * Http 请求消息转换成 TMsgBody
	 */
	@Override
	public TSystemFeedbackReq transToNodeMsgRequest(HttpRequestMessage request) {

		// Parse and check errors are both caught here. They are logged with their message, and the
		// method returns null so that no half-built request reaches the node.
		try {
			// 消息校验或消息内容转换
			TSystemFeedbackReq req = (TSystemFeedbackReq) JSON.parseObject(request.getBodys(), TSystemFeedbackReq.class);

			// Runs on the bound object, so it can only see fields whose JSON names matched
			// TSystemFeedbackReq.
			checkReqMessage(req);

			return req;

		} catch (Exception e) {

			NodeLogger.instance().error(
					"tSystemFeedbackReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * Http 响应消息转换成 TMsgBody
	 */
	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) {

		try {
			// The body is decoded with the platform default charset. The result is returned as the
			// TMsgBody supertype even though it is always a TSystemFeedbackResp or null.
			String jsonString = new String(response.getBodys());
			TSystemFeedbackResp resp = JSON.parseObject(jsonString,TSystemFeedbackResp.class);

			return resp;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("TSystemFeedbackResp.transToNodeMsgResponse ERROR: ");
			return null;
		}
	}

	@Override
	public java.lang.Class<? extends TMsgBody> getInverterClass(){
		return TSystemFeedbackResp.class;
	}

	/*
	 * TMsgBody 转换成 Http 响应消息
	 */

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {

		// Assumes msgBody holds a TSystemFeedbackResp; any other type fails the cast with
		// ClassCastException.
		TSystemFeedbackResp tSystemFeedbackResp = (TSystemFeedbackResp) nodeMsg.msgBody;

		byte[] content = JsonHandler.toJsonString(tSystemFeedbackResp).getBytes();

		HttpResponseMessage response = createResponseMessage(content, tSystemFeedbackResp.respCode, requestPath);

		return response;

	}

	/*
	 * TMsgBody 转换成 Http 请求消息
	 */

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath,
													HttpMethod method) {
		// Without a body nothing is serialised, and null is returned in place of a request.
		if (nodeMsg.msgBody == null){
			return null;
		}

		TSystemFeedbackReq request = (TSystemFeedbackReq) nodeMsg.msgBody;

		byte[] content =  JsonHandler.toJsonString(request).getBytes();

		HttpRequestMessage message = createRequestMessage(content, requestPath, method);

		return message;

	}

}
