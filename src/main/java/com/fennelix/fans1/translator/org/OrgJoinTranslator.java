/*
 * Bridges the join-organisation call between HTTP and node messages. The inbound join request is
 * read as JSON from the HTTP body rather than the query string, then validated as a TOrgJoinReq.
 * Downstream JSON replies become TOrgJoinResp. In the other direction, node-message bodies are
 * written back out as JSON and passed to the base class to build the HTTP request or response. A
 * failed parse ends in a null result rather than an exception.
 */
package com.fennelix.fans1.translator.org;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.org.TOrgJoinReq;
import com.fennelix.fans1.nodemsg.org.TOrgJoinResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 *@description: 加入家族
 **/
public class OrgJoinTranslator extends MessageTranslator{
    /**
     * Inbound body type; it is the same type that transToNodeMsgRequest returns.
     */
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TOrgJoinReq.class;
    }

    @Override
    public TOrgJoinReq transToNodeMsgRequest(HttpRequestMessage httpRequestMsg) {
        TOrgJoinReq req = null;
        try {
             // fastjson reads the raw body directly. Keys in the JSON object that match
             // TOrgJoinReq fields are bound, and a body that is not valid JSON throws into the
             // catch.
             req = JSON.parseObject(httpRequestMsg.getBodys(), TOrgJoinReq.class);
            checkReqMessage(req);
        } catch (Exception e) {
            NodeLogger.instance().error("TOrgJoinReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
            e.printStackTrace();
            // Both a parse failure and a failed check end here, and the method returns null.
            req = null;
        }
        return req;
    }

    @Override
    public TOrgJoinResp transToNodeMsgResponse(HttpResponseMessage httpResponseMsg) {
        TOrgJoinResp resp = null;
        try {
            // The reply body is decoded with the platform default charset.
            String msg = new String(httpResponseMsg.getBodys());
             resp = JSON.parseObject(msg, TOrgJoinResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TOrgJoinResp.transToNodeMsgResponse ERROR: " );
        }

        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TOrgJoinResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        // respCode from the reply goes to createResponseMessage along with the serialised body.
        TOrgJoinResp resp = (TOrgJoinResp)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage httpResponseMsg = createResponseMessage(content, resp.respCode, requestPath);
        return httpResponseMsg;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
        // With no body to send, no HTTP request is built, and null is returned.
        if (nodeMsg.msgBody == null) {
            return null;
        }
        TOrgJoinReq request = (TOrgJoinReq)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(request).getBytes();
        HttpRequestMessage httpRequestMsg = createRequestMessage(content, requestPath, method);
        return httpRequestMsg;
    }
}
