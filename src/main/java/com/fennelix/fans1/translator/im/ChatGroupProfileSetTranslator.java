/*
 * Converts the chat-group profile-set exchange between JSON HTTP messages and node message bodies.
 * transToNodeMsgRequest and convertToHttpRequest carry TChatGroupProfileSetReq between HTTP and
 * the node side. transToNodeMsgResponse and convertToHttpResponse do the same for
 * TChatGroupProfileSetResp. getTranslatorClass and getInverterClass report those two body types.
 */
package com.fennelix.fans1.translator.im;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileSetReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileSetResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ChatGroupProfileSetTranslator extends MessageTranslator {

	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TChatGroupProfileSetReq.class;
	}

	@Override
	public TChatGroupProfileSetReq transToNodeMsgRequest(
			HttpRequestMessage request) {
		TChatGroupProfileSetReq message = null;
		try {
			// Parsing and checkReqMessage run inside one try. If either throws, the exception is
			// printed and the method returns null, so null covers both bad JSON and a failed
			// check.
			message  = JSON.parseObject(request.getBodys(), TChatGroupProfileSetReq.class);
			checkReqMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			message = null;
		}
		return message;
	}

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) {
		TChatGroupProfileSetResp nodeMsgResp = null;
		try {
			// Bytes are turned into text with the platform default charset before fastjson parses
			// them.
			String params = new String(response.getBodys());
			nodeMsgResp = JSON.parseObject(params, TChatGroupProfileSetResp.class);
		} catch (Exception e) {
			e.printStackTrace();
			NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return nodeMsgResp;
	}

	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TChatGroupProfileSetResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg,
			String httpPath) {
		// Requires msgBody to be a TChatGroupProfileSetResp. Its respCode is handed to
		// createResponseMessage together with the JSON bytes.
		TChatGroupProfileSetResp message = (TChatGroupProfileSetResp) nodeMsg.msgBody;
		byte[] array = JsonHandler.toJsonString(message).getBytes();
		HttpResponseMessage response = createResponseMessage(array, message.respCode, httpPath);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg,
			String httpPath, HttpMethod method) {
		HttpRequestMessage requestMessage;
		// A null body produces a null request; only a present body is cast and serialized.
		if (nodeMsg.msgBody == null) {
			requestMessage = null;
		}else{
			TChatGroupProfileSetReq nodeRespMsg = (TChatGroupProfileSetReq) nodeMsg.msgBody;
			byte[] array = JsonHandler.toJsonString(nodeRespMsg).getBytes();
			requestMessage = createRequestMessage(array, httpPath, method);
		}
		return requestMessage;
	}


}
