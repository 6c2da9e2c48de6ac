/*
 * Converts a topic detail lookup between its HTTP form and its node-message form. Request
 * parameters come from the query string, are re-encoded as JSON and bound to TTopicDetailReq. When
 * a TTopicDetailResp is parsed, bits are set in its optionSet according to which parts of the
 * reply are present. Outgoing bodies are serialised to JSON and built into HTTP messages by the
 * inherited helpers.
 */
package com.fennelix.fans1.translator.topic;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.topic.TTopicDetailReq;
import com.fennelix.fans1.nodemsg.topic.TTopicDetailResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class TopicDetailTranslator extends MessageTranslator {

	@Override
	public Class< ? extends TMsgBody> getTranslatorClass(){
		return TTopicDetailReq.class;
	}

	/*
	 * Http 请求消息转换成 TMsgBody
	 */
	@Override
	public TTopicDetailReq transToNodeMsgRequest(HttpRequestMessage request) {

		// Any failure in parsing or in checkReqMessage is logged and yields null, so callers must
		// handle a null request.
		try {
			// 消息校验或消息内容转换
			String jsonString = JsonHandler.toJsonString(HttpRequestParser.parseParameter(request.getQueryString()));

			TTopicDetailReq req = JSON.parseObject(jsonString, TTopicDetailReq.class);

			checkReqMessage(req);

			return req;

		} catch (Exception e) {

			NodeLogger.instance().error(
					"TTopicDetailReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	/*
	 * Http 响应消息转换成 TMsgBody
	 */
	@Override
	public TTopicDetailResp transToNodeMsgResponse(HttpResponseMessage response) {

		try {


			String jsonString = new String(response.getBodys());

			TTopicDetailResp resp = JSON.parseObject(jsonString, TTopicDetailResp.class);

			// Bit 0 (value 1) marks that detail info is present. The bits are ORed onto the
			// optionSet value parsed from the JSON, so any flags already set there are kept.
			if( resp.topicDetailInfo != null ){

				resp.optionSet = resp.optionSet | (1 << 0);
			}

			// Bit 1 (value 2) needs both a positive listLength and a non-null list. A list that is
			// present but has listLength 0 leaves the bit clear.
			if( resp.listLength>0 && resp.topicReplyList != null ){

				resp.optionSet = resp.optionSet | (1 << 1);
			}

			// Bit 2 (value 4) is set for any nextAt of 0 or more. For example, if optionSet parses
			// as 0, the info is present, listLength is 0 and nextAt is 0, the result is 1 | 4 = 5.
			if( resp.nextAt > -1 ){

				resp.optionSet = resp.optionSet | (1 << 2);
			}

			return resp;
		} catch (Exception e) {

			// Unlike the other translators' response parsing, this error goes to NodeLogger and no
			// stack trace is printed. It also catches a null resp dereferenced above.
			NodeLogger.instance().error(
					"TTopicDetailReq.transToNodeMsgResponse  ERROR: " + e.getMessage());
			return null;
		}
	}


	@Override
	public java.lang.Class<? extends TMsgBody> getInverterClass(){
		return TTopicDetailResp.class;
	}

	/*
	 * TMsgBody 转换成 Http 响应消息
	 */

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {

		// The cast requires a TTopicDetailResp body; any other type throws ClassCastException.
		TTopicDetailResp resp = (TTopicDetailResp) nodeMsg.msgBody;

		byte[] content = JsonHandler.toJsonString(resp).getBytes();

		HttpResponseMessage response = createResponseMessage(content, resp.respCode, requestPath);

		return response;

	}

	/*
	 * TMsgBody 转换成 Http 请求消息
	 */

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		// A missing body gives null, not an empty request.
		if (nodeMsg.msgBody == null){
			return null;
		}

		TTopicDetailReq request = (TTopicDetailReq) nodeMsg.msgBody;

		byte[] content =  JsonHandler.toJsonString(request).getBytes();

		HttpRequestMessage message = createRequestMessage(content, requestPath, method);

		return message;
	}

}
