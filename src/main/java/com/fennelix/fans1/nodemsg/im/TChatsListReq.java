/*
 * Request body for a chat list. checkVar accepts it only when userId is non-empty and reqType is 0
 * or 1. size, encode and decode lay out userId and then reqType, with no option word.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TChatsListReq extends TMsgBody implements IReqMessage
{
	public String userId;
	public int reqType;

	@Override
	public boolean checkVar()
	{
		boolean bNormal = true;
		/* 放置非法判断 */
		if((userId == null || userId.isEmpty()) || !(reqType == 0 || reqType == 1))
		{
			bNormal = false;
		}

		return bNormal;
	}

	@Override
	public int getMsgId()
	{
		return 0x0529;
	}

	@Override
	public int size()
	{
		int length = 0;
		length += CodecUtil.computStringEncodeSize(userId);

		// reqType is a fixed four-byte int, so a userId that encodes to n bytes gives a body of n
		// + 4.
		length += 4;

		return length;
	}

	@Override
	public int encode(byte[] aArray, final int aOff)
	{
		int off = aOff;
		off += CodecUtil.encodeString(userId, aArray, off);
		off += CodecUtil.encodeInt(reqType, aArray, off);
		return off - aOff;
	}

	@Override
	public int decode(byte[] aArray, int aOff)
	{
		int off = aOff;
		userId = CodecUtil.decodeNextString(aArray, off);
		// CodecUtil.currentDecodeSize holds the width of the value just decoded, so each read
		// follows its own decode call.
		off += CodecUtil.currentDecodeSize;
		reqType = CodecUtil.decodeNextInt(aArray, off);
		off += CodecUtil.currentDecodeSize;
		return off - aOff;
	}

}
