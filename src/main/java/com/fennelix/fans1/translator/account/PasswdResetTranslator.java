/*
 * Converts password-reset messages between HTTP and node-message form, in both directions. An
 * incoming HTTP JSON body becomes a TPasswdResetReq checked by checkReqMessage, and a node
 * response becomes a JSON HTTP reply carrying its respCode. In the other direction, a node request
 * is serialized into an outgoing HTTP request, and the remote JSON reply is parsed into
 * TPasswdResetResp. The class keeps no state, and both parse methods return null instead of
 * throwing when parsing or the check fails.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TPasswdResetReq;
import com.fennelix.fans1.nodemsg.account.TPasswdResetResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class PasswdResetTranslator extends MessageTranslator {

    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TPasswdResetReq.class;
    }

    @Override
    public TPasswdResetReq transToNodeMsgRequest(HttpRequestMessage httpReqObj) {
        TPasswdResetReq tPasswdResetReq = null;
        try {
            // The body is parsed as JSON straight into the request type. Any exception from
            // parsing or from checkReqMessage lands in the catch below, so the caller sees null
            // rather than an exception.
            tPasswdResetReq = JSON.parseObject(httpReqObj.getBodys(), TPasswdResetReq.class);
            checkReqMessage(tPasswdResetReq);
        } catch (Exception e) {
            e.printStackTrace();
            tPasswdResetReq = null;
        }
        return tPasswdResetReq;
    }

    @Override
    public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
        TPasswdResetResp resp = null;
        try {
            String respStr = new String(httpResponse.getBodys());
            // On failure the error is printed and logged, and resp stays null.
            resp = JSON.parseObject(respStr, TPasswdResetResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            NodeLogger.instance().error("PasswdResetTranslator.transToNodeMsgResponse ERROR: "+e.getMessage());
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TPasswdResetResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsgObj, String appRawReqStr) {
        // The cast expects msgBody to be a TPasswdResetResp; a null or different body throws here,
        // since nothing in this method catches it.
        TPasswdResetResp resp = (TPasswdResetResp) nodeMsgObj.msgBody;
        byte[] bufContent = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage httpResponseMessage = createResponseMessage(bufContent, resp.respCode, appRawReqStr);

        return httpResponseMessage;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsgObj, String targetUri, HttpMethod httpMethod) {
        HttpRequestMessage httpRequestMessage = null;
        // Without a body no request is built, and null is returned rather than an empty request.
        if(nodeMsgObj.msgBody != null) {
            TPasswdResetReq request = (TPasswdResetReq) nodeMsgObj.msgBody;
            byte[] bufContent = JsonHandler.toJsonString(request).getBytes();
            httpRequestMessage = createRequestMessage(bufContent, targetUri, httpMethod);
        }

        return httpRequestMessage;
    }
}
