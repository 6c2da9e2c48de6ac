/*
 * Converts the user-organisation lookup between HTTP and node-message forms. Incoming query-string
 * parameters are bound into a TOrgForUserReq and then checked, and a downstream JSON reply is
 * parsed into a TOrgForUserResp. Outgoing node-message bodies are serialised to JSON and wrapped
 * by the base class's request or response builders. Errors in parsing or checking are swallowed
 * and come back as a null return value.
 */
package com.fennelix.fans1.translator.org;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.org.TOrgForUserReq;
import com.fennelix.fans1.nodemsg.org.TOrgForUserResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 *@description: 个人所在家族信息
 **/
public class OrgForUserTranslator extends MessageTranslator{
    /**
     * Inbound body type; it matches what transToNodeMsgRequest builds.
     */
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TOrgForUserReq.class;
    }

    @Override
    public TOrgForUserReq transToNodeMsgRequest(HttpRequestMessage httpRequestMsg) {
        TOrgForUserReq req = null;
        try {
            // The query string is turned into a parameter map and then back into JSON text, which
            // lets the same fastjson binding fill TOrgForUserReq fields by matching key names.
            String json = JsonHandler.toJsonString(HttpRequestParser.parseParameter(
                    httpRequestMsg.getQueryString()));
            req = JSON.parseObject(json, TOrgForUserReq.class);
            // Throws when the request is invalid; the catch then turns that into a null result.
            checkReqMessage(req);
        } catch (Exception e) {
            NodeLogger.instance().error("TOrgForUserReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
            e.printStackTrace();
            // Drops a request that parsed but failed the check, so only checked requests are
            // returned.
            req = null;
        }
        return req;
    }

    @Override
    public TOrgForUserResp transToNodeMsgResponse(HttpResponseMessage httpResponseMsg) {
        TOrgForUserResp resp = null;
        try {
            // Uses the platform default charset to decode the reply body.
            String msg = new String(httpResponseMsg.getBodys());
            resp = JSON.parseObject(msg, TOrgForUserResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is rethrown, so a reply that cannot be parsed yields null, and callers must
            // handle that.
            System.out.println("TOrgForUserResp.transToNodeMsgResponse ERROR: " );
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TOrgForUserResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        // Assumes msgBody is a TOrgForUserResp. The reply's respCode travels with the JSON content
        // into createResponseMessage.
        TOrgForUserResp resp = (TOrgForUserResp)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage httpResponseMessage = createResponseMessage(content, resp.respCode, requestPath);
        return httpResponseMessage;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
        // An empty node message yields null instead of an HTTP request.
        if (nodeMsg.msgBody == null) {
            return null;
        }
        TOrgForUserReq request = (TOrgForUserReq)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(request).getBytes();
        HttpRequestMessage httpRequestMessage = createRequestMessage(content, requestPath, method);
        return httpRequestMessage;
    }
}
