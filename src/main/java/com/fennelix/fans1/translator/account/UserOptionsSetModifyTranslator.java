/*
 * Converts a user option-set modification between HTTP messages and node message bodies in both
 * directions. The JSON request body is bound to TUserOptionSetModifyReq and checked, and JSON
 * response bodies are bound to TUserOptionSetModifyResp. Either type can be serialized back into
 * an HTTP message. Any parse or check failure is caught and returns null.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetModifyReq;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetModifyResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 * Desc:    用户应用配置信息修改翻译器
 */

public class UserOptionsSetModifyTranslator  extends MessageTranslator {
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TUserOptionSetModifyReq.class;
    }

    @Override
    public TUserOptionSetModifyReq transToNodeMsgRequest(HttpRequestMessage request) {
        TUserOptionSetModifyReq req = null;
        try {
            // The request is bound directly from the body bytes. An exception here or in
            // checkReqMessage is logged through NodeLogger with its message, and the method
            // returns null.
            req = JSON.parseObject(request.getBodys(), TUserOptionSetModifyReq.class);
            checkReqMessage(req);
        }
        catch(Exception e) {
            NodeLogger.instance().error(
                    "TUserOptionSetModifyReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
            e.printStackTrace();
            req = null;
        }
        return req;
    }

    @Override
    public TUserOptionSetModifyResp transToNodeMsgResponse(HttpResponseMessage response) {
        TUserOptionSetModifyResp resp = null;
        try {
            // The body is decoded with the platform default charset. A failure prints only a fixed
            // line without the exception message, then returns null.
            String content = new String(response.getBodys());
            resp = JSON.parseObject(content, TUserOptionSetModifyResp.class);
        }
        catch(Exception e) {
            e.printStackTrace();
            System.out.println("TUserOptionSetModifyResp.transToNodeMsgResponse ERROR: ");
            resp = null;
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TUserOptionSetModifyResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        TUserOptionSetModifyResp resp = (TUserOptionSetModifyResp) nodeMsg.msgBody;
        // Error codes get no trimming here: the full response is serialized, and respCode alone
        // decides the HTTP status.
        byte[] content = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage response = createResponseMessage(
                content, resp.respCode, requestPath);
        return response;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath,
                                                   HttpMethod method) {
        HttpRequestMessage message = null;
        // With no body there is nothing to send, so null is returned. Otherwise the request is
        // serialized as the JSON body.
        if (nodeMsg.msgBody == null) {
            message = null;
        } else {
            TUserOptionSetModifyReq request = (TUserOptionSetModifyReq) nodeMsg.msgBody;
            byte[] content = JsonHandler.toJsonString(request).getBytes();
            message = createRequestMessage(content, requestPath, method);
        }
        return message;
    }

}
