/*
 * Request carrying a chat message together with a chat type and two result codes. The layout is
 * chatId, a 4-byte chatType, five strings, a 4-byte contentSource, a raw contentType byte,
 * content, then 4-byte statusCode and oRespCode. Unlike TImTransmitReq it has no send time. clone2
 * fills an instance from a TImTransmitReq and derives chatType from the group ID, leaving
 * statusCode and oRespCode as they were.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TInnerStoreMessageReq extends TMsgBody implements IReqMessage
{
	// 聊天会话Id，客户端保证唯一性
	public String chatId = "0"; // char

	public int chatType = 1;     //1:单聊2:群聊

	// 原始发送者用户ID
	public String oUserId; // char

	// 原始发送昵称
	public String oNickName;
	
	// 原始发送头像
	public	String		oUserPicUrl;	//char
	
	// 接收者用户Id
	public String tUserId; // char

	// 接收群组Id
	public String groupId = "0";

	public int contentSource = 0;
	
	// 聊天内容类型，文本/图片等
	public byte contentType = 0;

	// 聊天内容
	public String content; // char
	
	public int statusCode = 1;    //给客户端的状态编码 1成功 0失败

	public int oRespCode=200;    //给发送者返回的 状态值

	@Override
	public int getMsgId()
	{
		return 1327;
	}

	@Override
	public String getMsgName()
	{
		return TInnerStoreMessageReq.class.getSimpleName();
	}
	@Override
	public int size()
	{
		int retSize = 0;

		// Four 4-byte ints (chatType, contentSource, statusCode, oRespCode) plus one byte for
		// contentType give 17 fixed bytes. For example, seven strings of 6 bytes each make 42 + 17
		// = 59.
		retSize += (CodecUtil.computStringEncodeSize(this.chatId) + 4 + CodecUtil.computStringEncodeSize(this.oUserId) + CodecUtil
				.computStringEncodeSize(this.oNickName) + CodecUtil.computStringEncodeSize(this.oUserPicUrl) + CodecUtil.computStringEncodeSize(this.tUserId)
				+ CodecUtil.computStringEncodeSize(this.groupId) + 4 + 1 + CodecUtil.computStringEncodeSize(this.content)
				+ 4 + 4);

		return retSize;
	}

	@Override
	public int encode(byte buf[], int pos)
	{
		int oldPos = pos;

		pos += CodecUtil.encodeString(this.chatId, buf, pos);
		pos += CodecUtil.encodeInt(this.chatType, buf, pos);
		pos += CodecUtil.encodeString(this.oUserId, buf, pos);
		pos += CodecUtil.encodeString(this.oNickName, buf, pos);
		pos += CodecUtil.encodeString(this.oUserPicUrl, buf, pos);
		pos += CodecUtil.encodeString(this.tUserId, buf, pos);
		pos += CodecUtil.encodeString(this.groupId, buf, pos);
		pos += CodecUtil.encodeInt(this.contentSource, buf, pos);
		// A raw single byte, read back at the same offset in decode.
		buf[pos++] = this.contentType;
		pos += CodecUtil.encodeString(this.content, buf, pos);
		pos += CodecUtil.encodeInt(this.statusCode, buf, pos);
		pos += CodecUtil.encodeInt(this.oRespCode, buf, pos);

		return (pos - oldPos);
	}

	@Override
	public int decode(byte buf[], int pos)
	{
		int oldPos = pos;

		this.chatId = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.chatType = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.oUserId = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.oNickName = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		
		this.oUserPicUrl = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		
		this.tUserId = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.groupId = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.contentSource = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.contentType = buf[pos++];
		this.content = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.statusCode = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.oRespCode = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;

		return (pos - oldPos);
	}
	
	public boolean checkVar()
	{
		boolean ret = true;

		// Only the original sender's ID and nickname are required here; chatId, tUserId and
		// groupId may be blank, unlike in TImTransmitReq.checkVar.
		ret &= (StringUtils.isNotNullAndNotBlank(this.oUserId, this.oNickName));
		ret &= (this.contentType >= 0);

		return ret;
	}
	/**
	 * Copies every field one by one, including statusCode and oRespCode.
	 */
	public TInnerStoreMessageReq clone()
	{
		TInnerStoreMessageReq req = new TInnerStoreMessageReq();
		req.chatId = this.chatId;
		req.chatType = this.chatType;
		req.oUserId = this.oUserId;
		req.oNickName = this.oNickName;
		req.oUserPicUrl = this.oUserPicUrl;
		req.tUserId = this.tUserId;
		req.groupId = this.groupId;
		req.contentSource = this.contentSource;
		req.contentType = this.contentType;
		req.content = this.content;
		req.statusCode = this.statusCode;
		req.oRespCode=this.oRespCode;
		return req;
	}

	/**
	 * Copies the shared message fields from data, but not its sendTime, which this type does not
	 * carry.
	 */
	public void clone2(TImTransmitReq data){
		this.chatId=data.chatId;
		this.oUserId=data.oUserId;
		this.oNickName=data.oNickName;
		this.oUserPicUrl=data.oUserPicUrl;
		this.tUserId=data.tUserId;
		this.groupId=data.groupId;
		this.contentSource=data.contentSource;
		this.contentType=data.contentType;
		this.content=data.content;
		// A null or "0" groupId marks a one-to-one chat (1); any other value, such as "g17", marks
		// a group chat (2). Null is tested first so equals is never called on null.
		if(this.groupId==null){
			this.chatType=1;
		}else if(this.groupId.equals("0")){
			this.chatType=1;
		}else{
			this.chatType=2;
		}
		
	}
}
