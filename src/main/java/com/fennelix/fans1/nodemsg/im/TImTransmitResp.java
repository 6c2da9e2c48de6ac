/*
 * Response to a relayed chat message: a 4-byte respCode followed by the chatId string, in that
 * order for size, encode and decode alike.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImTransmitResp extends TMsgBody
{

	// 返回编码
	public int respCode;
	
	// 聊天会话Id，保证唯一性,新建会话后id有效/否则无效始终返回0
	public String chatId = "0"; // char

	@Override
	public int getMsgId()
	{
		return 1302;
	}

	@Override
	public String getMsgName()
	{
		return TImTransmitResp.class.getSimpleName();
	}

	@Override
	public int size()
	{
		int retSize = 0;

		// Four bytes for respCode plus the encoded chatId; for example, a chatId that encodes to 6
		// bytes gives 10.
		retSize += (4 + CodecUtil.computStringEncodeSize(this.chatId));

		return retSize;
	}

	@Override
	public int encode(byte buf[], int pos)
	{
		int oldPos = pos;

		pos += CodecUtil.encodeInt(this.respCode, buf, pos);
		pos += CodecUtil.encodeString(this.chatId, buf, pos);

		return (pos - oldPos);
	}

	@Override
	public int decode(byte buf[], int pos)
	{
		int oldPos = pos;

		this.respCode = CodecUtil.decodeNextInt(buf, pos);
		pos += CodecUtil.currentDecodeSize;
		this.chatId = CodecUtil.decodeNextString(buf, pos);
		pos += CodecUtil.currentDecodeSize;

		return (pos - oldPos);
	}
}
