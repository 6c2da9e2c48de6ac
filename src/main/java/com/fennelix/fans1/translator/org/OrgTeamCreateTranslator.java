/*
 * Converts a team-creation call between its HTTP form and its node-message form. Unlike the
 * query-string translators, the request body is JSON and is bound to TOrgTeamCreateReq straight
 * from its bytes. The bound request is then passed through checkReqMessage. Responses are parsed
 * from JSON into TOrgTeamCreateResp. Node bodies going the other way are serialised to JSON bytes
 * and wrapped by the inherited message builders, with respCode passed along for responses.
 */
package com.fennelix.fans1.translator.org;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateReq;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class OrgTeamCreateTranslator extends MessageTranslator {

	@Override
	public Class< ? extends TMsgBody> getTranslatorClass(){
		return TOrgTeamCreateReq.class;
	}

	/*
	 * Http 请求消息转换成 TMsgBody
	 */
	@Override
	public TOrgTeamCreateReq transToNodeMsgRequest(HttpRequestMessage request) {

		// Both binding and validation run inside this try. Any exception from either is logged
		// through NodeLogger and turned into a null return.
		try {
			// 消息校验或消息内容转换
			TOrgTeamCreateReq req = (TOrgTeamCreateReq) JSON.parseObject(request.getBodys(), TOrgTeamCreateReq.class);

			// Validation runs only after binding, so it sees the fields as fastjson filled them
			// from the body.
			checkReqMessage(req);

			return req;

		} catch (Exception e) {

			NodeLogger.instance().error(
					"TOrgTeamCreateReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * Http 响应消息转换成 TMsgBody
	 */
	@Override
	public TOrgTeamCreateResp transToNodeMsgResponse(HttpResponseMessage response) {

		try {
			// Decoding uses the platform default charset. A parse error prints a stack trace and
			// returns null instead of propagating.
			String jsonString = new String(response.getBodys());
			TOrgTeamCreateResp resp = JSON.parseObject(jsonString, TOrgTeamCreateResp.class);
			return resp;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("TOrgTeamCreateResp.transToNodeMsgResponse ERROR: ");
			return null;
		}
	}


	@Override
	public java.lang.Class<? extends TMsgBody> getInverterClass(){
		return TOrgTeamCreateResp.class;
	}

	/*
	 * TMsgBody 转换成 Http 响应消息
	 */

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {

		// The cast requires msgBody to be a TOrgTeamCreateResp; a different body type throws
		// ClassCastException.
		TOrgTeamCreateResp resp = (TOrgTeamCreateResp) nodeMsg.msgBody;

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
		// A null body short-circuits to null, so no request is built without a payload.
		if (nodeMsg.msgBody == null){
			return null;
		}

		TOrgTeamCreateReq request = (TOrgTeamCreateReq) nodeMsg.msgBody;

		byte[] content =  JsonHandler.toJsonString(request).getBytes();

		HttpRequestMessage message = createRequestMessage(content, requestPath, method);

		return message;
	}

}
