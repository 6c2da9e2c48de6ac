/*
 * Maps the organisation-list fetch between HTTP and node-bus messages. Listing criteria arrive as
 * query-string parameters. They are re-encoded as JSON, bound into a TOrgListFetchReq, and checked
 * before the request enters the node side. A JSON reply from downstream is parsed into a
 * TOrgListFetchResp, and node-message bodies are serialised back to JSON for the base class to
 * wrap as HTTP traffic. Any exception during the inbound conversions leaves the return value null.
 */
package com.fennelix.fans1.translator.org;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.org.TOrgListFetchReq;
import com.fennelix.fans1.nodemsg.org.TOrgListFetchResp;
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
 *@description: 获取家族列表
 **/
public class OrgListFetchTranslator extends MessageTranslator {
    /**
     * Names the inbound node body type; it pairs with transToNodeMsgRequest.
     */
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TOrgListFetchReq.class;
    }

    @Override
    public TOrgListFetchReq transToNodeMsgRequest(HttpRequestMessage httpRequestMsg) {
        TOrgListFetchReq req = null;
        try {
            // Converting parameters to a map and then to JSON means fields are bound by key name.
            // For example, a query with keys page and size becomes a JSON object with keys page
            // and size.
            String json = JsonHandler.toJsonString(HttpRequestParser.parseParameter(
                    httpRequestMsg.getQueryString()));
            req = JSON.parseObject(json, TOrgListFetchReq.class);
            // A failed check throws, and the catch below converts that into a null return.
            checkReqMessage(req);
        } catch (Exception e) {
            NodeLogger.instance().error("TOrgListFetchReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
            e.printStackTrace();
            // Guarantees that a request which was bound but not successfully checked is not handed
            // back.
            req = null;
        }
        return req;
    }

    @Override
    public TOrgListFetchResp transToNodeMsgResponse(HttpResponseMessage httpResponseMsg) {
        TOrgListFetchResp resp = null;
        try {
            // The reply bytes are decoded with the platform default charset.
            String msg = new String(httpResponseMsg.getBodys());
            resp =  JSON.parseObject(msg, TOrgListFetchResp.class);

        } catch (Exception e) {
            e.printStackTrace();
            // After a parse failure resp is still null, so the method returns null.
            System.out.println("TOrgListFetchResp.transToNodeMsgResponse ERROR: ");
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TOrgListFetchResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        // The cast expects a TOrgListFetchResp body. Its respCode accompanies the JSON bytes into
        // createResponseMessage.
        TOrgListFetchResp fetchResp = (TOrgListFetchResp)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(fetchResp).getBytes();
        HttpResponseMessage httpResponseMsg = createResponseMessage(content, fetchResp.respCode, requestPath);
        return httpResponseMsg;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
        // Returns null when there is no request body to serialise.
        if(nodeMsg.msgBody == null){
            return null;
        }
        TOrgListFetchReq request = (TOrgListFetchReq)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(request).getBytes();
        HttpRequestMessage httpRequestMsg = createRequestMessage(content, requestPath, method);
        return httpRequestMsg;
    }
}
