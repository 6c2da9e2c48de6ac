/*
 * Converts password-retrieval messages between HTTP and node-message form. An incoming JSON body
 * becomes a TPasswdRetrieveReq, passes checkReqMessage, and then gets bits in optionSet marking
 * which contact fields carry text. The other methods serialize node messages to JSON for outgoing
 * HTTP requests and replies, and parse remote JSON replies into TPasswdRetrieveResp. No state is
 * shared between calls, and each parse failure comes back as a null result.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TPasswdRetrieveReq;
import com.fennelix.fans1.nodemsg.account.TPasswdRetrieveResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class PasswdRetrieveTranslator extends MessageTranslator {

    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TPasswdRetrieveReq.class;
    }

    @Override
    public TPasswdRetrieveReq transToNodeMsgRequest(HttpRequestMessage httpReqObj) {
        TPasswdRetrieveReq tPasswdRetrieveReq = null;
        try {
            tPasswdRetrieveReq = JSON.parseObject(httpReqObj.getBodys(), TPasswdRetrieveReq.class);
            // If parsing yields null, the field reads below throw, and the method returns null.
            checkReqMessage(tPasswdRetrieveReq);

            if(tPasswdRetrieveReq.email != null && tPasswdRetrieveReq.email.trim().length() > 0){
                tPasswdRetrieveReq.optionSet |= (0x01 << 0);
            }
            if(tPasswdRetrieveReq.mobile != null && tPasswdRetrieveReq.mobile.trim().length() > 0){
                tPasswdRetrieveReq.optionSet |= (0x01 << 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tPasswdRetrieveReq = null;
        }
        return tPasswdRetrieveReq;
    }

    @Override
    public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
        TPasswdRetrieveResp resp = null;
        try {
            String respStr = new String(httpResponse.getBodys());
            // Any parse failure is printed and logged, and resp stays null.
            resp = JSON.parseObject(respStr, TPasswdRetrieveResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: "+e.getMessage());
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TPasswdRetrieveResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsgObj, String appRawReqStr) {
        // msgBody must be a TPasswdRetrieveResp, or this unchecked cast throws.
        TPasswdRetrieveResp tPasswdRetrieveResp = (TPasswdRetrieveResp) nodeMsgObj.msgBody;
        byte[] bufContent = JsonHandler.toJsonString(tPasswdRetrieveResp).getBytes();
        HttpResponseMessage httpResponseMessage = createResponseMessage(bufContent, tPasswdRetrieveResp.respCode, appRawReqStr);

        return httpResponseMessage;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsgObj, String targetUri, HttpMethod httpMethod) {
        HttpRequestMessage httpRequestMessage = null;
        // A null body yields a null request instead of an empty one.
        if(nodeMsgObj.msgBody != null) {
            TPasswdRetrieveReq request = (TPasswdRetrieveReq) nodeMsgObj.msgBody;
            byte[] bufContent = JsonHandler.toJsonString(request).getBytes();
            httpRequestMessage = createRequestMessage(bufContent, targetUri, httpMethod);
        }

        return httpRequestMessage;
    }
}
