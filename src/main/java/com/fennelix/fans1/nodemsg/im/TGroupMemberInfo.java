/*
 * Group member record of three strings, userId, nickName and userPicUrl, encoded back to back with
 * no count or option word. size, encode and decode share that order, and each either returns or
 * advances by the byte count.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TGroupMemberInfo implements TMsgPara
{
	public String userId;
	public String nickName;
	public String userPicUrl;

	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public int size()
	{
		int length = 0;
		length += CodecUtil.computStringEncodeSize(userId);
		length += CodecUtil.computStringEncodeSize(nickName);
		length += CodecUtil.computStringEncodeSize(userPicUrl);
		return length;
	}

	@Override
	public int encode(byte[] aArray, int aOff)
	{
		int off = aOff;
		off += CodecUtil.encodeString(userId, aArray, off);
		off += CodecUtil.encodeString(nickName, aArray, off);
		off += CodecUtil.encodeString(userPicUrl, aArray, off);
		return off - aOff;
	}

	@Override
	public int decode(byte[] aArray, int aOff)
	{
		int off = aOff;
		// The return value is the sum of the three currentDecodeSize steps.
		// TGroupProfileInfo.decode adds it to its own offset to reach the next member.
		userId = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;

		nickName = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;

		userPicUrl = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		return off - aOff;
	}

	@Override
	public void print()
	{
	}
	
}
