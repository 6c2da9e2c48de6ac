/*
 * Request that relays one chat message to a user or into a group. It is written as six strings, a
 * 4-byte contentSource, one raw contentType byte, the content string and a 4-byte sendTime. size,
 * encode and decode must list the fields in the same order. clone copies the message but stamps a
 * fresh send time.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeUtil;

public class TImTransmitReq extends TMsgBody implements IReqMessage
{
	// 聊天会话Id，客户端保证唯一性
	public String chatId = "0"; // char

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

	// 发送时间
	public int sendTime = (int) NodeUtil.getCurrTimeSec(); // 4

	
	@Override
	public int getMsgId()
	{
		return 1301;
	}

	@Override
	public String getMsgName()
	{
		return TImTransmitReq.class.getSimpleName();
	}
	@Override
	public int size()
	{
		int retSize = 0;

		// The constants are contentSource (4), contentType (1) and sendTime (4). For example, if
		// all seven strings encode to 6 bytes each, the total is 42 + 9 = 51.
		retSize += (CodecUtil.computStringEncodeSize(this.chatId) + CodecUtil.computStringEncodeSize(this.oUserId) + CodecUtil
				.computStringEncodeSize(this.oNickName) + CodecUtil.computStringEncodeSize(this.oUserPicUrl) + CodecUtil.computStringEncodeSize(this.tUserId)
				+ CodecUtil.computStringEncodeSize(this.groupId) + 4 + 1 + CodecUtil.computStringEncodeSize(this.content)
				+ 4 );

		return retSize;
	}

	@Override
	public int encode(byte buf[], int pos)
	{
		int oldPos = pos;

		pos += CodecUtil.encodeString(this.chatId, buf, pos);
		pos += CodecUtil.encodeString(this.oUserId, buf, pos);
		pos += CodecUtil.encodeString(this.oNickName, buf, pos);
		pos += CodecUtil.encodeString(this.oUserPicUrl, buf, pos);
		pos += CodecUtil.encodeString(this.tUserId, buf, pos);
		pos += CodecUtil.encodeString(this.groupId, buf, pos);
		pos += CodecUtil.encodeInt(this.contentSource, buf, pos);
		// contentType is written as one raw byte without a codec helper, and decode reads it back
		// the same way at the same offset.
		buf[pos++] = this.contentType;
		pos += CodecUtil.encodeString(this.content, buf, pos);
		pos += CodecUtil.encodeInt(this.sendTime, buf, pos);

		return (pos - oldPos);
	}

	@Override
	public int decode(byte buf[], int pos)
	{
		int oldPos = pos;

		// Each decodeNext call is followed at once by adding currentDecodeSize. Putting another
		// CodecUtil read between the two would advance pos by the wrong length.
		this.chatId = CodecUtil.decodeNextString(buf, pos);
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
		this.sendTime = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;

		return (pos - oldPos);
	}

	@Override
	public boolean checkVar()
	{
		boolean ret = true;

		// oUserPicUrl and content are not checked. contentType is a signed byte, so this test
		// allows only 0 to 127.
		ret &= (StringUtils.isNotNullAndNotBlank(this.chatId, this.oUserId, this.oNickName, this.tUserId,this.groupId));
		ret &= (this.contentType >= 0);

		return ret;
	}

	@Override
	public TImTransmitReq clone(){
		TImTransmitReq req = new TImTransmitReq();
		req.chatId = this.chatId;
		req.oUserId = this.oUserId;
		req.oNickName = this.oNickName;
		req.oUserPicUrl = this.oUserPicUrl;
		req.tUserId = this.tUserId;
		req.groupId = this.groupId;
		req.contentSource = this.contentSource;
		req.contentType = this.contentType;
		req.content = this.content;
		// sendTime is not copied but set to the current time in seconds, so the copy carries the
		// moment it was made.
		req.sendTime = (int) NodeUtil.getCurrTimeSec();
		return req;
	}
	

	@Override
	public String toString()
	{
		String s = "";
		s += ( "TImTransmitReq=");
		s +=( "{");
		s +=( "chatId="+this.chatId);
		s +=( ",oUserId="+this.oUserId );
		s +=( ",oNickName="+this.oNickName );
		s +=( ",oUserPicUrl="+this.oUserPicUrl ); 
		s +=( ",tUserId="+this.tUserId );
		s +=( ",groupId="+this.groupId );
		s +=( ",contentSource="+this.contentSource );
		s +=( ",contentType="+this.contentType);
		s +=( ",content="+this.content);
		
		return s;
	}

}
