/*
 * Bridges the quit-organisation call between HTTP and node-bus messages. The inbound request is
 * read as JSON from the HTTP body, bound to a TOrgQuitReq, and validated. A downstream reply body
 * is parsed into a TOrgQuitResp. In the outbound direction, the node-message body is serialised to
 * JSON and passed to the base class to build the HTTP message. Inbound failures are caught, and
 * the method returns null.
 */
package com.fennelix.fans1.translator.org;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.org.TOrgQuitReq;
import com.fennelix.fans1.nodemsg.org.TOrgQuitResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 *@description: 退出家族
 **/
public class OrgQuitTranslator extends MessageTranslator{
    /**
     * Inbound body type; transToNodeMsgRequest returns this same type.
     */
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TOrgQuitReq.class;
    }

    @Override
    public TOrgQuitReq transToNodeMsgRequest(HttpRequestMessage httpRequestMsg) {
        TOrgQuitReq req = null;
        try {
            // fastjson binds the raw body bytes. Keys matching TOrgQuitReq fields are filled, and
            // malformed JSON throws into the catch.
            req = JSON.parseObject(httpRequestMsg.getBodys(), TOrgQuitReq.class);
            checkReqMessage(req);
        } catch (Exception e) {
            NodeLogger.instance().error("TOrgQuitReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
            e.printStackTrace();
            // A parse or validation failure leaves the method returning null.
            req = null;
        }
        return req;
    }

    @Override
    public TOrgQuitResp transToNodeMsgResponse(HttpResponseMessage httpResponseMsg) {
        TOrgQuitResp resp = null;
        try {
            // The reply is decoded with the platform default charset.
            String msg = new String(httpResponseMsg.getBodys());
            resp = JSON.parseObject(msg, TOrgQuitResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TOrgQuitResp.transToNodeMsgResponse ERROR: " );
        }

        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TOrgQuitResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        // Expects msgBody to be a TOrgQuitResp. Its respCode is passed with the JSON bytes to
        // createResponseMessage.
        TOrgQuitResp resp = (TOrgQuitResp)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage httpResponseMsg = createResponseMessage(content, resp.respCode, requestPath);
        return httpResponseMsg;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
        // Returns null when the node message carries no request body.
        if (nodeMsg.msgBody == null) {
            return null;
        }
        TOrgQuitReq request = (TOrgQuitReq)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(request).getBytes();

        HttpRequestMessage httpRequestMsg = createRequestMessage(content, requestPath, method);
        return httpRequestMsg;
    }
}
