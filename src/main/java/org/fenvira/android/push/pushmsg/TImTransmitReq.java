/*
 * Carries one IM message between users, both as a JSON-mapped body in PaPushClient and as a
 * fixed-order binary record. size(), encode() and decode() share one field order: six strings, a
 * 4-byte contentSource, one contentType byte, the content string, a 4-byte sendTime and the
 * messageId string. Adding or reordering a field means changing all three the same way.
 */
package org.fenvira.android.push.pushmsg;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeUtil;

/**
 * 发送IM消息
 */
public class TImTransmitReq extends TMsgBody
{
	
	public String			chatId;
	
	public String			oUserId;
	public String			oNickName;	
	public String			oUserPicUrl;
	
	public String			tUserId;
	
	public String			groupId;
	
	public int			    contentSource; 
	
	public byte			    contentType; 
	public String			content;
	
	public int				sendTime;
	
	public String			messageId;
	
	
	/**
	 * chatId, groupId and messageId start as "0", content as empty and sendTime as the current
	 * second; the user id, nickname and picture fields stay null unless set.
	 */
	public TImTransmitReq()
	{
		chatId      = "0";
		groupId     = "0";
		messageId   = "0";
		
		contentSource = 0;
		
		contentType = 0;
		content   = "";
		
		sendTime  = (int)NodeUtil.getCurrTimeSec();
	}
	
	@Override
	public int getMsgId() {
		return MsgNameDef.MSG_IM_TRANSMIT_REQ;
	}

	@Override
	public String getMsgName() {
		return TImTransmitReq.class.getSimpleName();
	}


	/**
	 * Fixed parts add 9 bytes, 4 for contentSource, 1 for contentType and 4 for sendTime, on top
	 * of the encoded size of each of the eight strings.
	 */
	@Override
	public int size() 
	{
		int   msgLen = 0;
		
		msgLen += CodecUtil.computStringEncodeSize(chatId);
		msgLen += CodecUtil.computStringEncodeSize(oUserId);
		
		msgLen += CodecUtil.computStringEncodeSize(oNickName);
		msgLen += CodecUtil.computStringEncodeSize(oUserPicUrl);
		
		msgLen += CodecUtil.computStringEncodeSize(tUserId);
		
		msgLen += CodecUtil.computStringEncodeSize(groupId);
		
		msgLen += 4;
		msgLen += 1;
		msgLen += CodecUtil.computStringEncodeSize(content);
		
		msgLen += 4;
		msgLen += CodecUtil.computStringEncodeSize(messageId);
		
		return  msgLen;
	}
	

	/**
	 * Writes from offset and returns the bytes written, which lets TImTransmitList.encode advance
	 * its own offset; the buffer needs room for size() bytes from offset.
	 */
	@Override
	public int encode(byte[] bufBody, int offset) 
	{
		int   len  = 0;
		
		len  += CodecUtil.encodeString(chatId,      bufBody,  offset+len);
		len  += CodecUtil.encodeString(oUserId,     bufBody,  offset+len);
		
		len  += CodecUtil.encodeString(oNickName,   bufBody,  offset+len);
		len  += CodecUtil.encodeString(oUserPicUrl, bufBody,  offset+len);
		
		len  += CodecUtil.encodeString(tUserId,  bufBody,  offset+len);
		
		len  += CodecUtil.encodeString(groupId,  bufBody,  offset+len);
		
		len  += CodecUtil.encodeInt(contentSource,   bufBody, offset+len);
		
		// contentType goes in as one raw byte with no codec call, hence the manual increment.
		bufBody[offset+len]=contentType;
		len ++;
		len  += CodecUtil.encodeString(content,   bufBody,  offset+len);
		
		len  += CodecUtil.encodeInt(sendTime,   bufBody, offset+len);
		
		len  += CodecUtil.encodeString(messageId,  bufBody,  offset+len);
		
		return  len;
	}
	

	/**
	 * Each CodecUtil read leaves the bytes it consumed in the static currentDecodeSize, so that
	 * value is read right after every call before the next read.
	 */
	@Override
	public int decode(byte[] bufBody, int offset) 
	{
		int   len  = 0;
		
		chatId   = CodecUtil.decodeNextString(bufBody,   offset+len);
		len  += CodecUtil.currentDecodeSize;
		
		oUserId  = CodecUtil.decodeNextString(bufBody,   offset+len);
		len  += CodecUtil.currentDecodeSize;
		
		oNickName = CodecUtil.decodeNextString(bufBody,   offset+len);
		len  += CodecUtil.currentDecodeSize;
		
		oUserPicUrl = CodecUtil.decodeNextString(bufBody,   offset+len);
		len  += CodecUtil.currentDecodeSize;
		
		tUserId   = CodecUtil.decodeNextString(bufBody,   offset+len);
		len  += CodecUtil.currentDecodeSize;
		
		groupId   = CodecUtil.decodeNextString(bufBody,   offset+len);
		len  += CodecUtil.currentDecodeSize;
		
		
		contentSource  = CodecUtil.decodeNextInt(bufBody,  offset+len);
		len += CodecUtil.currentDecodeSize;
		
		// A single raw byte, matching the write in encode.
		contentType=(byte)bufBody[offset+len];
		len++;
		content   = CodecUtil.decodeNextString(bufBody,   offset+len);
		len  += CodecUtil.currentDecodeSize;
		
		sendTime  =CodecUtil.decodeNextInt(bufBody,  offset+len);
		len += CodecUtil.currentDecodeSize;
		
		messageId   = CodecUtil.decodeNextString(bufBody,   offset+len);
		len  += CodecUtil.currentDecodeSize;
		return  len;
	}
	

	/**
	 * Copies each field reference, but sendTime comes from the current clock instead of this
	 * object's value.
	 */
	@Override
	public TImTransmitReq clone() 
	{
		TImTransmitReq clone = new TImTransmitReq();
		
		clone.chatId      = this.chatId;
		
		clone.oUserId     = this.oUserId;
		clone.oNickName   = this.oNickName;
		clone.oUserPicUrl = this.oUserPicUrl;
		
		clone.tUserId     = this.tUserId;
		
		clone.groupId     = this.groupId;
		
		clone.contentSource= this.contentSource;
	
		clone.contentType = this.contentType;
		clone.content     = this.content;
		
		clone.sendTime    = (int)NodeUtil.getCurrTimeSec();
		
		clone.messageId   = this.messageId;
		
		return clone;
	}

	
	/**
	 * Lists every field except sendTime; null fields are printed as "null".
	 */
	@Override
	public String toString()
	{
		String   msgInfo;
		
		msgInfo  = "TImTransmitReq={";
		
		msgInfo += "chatId=" + this.chatId + "," 
				+ "oUserId=" + this.oUserId + "," 
				+ "oNickName=" + this.oNickName + "," 
				+ "oUserPicUrl=" + this.oUserPicUrl + "," 
				+ "tUserId=" + this.tUserId + ","
				+ "groupId=" + this.groupId + "," 
				+ "contentSource=" + this.contentSource + ","
				+ "contentType=" + this.contentType + ","
				+ "content=" + this.content + "," 
				+ "messageId=" + this.messageId;
		return  msgInfo;
	}

}
