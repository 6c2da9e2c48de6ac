/*
 * Translates the activity signup list fetch message between HTTP and node-message form in both
 * directions. An incoming HTTP request's query string is parsed into parameters, re-serialized as
 * JSON and bound to a TActivitySignupListFetchReq. An HTTP response body is bound to a
 * TActivitySignupListFetchResp. The reverse methods serialize a node message body to JSON bytes
 * and hand them to the inherited createRequestMessage or createResponseMessage.
 */
package com.fennelix.fans1.translator.activity;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.activity.TActivitySignupListFetchReq;
import com.fennelix.fans1.nodemsg.activity.TActivitySignupListFetchResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ActivitySignupListFetchTranslator extends MessageTranslator {

    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TActivitySignupListFetchReq.class;
    }

    @Override
    public TActivitySignupListFetchReq transToNodeMsgRequest(HttpRequestMessage request) {
        TActivitySignupListFetchReq tActivitySignupListFetchReq = null;
        // Parameters come only from the query string, and any request body is ignored. The
        // parameter map is turned into a JSON string so fastjson can bind it to the request bean
        // by field name.
        try {
            String jsonString = JsonHandler.toJsonString(HttpRequestParser.parseParameter(request.getQueryString()));
            tActivitySignupListFetchReq = JSON.parseObject(jsonString, TActivitySignupListFetchReq.class);
            checkReqMessage(tActivitySignupListFetchReq);
        } catch (Exception e) {
            e.printStackTrace();
            tActivitySignupListFetchReq = null;
        }
        
        return tActivitySignupListFetchReq;
    }

    @Override
    public TMsgBody transToNodeMsgResponse(HttpResponseMessage response) {
        TActivitySignupListFetchResp tActivitySignupListFetchResp = null;
        try {
            // The body bytes are decoded with the platform default charset.
            String respStr = new String(response.getBodys());
            tActivitySignupListFetchResp = JSON.parseObject(respStr, TActivitySignupListFetchResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            NodeLogger.instance().error("TActivitySignupListFetchResp.transToNodeMsgResponse ERROR: "+ e.getMessage());
        }
        return tActivitySignupListFetchResp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TActivitySignupListFetchResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        // The cast requires the node message body to be a TActivitySignupListFetchResp, and its
        // respCode is passed on as the code argument of createResponseMessage.
        TActivitySignupListFetchResp tActivitySignupListFetchResp = (TActivitySignupListFetchResp) nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(tActivitySignupListFetchResp).getBytes();
        HttpResponseMessage response = createResponseMessage(content, tActivitySignupListFetchResp.respCode, requestPath);
        return response;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
        HttpRequestMessage request = null;
        // A node message with no body yields a null request instead of an empty one.
        if (nodeMsg.msgBody == null) {
            request = null;
        } else {
            TActivitySignupListFetchReq tActivitySignupListFetchReq = (TActivitySignupListFetchReq) nodeMsg.msgBody;
            byte[] content = JsonHandler.toJsonString(tActivitySignupListFetchReq).getBytes();
            request = createRequestMessage(content, requestPath, method);
        }
        return request;
    }

}
