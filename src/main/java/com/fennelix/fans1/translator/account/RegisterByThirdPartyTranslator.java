/*
 * Converts register-by-third-party messages between HTTP and node-message form. An incoming JSON
 * body is parsed into TRegisterByThirdPartyReq and run through checkReqMessage, and a node
 * response is serialized to JSON for the HTTP reply with its respCode. In the opposite direction,
 * a node request becomes an outgoing HTTP JSON request, and the remote reply is parsed into
 * TRegisterByThirdPartyResp. Both parse methods return null on failure, and no state is kept
 * between calls.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TRegisterByThirdPartyReq;
import com.fennelix.fans1.nodemsg.account.TRegisterByThirdPartyResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class RegisterByThirdPartyTranslator extends MessageTranslator{

    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TRegisterByThirdPartyReq.class;
    }

    @Override
    public TRegisterByThirdPartyReq transToNodeMsgRequest(HttpRequestMessage httpReqObj) {
        TRegisterByThirdPartyReq request=null;
        try {
            // Any exception from parsing or from checkReqMessage is caught below and reaches the
            // caller only as a null result.
            request = JSON.parseObject(httpReqObj.getBodys(), TRegisterByThirdPartyReq.class);
            checkReqMessage(request);
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    @Override
    public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
        TRegisterByThirdPartyResp resp=null;
        try {
            String respStr = new String(httpResponse.getBodys());
            resp = JSON.parseObject(respStr, TRegisterByThirdPartyResp.class);

        } catch (Exception e) {
            // Failure is reported on the standard streams rather than through NodeLogger, and resp
            // stays null.
            e.printStackTrace();
            System.out.println("TRegisterByThirdPartyResp.transToNodeMsgResponse ERROR: ");
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TRegisterByThirdPartyResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsgObj, String appRawReqStr) {
        // msgBody must be a TRegisterByThirdPartyResp, or this unchecked cast throws.
        TRegisterByThirdPartyResp registerByThirdPartyResp = (TRegisterByThirdPartyResp) nodeMsgObj.msgBody;
        byte[] bufContent = JsonHandler.toJsonString(registerByThirdPartyResp).getBytes();
        HttpResponseMessage httpResponseMessage = createResponseMessage(bufContent, registerByThirdPartyResp.respCode, appRawReqStr);
        return httpResponseMessage;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsgObj, String targetUri, HttpMethod httpMethod) {
        HttpRequestMessage httpRequestMessage = null;
        // A null body gives a null request rather than an empty one.
        if(nodeMsgObj.msgBody != null) {
            TRegisterByThirdPartyReq request = (TRegisterByThirdPartyReq) nodeMsgObj.msgBody;
            byte[] bufContent = JsonHandler.toJsonString(request).getBytes();
            httpRequestMessage = createRequestMessage(bufContent, targetUri, httpMethod);
        }
        return httpRequestMessage;
    }
}
