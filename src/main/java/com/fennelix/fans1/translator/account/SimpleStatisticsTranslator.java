/*
 * Converts simple-statistics messages between HTTP and node-message form. The incoming request
 * comes from URL query parameters, which are re-encoded as JSON so the parser can fill
 * TSimpleStatisticsReq before checkReqMessage runs. Replies serialize TSimpleStatisticsResp to
 * JSON, cut down to a bare response code on error. The reverse methods send a node request as an
 * HTTP JSON body and parse a remote JSON reply. Parse failures return null, and the class keeps no
 * state.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TSimpleStatisticsReq;
import com.fennelix.fans1.nodemsg.account.TSimpleStatisticsResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class SimpleStatisticsTranslator extends MessageTranslator {

    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TSimpleStatisticsReq.class;
    }

    @Override
    public TSimpleStatisticsReq transToNodeMsgRequest(HttpRequestMessage httpReqObj) {
        TSimpleStatisticsReq tProfileReq = null;
        try {
            // request parameters come from the query string
            String jsonStr = JsonHandler.toJsonString(HttpRequestParser.parseParameter(httpReqObj.getQueryString()));
            // Turning the parameter map into JSON lets the parser match parameter names to request
            // fields. Any exception here or in checkReqMessage ends in the catch below and gives a
            // null result.
            tProfileReq = JSON.parseObject(jsonStr, TSimpleStatisticsReq.class);

            checkReqMessage(tProfileReq);
        } catch (Exception e) {
            e.printStackTrace();
            tProfileReq = null;
        }
        return tProfileReq;
    }

    @Override
    public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
        TSimpleStatisticsResp resp = null;
        try {
            String respStr = new String(httpResponse.getBodys());
            // Failure is printed and logged, and resp stays null.
            resp = JSON.parseObject(respStr, TSimpleStatisticsResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            NodeLogger.instance().error("TSimpleStatisticsResp.transToNodeMsgResponse ERROR: "+e.getMessage());
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TSimpleStatisticsResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsgObj, String appRawReqStr) {
        TSimpleStatisticsResp tSimpleStatisticsResp = (TSimpleStatisticsResp) nodeMsgObj.msgBody;
        // The full JSON is built first and then discarded when the code marks an error.
        byte[] bufContent = JsonHandler.toJsonString(tSimpleStatisticsResp).getBytes();
        // on error only the response code is returned
        if(tSimpleStatisticsResp.respCode >= 400){
            // Example: respCode 500 yields the body {"respCode":500}, while any code under 400
            // keeps the full JSON.
            String errString = "{\"respCode\":"+tSimpleStatisticsResp.respCode+"}";
            bufContent = errString.getBytes();
        }

        // The same respCode is passed on with the body, whichever body was chosen.
        HttpResponseMessage httpResponseMessage = createResponseMessage(bufContent, tSimpleStatisticsResp.respCode, appRawReqStr);

        return httpResponseMessage;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsgObj, String targetUri, HttpMethod httpMethod) {
        HttpRequestMessage httpRequestMessage = null;
        // A null body yields null; otherwise the request goes out as a JSON body, not as query
        // parameters.
        if(nodeMsgObj.msgBody != null) {
            TSimpleStatisticsReq request = (TSimpleStatisticsReq) nodeMsgObj.msgBody;
            byte[] bufContent = JsonHandler.toJsonString(request).getBytes();
            httpRequestMessage = createRequestMessage(bufContent, targetUri, httpMethod);
        }

        return httpRequestMessage;
    }
}
