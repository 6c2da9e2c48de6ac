/*
 * Converts profile-modification messages between HTTP and node-message form. An incoming JSON body
 * is parsed into TProfileModifyReq and checked by checkReqMessage. It then gets one optionSet bit
 * per field that carries a value, which tells the receiver which profile fields are filled in. The
 * other methods serialize node messages to JSON for outgoing HTTP requests and replies, and parse
 * remote JSON replies into TProfileModifyResp. Parse failures in either direction come back as
 * null, and the class keeps no state.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TProfileModifyReq;
import com.fennelix.fans1.nodemsg.account.TProfileModifyResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ProfileModifyTranslator extends MessageTranslator {

    @Override
    public Class<? extends TMsgBody> getTranslatorClass() {
        return TProfileModifyReq.class;
    }

    @Override
    public TProfileModifyReq transToNodeMsgRequest(HttpRequestMessage httpReqObj) {
        TProfileModifyReq tProfileModifyReq = null;
        try {
            tProfileModifyReq = JSON.parseObject(httpReqObj.getBodys(), TProfileModifyReq.class);
            // A null parse result makes the first field read below throw, so the method returns
            // null.
            checkReqMessage(tProfileModifyReq);

            // There are eighteen flags, bits 0 to 17, one per field in the order tested below. A
            // string field counts when it is non-blank after trimming; the numeric sex and idType
            // count when non-zero, so zero reads as not set. The ORs keep any bits the JSON
            // already set. Example: nickName "Tom", sex 2, and every other field empty give 0x1 |
            // 0x2 = 3; adding interest sets bit 17, 0x20000, for 131075.
            if(tProfileModifyReq.nickName != null && tProfileModifyReq.nickName.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 0);
            }
            // sex is compared with 0 rather than trimmed, so any non-zero value sets bit 1.
            if(tProfileModifyReq.sex != 0){
                tProfileModifyReq.optionSet |= (0x01 << 1);
            }
            if(tProfileModifyReq.email != null && tProfileModifyReq.email.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 2);
            }
            if(tProfileModifyReq.mobile != null && tProfileModifyReq.mobile.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 3);
            }
            if(tProfileModifyReq.city != null && tProfileModifyReq.city.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 4);
            }
            if(tProfileModifyReq.cityCode != null && tProfileModifyReq.cityCode.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 5);
            }
            if(tProfileModifyReq.address != null && tProfileModifyReq.address.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 6);
            }
            if(tProfileModifyReq.hometown != null && tProfileModifyReq.hometown.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 7);
            }
            if(tProfileModifyReq.job != null && tProfileModifyReq.job.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 8);
            }
            if(tProfileModifyReq.company != null && tProfileModifyReq.company.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 9);
            }
            if(tProfileModifyReq.birth != null && tProfileModifyReq.birth.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 10);
            }
            // As with sex, any non-zero idType sets bit 11.
            if(tProfileModifyReq.idType != 0){
                tProfileModifyReq.optionSet |= (0x01 << 11);
            }
            if(tProfileModifyReq.identification != null && tProfileModifyReq.identification.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 12);
            }
            if(tProfileModifyReq.trueName != null && tProfileModifyReq.trueName.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 13);
            }
            if(tProfileModifyReq.signature != null && tProfileModifyReq.signature.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 14);
            }
            if(tProfileModifyReq.school != null && tProfileModifyReq.school.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 15);
            }
            if(tProfileModifyReq.skill != null && tProfileModifyReq.skill.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 16);
            }
            if(tProfileModifyReq.interest != null && tProfileModifyReq.interest.trim().length() > 0){
                tProfileModifyReq.optionSet |= (0x01 << 17);
            }

        } catch (Exception e) {
            // Any exception, whether from parsing, the check or a field read, drops the whole
            // request to null; no partly built optionSet is returned.
            e.printStackTrace();
            tProfileModifyReq = null;
        }
        return tProfileModifyReq;
    }

    @Override
    public TMsgBody transToNodeMsgResponse(HttpResponseMessage httpResponse) {
        TProfileModifyResp resp = null;
        try {
            String respStr = new String(httpResponse.getBodys());
            // A failed parse is printed and logged, and null is returned.
            resp = JSON.parseObject(respStr, TProfileModifyResp.class);
        } catch (Exception e) {
            e.printStackTrace();
            NodeLogger.instance().error("TAccountRegisterResp.transToNodeMsgResponse ERROR: "+e.getMessage());
        }
        return resp;
    }

    @Override
    public Class<? extends TMsgBody> getInverterClass() {
        return TProfileModifyResp.class;
    }

    @Override
    public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsgObj, String appRawReqStr) {
        // msgBody must be a TProfileModifyResp, or this unchecked cast throws.
        TProfileModifyResp tProfileModifyResp = (TProfileModifyResp) nodeMsgObj.msgBody;
        byte[] bufContent = JsonHandler.toJsonString(tProfileModifyResp).getBytes();
        // The response code travels both inside the JSON and as the separate respCode argument.
        HttpResponseMessage httpResponseMessage = createResponseMessage(bufContent, tProfileModifyResp.respCode, appRawReqStr);

        return httpResponseMessage;
    }

    @Override
    public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsgObj, String targetUri, HttpMethod httpMethod) {
        HttpRequestMessage httpRequestMessage = null;
        // A null body yields null rather than an empty request.
        if(nodeMsgObj.msgBody != null) {
            TProfileModifyReq request = (TProfileModifyReq) nodeMsgObj.msgBody;
            byte[] bufContent = JsonHandler.toJsonString(request).getBytes();
            httpRequestMessage = createRequestMessage(bufContent, targetUri, httpMethod);
        }

        return httpRequestMessage;
    }
}
