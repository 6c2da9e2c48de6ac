/*
 * Converts a user location update between HTTP messages and node message bodies in both
 * directions. Requests are bound from the JSON body to TUserLocUpdateReq, and responses from the
 * JSON body to TUserLocUpdateResp, with parse failures returned as null. Outgoing messages are the
 * same types serialized back to JSON, and respCode sets the response status.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TUserLocUpdateReq;
import com.fennelix.fans1.nodemsg.account.TUserLocUpdateResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/**
 * Desc:     用户位置信息更新翻译器
 */

public class UserLocUpdateTranslator extends MessageTranslator {
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TUserLocUpdateReq.class;
    }

    @Override
    public TUserLocUpdateReq transToNodeMsgRequest(HttpRequestMessage request) {
        TUserLocUpdateReq req = null;
        try {
            // Unlike the query-string translators, the request is bound straight from the raw body
            // bytes. A parse failure or an exception from checkReqMessage is logged, and the
            // result becomes null.
            req = JSON.parseObject(request.getBodys(), TUserLocUpdateReq.class);
            checkReqMessage(req);
        }
        catch(Exception e) {
            NodeLogger.instance().error(
                    "TUserLocUpdateReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
            e.printStackTrace();
            req = null;
        }
        return req;
    }

    @Override
    public TUserLocUpdateResp transToNodeMsgResponse(HttpResponseMessage response) {
        TUserLocUpdateResp resp = null;
        try {
            // The body is decoded with the platform default charset. On failure only the stack
            // trace and a fixed console line are printed, and null is returned.
            String content = new String(response.getBodys());
            resp = JSON.parseObject(content, TUserLocUpdateResp.class);
        }
        catch(Exception e) {
            e.printStackTrace();
            System.out.println("TUserLocUpdateResp.transToNodeMsgResponse ERROR: ");

            resp = null;
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TUserLocUpdateResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        TUserLocUpdateResp resp = (TUserLocUpdateResp) nodeMsg.msgBody;
        // The whole response object is sent whatever its respCode, so error responses keep all
        // their fields in the body.
        byte[] content = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage response = createResponseMessage(
                content, resp.respCode, requestPath);
        return response;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath,
                                                   HttpMethod method) {
        HttpRequestMessage message = null;
        // A null body gives a null request message rather than an empty HTTP body.
        if (nodeMsg.msgBody == null) {
            message = null;
        } else {
            TUserLocUpdateReq request = (TUserLocUpdateReq) nodeMsg.msgBody;
            byte[] content = JsonHandler.toJsonString(request).getBytes();
            message = createRequestMessage(content, requestPath, method);
        }
        return message;
    }

}
