/*
 * Converts a user option-set query between HTTP messages and node message bodies. The request
 * arrives as URL query parameters, which are gathered into a map, re-serialized as JSON and bound
 * to TUserOptionSetQueryReq. Responses are bound from, and written to, JSON bodies as
 * TUserOptionSetQueryResp. Parse errors come back as null, and responses with an error code are
 * cut down to the code alone.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetQueryReq;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetQueryResp;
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
 * Desc:     查询用户应用配置信息消息翻译器
 */

public class UserOptionSetQueryTranslator extends MessageTranslator {
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TUserOptionSetQueryReq.class;
    }

    @Override
    public TUserOptionSetQueryReq transToNodeMsgRequest(HttpRequestMessage request) {
        TUserOptionSetQueryReq req = null;
        try {
            // The JSON round trip lets fastjson bind parameters to fields by name: the query x=5
            // becomes the JSON {"x":"5"}, which then fills the matching request field.
            Map<String, String> modelMap = HttpRequestParser.parseParameter( request.getQueryString());
            String content = JsonHandler.toJsonString(modelMap);
            req = JSON.parseObject(content, TUserOptionSetQueryReq.class);
            // If binding or checkReqMessage throws, the catch prints the trace and the method
            // returns null.
            checkReqMessage(req);
        }
        catch(Exception e) {
            e.printStackTrace();
            req = null;
        }
        return req;
    }

    @Override
    public TUserOptionSetQueryResp transToNodeMsgResponse(HttpResponseMessage response) {
        TUserOptionSetQueryResp resp = null;
        try {
            // The body is decoded with the platform default charset. Failures are logged with the
            // exception message and yield null.
            String jsonString = new String(response.getBodys());
            resp = JSON.parseObject(jsonString, TUserOptionSetQueryResp.class);
        }
        catch(Exception e) {
            e.printStackTrace();
            NodeLogger.instance().error(
                    "TUserOptionSetQueryResp.transToNodeMsgResponse ERROR: " + e.getMessage());
            resp = null;
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TUserOptionSetQueryResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        TUserOptionSetQueryResp tProfileResp = (TUserOptionSetQueryResp) nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(tProfileResp).getBytes();
        // At 400 and above the option data is dropped. A respCode of 500 sends only
        // {"respCode":500}, and 500 is also used as the HTTP status.
        if (tProfileResp.respCode >= 400) {
            content = ("{\"respCode\":" + tProfileResp.respCode + "}").getBytes();
        }
        HttpResponseMessage response = createResponseMessage(
                content, tProfileResp.respCode, requestPath);
        return response;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath,
                                                   HttpMethod method) {
        HttpRequestMessage message = null;
        // Outgoing requests carry the query object as a JSON body, not as query parameters. A null
        // body gives no message.
        if (nodeMsg.msgBody == null) {
            message = null;
        } else {
            TUserOptionSetQueryReq request = (TUserOptionSetQueryReq) nodeMsg.msgBody;
            byte[] content = JsonHandler.toJsonString(request).getBytes();
            message = createRequestMessage(content, requestPath, method);
        }
        return message;
    }

}
