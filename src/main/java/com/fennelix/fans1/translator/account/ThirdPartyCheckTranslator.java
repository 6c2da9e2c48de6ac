/*
 * Converts a third-party check exchange between HTTP messages and node message bodies in both
 * directions. Incoming requests are read from the URL query string, turned into a JSON object and
 * bound to TThirdPartyCheckReq. Responses are parsed from, or written to, JSON bodies as
 * TThirdPartyCheckResp. Parse failures are caught and returned as null, and error responses are
 * cut down to their code before sending.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TThirdPartyCheckReq;
import com.fennelix.fans1.nodemsg.account.TThirdPartyCheckResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import java.util.Map;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 * Desc:     第三方速密登陆检查翻译器
 */

public class ThirdPartyCheckTranslator extends MessageTranslator {
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TThirdPartyCheckReq.class;
    }

    @Override
    public TThirdPartyCheckReq transToNodeMsgRequest(HttpRequestMessage request) {
        TThirdPartyCheckReq req = null;
        try {
            // Only the query string is read, so any request body is ignored. The parameter map is
            // serialized to JSON so fastjson can bind it to fields by key: a=1&b=2 becomes
            // {"a":"1","b":"2"} before binding.
            Map<String, String> modelMap = HttpRequestParser.parseParameter( request.getQueryString());
            String content = JsonHandler.toJsonString(modelMap);
            req = JSON.parseObject(content, TThirdPartyCheckReq.class);
            // Any exception from parsing or from checkReqMessage lands in the catch below, so
            // callers get null instead of a partly checked request.
            checkReqMessage(req);
        }
        catch(Exception e) {
            e.printStackTrace();
            req = null;
        }
        return req;
    }

    @Override
    public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) {
        TThirdPartyCheckResp resp = null;
        try {
            // The body bytes are decoded with the platform default charset before parsing.
            String content = new String(response.getBodys());
            resp = JSON.parseObject(content, TThirdPartyCheckResp.class);
        }
        catch(Exception e) {
            e.printStackTrace();
            NodeLogger.instance().error(
                    "TAccountRegisterResp.transToNodeMsgResponse ERROR: " + e.getMessage());
            resp = null;
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TThirdPartyCheckResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        TThirdPartyCheckResp resp = (TThirdPartyCheckResp) nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(resp).getBytes();
        // For a respCode of 400 or above, the serialized body is replaced by the code alone. For
        // 404 the client receives just {"respCode":404}, and the same respCode becomes the status
        // passed to createResponseMessage.
        if (resp.respCode >= 400) {
            content = ("{\"respCode\":" + resp.respCode + "}").getBytes();
        }
        HttpResponseMessage response = createResponseMessage(
                content, resp.respCode, requestPath);
        return response;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath,
                                                   HttpMethod method) {
        HttpRequestMessage message = null;
        // A null body yields no HTTP request at all. Otherwise the request object is sent as a
        // JSON body, not as the query string it was read from.
        if (nodeMsg.msgBody == null) {
            message = null;
        } else {
            TThirdPartyCheckReq request = (TThirdPartyCheckReq) nodeMsg.msgBody;
            byte[] content = JsonHandler.toJsonString(request).getBytes();
            message = createRequestMessage(content, requestPath, method);
        }
        return message;
    }

}
