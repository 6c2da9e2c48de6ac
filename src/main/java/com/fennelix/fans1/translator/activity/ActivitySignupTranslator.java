/*
 * Translates the activity signup message between HTTP and node-message form. Unlike the list
 * fetch, the request is read from the HTTP body as JSON, bound straight to TActivitySignupReq and
 * then validated by the inherited checkReqMessage. Responses are bound to TActivitySignupResp.
 * Outgoing messages are serialized to JSON bytes and wrapped by the inherited createRequestMessage
 * and createResponseMessage.
 */
package com.fennelix.fans1.translator.activity;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.activity.TActivitySignupReq;
import com.fennelix.fans1.nodemsg.activity.TActivitySignupResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ActivitySignupTranslator extends MessageTranslator {

    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TActivitySignupReq.class;
    }

    @Override
    public TActivitySignupReq transToNodeMsgRequest(HttpRequestMessage request) {
        TActivitySignupReq tActivitySignupReq = null;
        try {
            // The whole body is parsed as one JSON object, and query-string parameters are not
            // read.
            tActivitySignupReq = JSON.parseObject(request.getBodys(), TActivitySignupReq.class);
            checkReqMessage(tActivitySignupReq);
        } catch (Exception e) {
            NodeLogger.instance().error("TActivitySignupReq.transToNodeMsgRequest  ERROR: "+ e.getMessage());
            e.printStackTrace();
            tActivitySignupReq = null;
        }
        return tActivitySignupReq;
    }

    @Override
    public TActivitySignupResp transToNodeMsgResponse(HttpResponseMessage response) {
        TActivitySignupResp tActivitySignupResp = null;
        try {
            String respStr = new String(response.getBodys());
            tActivitySignupResp = JSON.parseObject(respStr, TActivitySignupResp.class);
        } catch (Exception e) {
            // A failure here is reported only by a stack trace and a console line without the
            // exception text, and the result stays null.
            e.printStackTrace();
            System.out.println("TActivitySignupResp.transToNodeMsgResponse ERROR: ");
        }
        return tActivitySignupResp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TActivitySignupResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        TActivitySignupResp tActivitySignupResp = (TActivitySignupResp) nodeMsg.msgBody;
        // The JSON is encoded with the platform default charset, and respCode from the body is
        // passed as the code argument of createResponseMessage.
        byte[] content = JsonHandler.toJsonString(tActivitySignupResp).getBytes();
        HttpResponseMessage response = createResponseMessage(content, tActivitySignupResp.respCode, requestPath);
        return response;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
        HttpRequestMessage request = null;
        // A node message with no body produces no outgoing request, so null is returned.
        if (nodeMsg.msgBody == null) {
            request = null;
        } else {
            TActivitySignupReq tActivitySignupReq = (TActivitySignupReq) nodeMsg.msgBody;
            byte[] content = JsonHandler.toJsonString(tActivitySignupReq).getBytes();
            request = createRequestMessage(content, requestPath, method);
        }
        return request;
    }

}
