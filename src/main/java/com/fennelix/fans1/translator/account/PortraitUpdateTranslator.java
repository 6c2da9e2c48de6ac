/*
 * Converts portrait-update messages between HTTP and node-message form. An incoming HTTP JSON body
 * becomes a TPortraitUpdateReq checked by checkReqMessage, and a node response becomes a JSON HTTP
 * reply carrying its respCode. In the opposite direction, a node request is serialized into an
 * outgoing HTTP request, and the remote JSON reply is parsed into TPortraitUpdateResp. Failures in
 * both parse methods are logged and surface as null, and the class keeps no state between calls.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TPortraitUpdateReq;
import com.fennelix.fans1.nodemsg.account.TPortraitUpdateResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class PortraitUpdateTranslator extends MessageTranslator {
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TPortraitUpdateReq.class;
    }

    @Override
    public TPortraitUpdateReq transToNodeMsgRequest(HttpRequestMessage httpReqObj) {
        TPortraitUpdateReq request=null;
        try {
            // The checked object is returned unchanged, with no optionSet bits added. Any
            // exception from the parse or the check is logged, printed and turned into null.
            request = JSON.parseObject(httpReqObj.getBodys(), TPortraitUpdateReq.class);
            checkReqMessage(request);
        } catch (Exception e) {
            NodeLogger.instance().error("TPortraitUpdateReq.transToNodeMsgRequest  ERROR: "+e.getMessage());
            e.printStackTrace();
            request = null;
        }
        return request;
    }

    @Override
    public TPortraitUpdateResp transToNodeMsgResponse(HttpResponseMessage httpResponse) {
        TPortraitUpdateResp resp=null;
        try {
            String respStr = new String(httpResponse.getBodys());
            // A body that is not valid JSON for the response type is logged, and null is returned.
            resp = JSON.parseObject(respStr, TPortraitUpdateResp.class);

        } catch (Exception e) {
            NodeLogger.instance().error("TPortraitUpdateResp.transToNodeMsgResponse ERROR: "+e.getMessage());
            e.printStackTrace();
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TPortraitUpdateResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsgObj, String appRawReqStr) {
        // Unlike convertToHttpRequest, there is no null check here, so a missing or mistyped body
        // throws at this cast.
        TPortraitUpdateResp resp = (TPortraitUpdateResp) nodeMsgObj.msgBody;
        byte[] bufContent = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage httpResponseMessage = createResponseMessage(bufContent, resp.respCode, appRawReqStr);
        return httpResponseMessage;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsgObj, String targetUri, HttpMethod httpMethod) {
        HttpRequestMessage httpRequestMessage = null;
        // Without a body no request is built, and null is returned.
        if(nodeMsgObj.msgBody != null) {
            TPortraitUpdateReq request = (TPortraitUpdateReq) nodeMsgObj.msgBody;
            byte[] bufContent = JsonHandler.toJsonString(request).getBytes();
            httpRequestMessage = createRequestMessage(bufContent, targetUri, httpMethod);
        }
        return httpRequestMessage;
    }
}
