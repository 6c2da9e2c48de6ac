/*
 * Converts the team-picture upload between HTTP and node-message forms. The upload request is
 * parsed as JSON from the HTTP body into a TOrgPicUploadReq and then validated. A downstream JSON
 * reply becomes a TOrgPicUploadResp. Outbound node-message bodies are serialised to JSON and
 * wrapped by the base class into an HTTP request or response. Parsing errors are caught and
 * produce a null return.
 */
package com.fennelix.fans1.translator.org;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.org.TOrgPicUploadReq;
import com.fennelix.fans1.nodemsg.org.TOrgPicUploadResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

/***
 *@description: 团队照片上传
 */

public class OrgPicUploadTranslator extends MessageTranslator {
    /**
     * Inbound body type, matching the return type of transToNodeMsgRequest.
     */
    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TOrgPicUploadReq.class;
    }

    @Override
    public TOrgPicUploadReq transToNodeMsgRequest(HttpRequestMessage httpRequestMsg) {
        TOrgPicUploadReq req = null;
        try {
            // The body bytes are bound directly by fastjson. The request data must therefore
            // arrive as a JSON object whose keys match TOrgPicUploadReq fields.
            req = JSON.parseObject(httpRequestMsg.getBodys(), TOrgPicUploadReq.class);
            // A check failure throws into the catch, which discards the request.
            checkReqMessage(req);
        } catch (Exception e) {
            NodeLogger.instance().error("TOrgPicUploadReq.transToNodeMsgRequest  ERROR: " + e.getMessage());
            e.printStackTrace();
            // Nulls out a request that parsed but did not pass validation.
            req = null;
        }
        return req;
    }

    @Override
    public TOrgPicUploadResp transToNodeMsgResponse(HttpResponseMessage httpResponseMsg) {
        TOrgPicUploadResp resp = null;
        try {
            // Decodes the reply using the platform default charset.
            String msg = new String(httpResponseMsg.getBodys());
            resp = JSON.parseObject(msg, TOrgPicUploadResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            // resp is still null after a failed parse, and null is what the method returns.
            System.out.println("TOrgPicUploadResp.transToNodeMsgResponse ERROR: ");
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TOrgPicUploadResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
        // The cast expects a TOrgPicUploadResp. Its respCode and JSON content together build the
        // HTTP response.
        TOrgPicUploadResp resp = (TOrgPicUploadResp)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(resp).getBytes();
        HttpResponseMessage httpResponseMsg = createResponseMessage(content, resp.respCode, requestPath);
        return httpResponseMsg;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
        // A node message with no body produces null instead of an HTTP request.
        if (nodeMsg.msgBody == null) {
            return null;
        }
        TOrgPicUploadReq request = (TOrgPicUploadReq)nodeMsg.msgBody;
        byte[] content = JsonHandler.toJsonString(request).getBytes();
        HttpRequestMessage httpRequestMsg = createRequestMessage(content, requestPath, method);
        return httpRequestMsg;
    }
}
