/*
 * Translates extended-profile changes between HTTP form and node-message form. An incoming JSON
 * body becomes a validated TExtProfileModifyReq. Before it is returned, optionSet gains one bit
 * for each profile field that was actually supplied. Response bodies are parsed from JSON. Node
 * messages of either type are serialized back to JSON through the base-class factories.
 */
package com.fennelix.fans1.translator.account;

import com.alibaba.fastjson.JSON;
import com.fennelix.fans1.nodemsg.account.TExtProfileModifyReq;
import com.fennelix.fans1.nodemsg.account.TExtProfileModifyResp;
import com.fennelix.fans1.translator.MessageTranslator;
import com.fennelix.fans1.translator.util.JsonHandler;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.msgbus.nodemsgdef.TNodeMsg;
import org.fenvira.core.util.NodeLogger;
import org.fenvira.plugin.pa.http.httpmsg.HttpMethod;
import org.fenvira.plugin.pa.http.httpmsg.HttpRequestMessage;
import org.fenvira.plugin.pa.http.httpmsg.HttpResponseMessage;

public class ExtProfileModifyTranslator extends MessageTranslator
{
	@Override
	public Class<? extends TMsgBody> getTranslatorClass() {
		return TExtProfileModifyReq.class;
	}	
	
	public TExtProfileModifyReq transToNodeMsgRequest(HttpRequestMessage request)
	{
		TExtProfileModifyReq reqObj = null;
		try 
		{
			reqObj = JSON.parseObject(request.getBodys(), TExtProfileModifyReq.class);
			checkReqMessage(reqObj);
			
			// Flags are ORed into whatever optionSet held after parsing. yearBeFans counts only
			// when it is positive, and each text field counts only when it is non-blank after
			// trim. Example: with yearBeFans 5, favoriteClub "x", every other field null or blank,
			// and optionSet parsed as 0, the result is 0x01 | 0x08 = 0x09.
			if(reqObj.yearBeFans>0) reqObj.optionSet |= 0x01;
			if(reqObj.positionToPlay!=null && reqObj.positionToPlay.trim().length()>0) reqObj.optionSet |=0x02;
			if(reqObj.favoriteTeam!=null && reqObj.favoriteTeam.trim().length()>0) reqObj.optionSet |=0x04;
			if(reqObj.favoriteClub!=null && reqObj.favoriteClub.trim().length()>0) reqObj.optionSet |=0x08;
			if(reqObj.favoritePlayer!=null && reqObj.favoritePlayer.trim().length()>0) reqObj.optionSet |=0x10;
			if(reqObj.favoriteReason!=null && reqObj.favoriteReason.trim().length()>0) reqObj.optionSet |=0x20;
			if(reqObj.wonderfulMemory!=null && reqObj.wonderfulMemory.trim().length()>0) reqObj.optionSet |=0x40;
			if(reqObj.wordsToFond!=null && reqObj.wordsToFond.trim().length()>0) reqObj.optionSet |=0x80;
			// The flags run from 0x01 to 0x100, one distinct bit per field, so the nine fields use
			// the low nine bits without overlap.
			if(reqObj.wordsToFans!=null && reqObj.wordsToFans.trim().length()>0) reqObj.optionSet |=0x100;
			
		} 
		catch (Exception e) {
			e.printStackTrace();
			// A parse error, a null parse result or a failed checkVar all return null, and in that
			// case no flags are set.
			reqObj = null;
		}
		
		return reqObj;
	}
	
	public TExtProfileModifyResp transToNodeMsgResponse(HttpResponseMessage response)
	{
		TExtProfileModifyResp resp = null;
		try 
		{
			String respStr = new String(response.getBodys());
			// On failure resp stays null and the error is logged with the exception message.
			resp = JSON.parseObject(respStr, TExtProfileModifyResp.class);
		} catch (Exception e) 
		{
			e.printStackTrace();
			NodeLogger.instance().error("TExtProfileModifyResp.transToNodeMsgResponse ERROR: " + e.getMessage());
		}
		return resp;
	}
	
	@Override
	public Class<? extends TMsgBody> getInverterClass() {
		return TExtProfileModifyResp.class;
	}

	@Override
	public HttpResponseMessage convertToHttpResponse(TNodeMsg nodeMsg, String requestPath) {
		// Any other body type throws ClassCastException; respCode goes to createResponseMessage
		// with the serialized JSON.
		TExtProfileModifyResp tProfileModifyResp = (TExtProfileModifyResp) nodeMsg.msgBody;
		
		//把数据转换成json之后，放到byte
		byte[] content = JsonHandler.toJsonString(tProfileModifyResp).getBytes();
		//创建一个Response
		HttpResponseMessage response = createResponseMessage(content,tProfileModifyResp.respCode, requestPath);
		return response;
	}

	@Override
	public HttpRequestMessage convertToHttpRequest(TNodeMsg nodeMsg, String requestPath, HttpMethod method) {
		HttpRequestMessage message = null;
		// A null body means no outgoing request is built.
		if(nodeMsg.msgBody==null) return null;
		
		TExtProfileModifyReq request = (TExtProfileModifyReq)nodeMsg.msgBody;
		byte[] content = JsonHandler.toJsonString(request).getBytes();
		message = createRequestMessage(content, requestPath, method);
		return message;
	}

}
