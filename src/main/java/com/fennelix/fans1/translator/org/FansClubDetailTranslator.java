/*
 * Translates the club-detail call between HTTP messages and node-bus messages. On the way in,
 * query-string parameters become a validated TFansClubDetailReq, and a downstream HTTP reply body
 * becomes a TFansClubDetailResp. On the way out, the body of a node message is serialised to JSON
 * and handed to the base class's createRequestMessage or createResponseMessage. getTranslatorClass
 * and getInverterClass name the two body types that these conversions produce and consume. Parse
 * or validation failures are caught, and the caller gets null.
 */
package com.fennelix.fans1.translator.org;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.org.TFansClubDetailReq;
import com.fennelix.fans1.nodemsg.org.TFansClubDetailResp;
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
 *@description: 家族详情
 **/
public class FansClubDetailTranslator extends MessageTranslator{
    /**
     * Request body type for this translator; it is the type that transToNodeMsgRequest returns.
     */
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TFansClubDetailReq.class;
    }

    @Override
    public TFansClubDetailReq transToNodeMsgRequest(HttpRequestMessage httpRequestMsg) {
        TFansClubDetailReq fansClubDetailReq = null;
        try {
            // The query parameters are parsed into a map and re-serialised as JSON text, so
            // fastjson can bind them to request fields by name. For example, a query carrying keys
            // a and b becomes a JSON object with exactly those two keys.
            String json = JsonHandler.toJsonString(HttpRequestParser.parseParameter(httpRequestMsg.getQueryString()));
            fansClubDetailReq = JSON.parseObject(json, TFansClubDetailReq.class);
            // Validation runs only after binding. Anything it throws is caught below, so a
            // rejected request reaches the caller as null.
            checkReqMessage(fansClubDetailReq);
        } catch (Exception e) {
            NodeLogger.instance().error("TFansClubDetailReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
            e.printStackTrace();
            // Clears the result so that a request which bound but then failed validation is not
            // returned.
            fansClubDetailReq = null;
        }
        return fansClubDetailReq;
    }

    @Override
    public TFansClubDetailResp transToNodeMsgResponse(HttpResponseMessage httpResponseMsg) {
        TFansClubDetailResp fansClubDetailResp = null;
        try {
            // The body bytes are decoded with the platform default charset before parsing.
            String msg = new String(httpResponseMsg.getBodys());
            // If parsing throws, the catch block leaves the result null, and null is returned.
            fansClubDetailResp = JSON.parseObject(msg, TFansClubDetailResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("TOrgSearchResp.transToNodeMsgResponse ERROR: " );
        }
        return fansClubDetailResp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TFansClubDetailResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        // The cast expects msgBody to be a TFansClubDetailResp. Its respCode is passed to
        // createResponseMessage together with the JSON bytes.
        TFansClubDetailResp resp = (TFansClubDetailResp)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage httpResponseMsg = createResponseMessage(content, resp.respCode, requestPath);
        return httpResponseMsg;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
        // A node message with no body produces no HTTP request.
        if(nodeMsg.msgBody == null){
            return null;
        }
        TFansClubDetailReq req = (TFansClubDetailReq)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(req).getBytes();
        HttpRequestMessage httpRequestMsg = createRequestMessage(content, requestPath, method);
        return httpRequestMsg;
    }
}
