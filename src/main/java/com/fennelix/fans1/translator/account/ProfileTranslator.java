/*
 * Converts profile-query messages between HTTP and node-message form. The incoming request is
 * built from URL query parameters, which are re-encoded as JSON so the JSON parser can fill
 * TProfileReq before checkReqMessage runs. Outgoing replies serialize TProfileResp to JSON but
 * shrink to a bare response code on error. The reverse methods send a node request as an HTTP JSON
 * body and parse the remote JSON reply. Parse failures become null, and the class keeps no state.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TProfileReq;
import com.fennelix.fans1.nodemsg.account.TProfileResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.handler.HttpRequestParser;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ProfileTranslator extends MessageTranslator {

    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TProfileReq.class;
    }

    @Override
    public TProfileReq transToNodeMsgRequest(HttpRequestMessage httpReqObj) {
        TProfileReq tProfileReq = null;
        try {
            // request parameters come from the query string
            String jsonStr = JsonHandler.toJsonString(HttpRequestParser.parseParameter(httpReqObj.getQueryString()));
            // Passing the parameter map through JSON lets the parser match parameter names to
            // TProfileReq fields. Any exception here or in checkReqMessage is caught below and
            // yields null.
            tProfileReq = JSON.parseObject(jsonStr, TProfileReq.class);

            checkReqMessage(tProfileReq);
        } catch (Exception e) {
            e.printStackTrace();
            tProfileReq = null;
        }
        return tProfileReq;
    }

    @Override
    public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
        TProfileResp resp = null;
        try {
            String respStr = new String(httpResponse.getBodys());
            // Failure is printed and logged, and null is returned.
            resp = JSON.parseObject(respStr, TProfileResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: "+e.getMessage());
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TProfileResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsgObj, String appRawReqStr) {
        TProfileResp tProfileResp = (TProfileResp) nodeMsgObj.msgBody;
        // The full JSON is built first, even when the error branch below then discards it.
        byte[] bufContent = JsonHandler.toJsonString(tProfileResp).getBytes();
        // on error only the response code is returned
        if(tProfileResp.respCode >= 400){
            // Example: respCode 404 gives the body {"respCode":404}, dropping every other field.
            // Codes of 399 and below keep the full JSON built above.
            String errString = "{\"respCode\":"+tProfileResp.respCode+"}";
            bufContent = errString.getBytes();
        }

        // The same respCode is passed on with the body, whichever body was chosen.
        HttpResponseMessage httpResponseMessage = createResponseMessage(bufContent, tProfileResp.respCode, appRawReqStr);

        return httpResponseMessage;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsgObj, String targetUri, HttpMethod httpMethod) {
        HttpRequestMessage httpRequestMessage = null;
        if(nodeMsgObj.msgBody != null) {
            // Outgoing requests carry the data as a JSON body, not as query parameters, which is
            // where incoming requests are read from.
            TProfileReq request = (TProfileReq) nodeMsgObj.msgBody;
            byte[] bufContent = JsonHandler.toJsonString(request).getBytes();
            httpRequestMessage = createRequestMessage(bufContent, targetUri, httpMethod);
        }

        return httpRequestMessage;
    }
}
