/*
 * Acts as a fallback that wraps an incoming HTTP request in a generic HttpRequestNodeMsg without
 * binding it to a typed body. Only the inbound request direction does any work. The response
 * parsing, both conversions back to HTTP and getInverterClass all return null, so this translator
 * registers no response type.
 */
package com.fennelix.fans1.translator.other;

import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;
import org.fenvira.plugin.pa.http.nodemsg.HttpRequestNodeMsg;
import org.fenvira.plugin.pa.http.translator.BaseTranslator;

public class DefaultTranslator extends BaseTranslator{

	@Override
	public  Class< ? extends TMsgBody> getTranslatorClass(){
		return HttpRequestNodeMsg.class;
	}

	/*
	 * Http 请求消息转换成 TMsgBody
	 */
	@Override
	public HttpRequestNodeMsg transToNodeMsgRequest(HttpRequestMessage request) {

		HttpRequestNodeMsg httpRequestNodeMsg = new HttpRequestNodeMsg();

		// The method is matched by enum name. GET is recorded as method code 0, and its query
		// parameters are re-encoded as JSON bytes, so downstream code receives JSON content for
		// GET as well as POST.
		if(request.getMethod().name().equals("GET")){

			httpRequestNodeMsg.method = (short) 0;

			httpRequestNodeMsg.requestPath = request.getRequestPath();

			String jsonString = JsonHandler.toJsonString(HttpRequestParser.parseParameter(request.getQueryString()));

			httpRequestNodeMsg.content = jsonString.getBytes();

			httpRequestNodeMsg.contentType = "json";

			// The length is taken from the encoded byte array, so it counts bytes, not characters.
			httpRequestNodeMsg.contentLength = httpRequestNodeMsg.content.length;

		}else if(request.getMethod().name().equals("POST")){

			// POST is recorded as method code 1. Its body bytes are passed through unchanged, and
			// contentType is set to "json" without inspecting them.
			httpRequestNodeMsg.method = (short) 1;

			httpRequestNodeMsg.requestPath = request.getRequestPath();

			httpRequestNodeMsg.content = request.getBodys();

			httpRequestNodeMsg.contentType = "json";

			httpRequestNodeMsg.contentLength = httpRequestNodeMsg.content.length;

		}

		// For methods other than GET and POST neither branch runs, and the returned message has
		// none of its fields set here.
		return httpRequestNodeMsg;
	}

	/*
	 * Http 响应消息转换成 TMsgBody
	 */

	@Override
	public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) {return null;}


	@Override
	public java.lang.Class<? extends TMsgBody> getInverterClass(){
		return null;
	}

	/*
	 * TMsgBody 转换成 Http 响应消息
	 */

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath){
		return null;
	}

	/*
	 * TMsgBody 转换成 Http 请求消息
	 */

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath,
													HttpMethod method){
		return null;
	}

}
