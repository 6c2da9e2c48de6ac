/*
 * Translates the organisation-member-list call between HTTP messages and node messages.
 * Query-string parameters are turned into JSON, bound to a TOrgMemberListReq, and checked. A
 * downstream reply body is parsed into a TOrgMemberListResp. For outgoing traffic, the
 * node-message body is serialised to JSON and handed to the base class's createRequestMessage or
 * createResponseMessage. When inbound conversion fails, the exception is caught and the caller
 * receives null.
 */
package com.fennelix.fans1.translator.org;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.org.TOrgMemberListReq;
import com.fennelix.fans1.nodemsg.org.TOrgMemberListResp;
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
 *@description: 家族成员列表
 **/
public class OrgMemberListTranslator extends MessageTranslator{
    /**
     * Inbound body type; transToNodeMsgRequest produces this same type.
     */
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TOrgMemberListReq.class;
    }

    @Override
    public TOrgMemberListReq transToNodeMsgRequest(HttpRequestMessage httpRequestMsg) {
        TOrgMemberListReq req = null;
        try {
            // Re-encoding the parsed query parameters as JSON lets fastjson fill TOrgMemberListReq
            // fields whose names match the parameter keys; keys with no matching field are simply
            // not bound.
            String json = JsonHandler.toJsonString(HttpRequestParser.parseParameter(httpRequestMsg.getQueryString()));
            req = JSON.parseObject(json, TOrgMemberListReq.class);
            // Runs after binding. An exception here is caught, and the request is reported as
            // null.
            checkReqMessage(req);
        } catch (Exception e) {
            NodeLogger.instance().error("TOrgMemberListReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
            e.printStackTrace();
            // Ensures that an unchecked or rejected request is never returned.
            req = null;
        }
        return req;
    }

    @Override
    public TOrgMemberListResp transToNodeMsgResponse(HttpResponseMessage httpResponseMsg) {
        TOrgMemberListResp resp = null;
        try {
            // The body is decoded with the platform default charset before fastjson parses it.
            String msg = new String(httpResponseMsg.getBodys());
            resp = JSON.parseObject(msg, TOrgMemberListResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            // No exception escapes from here; a failed parse returns null.
            System.out.println("TOrgMemberListResp.transToNodeMsgResponse ERROR: " );
        }

        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TOrgMemberListResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        // Assumes msgBody holds a TOrgMemberListResp. Its respCode is passed to
        // createResponseMessage together with the body bytes.
        TOrgMemberListResp resp =( TOrgMemberListResp)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage httpResponseMsg = createResponseMessage(content, resp.respCode, requestPath);
        return httpResponseMsg;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
        // Without a body there is nothing to send, so null is returned.
        if (nodeMsg.msgBody == null) {
            return null;
        }
        TOrgMemberListReq request = (TOrgMemberListReq)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(request).getBytes();
        HttpRequestMessage httpRequestMsg = createRequestMessage(content, requestPath, method);
        return httpRequestMsg;
    }
}
