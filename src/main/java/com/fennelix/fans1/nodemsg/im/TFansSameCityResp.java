/*
 * Response body that returns a result code, an optional list of fan summaries and an optional
 * cursor for the next page. The layout is optionSet, respCode, listLength, then the
 * TFansSimpleInfo entries when bit fansList_flag (1) is set, then nextBeginAt when bit
 * nextBeginAt_flag (2) is set. setNextBeginAt sets its own bit. Nothing in this class sets
 * fansList_flag, so that bit must be put on optionSet elsewhere before encoding.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TFansSameCityResp extends TMsgBody
{

	public int respCode;
	public int listLength;
	public TFansSimpleInfo[] fansList;
	public static final int fansList_flag = 1;

	private int nextBeginAt;
	public static final int nextBeginAt_flag = 2;

	
	/** 请使用getter访问该字段 */
	public int getNextBeginAt()
	{
		return nextBeginAt;
	}

	/** 请使用setter设置该字段 */
	public void setNextBeginAt(int aNextBeginAt)
	{
		nextBeginAt = aNextBeginAt;
		optionSet |= nextBeginAt_flag;
	}
	
	@Override
	public int getMsgId()
	{
		return 0x0558;
	}

	@Override
	public String getMsgName()
	{
		return TFansSameCityResp.class.getSimpleName();
	}

	@Override
	public int size()
	{
		int length = 0;

		length += 4;

		length += 4;

		length += 4;

		// With both bits set, listLength 2 and entries of 40 and 50 bytes, the total is 12 + 90 +
		// 4 = 106.
		if(CodecUtil.checkOption(optionSet, fansList_flag) && fansList != null && listLength > 0)
		{
			for(int i = 0; i < listLength; ++i)
			{
				length += fansList[i].size();
			}
		}
		
		if(CodecUtil.checkOption(optionSet, nextBeginAt_flag))
		{
			length += 4;
		}

		return length;
	}

	@Override
	public int encode(byte[] aArray, final int aOff)
	{
		int off = aOff;
		off += CodecUtil.encodeInt(optionSet, aArray, off);
		off += CodecUtil.encodeInt(respCode, aArray, off);
		off += CodecUtil.encodeInt(listLength, aArray, off);

		if(CodecUtil.checkOption(optionSet, fansList_flag) && fansList != null && listLength > 0)
		{
			for(int i = 0; i < listLength; ++i)
			{
				off += fansList[i].encode(aArray, off);
			}
		}
		
		if(CodecUtil.checkOption(optionSet, nextBeginAt_flag))
		{
			off += CodecUtil.encodeInt(nextBeginAt, aArray, off);
		}

		return off - aOff;
	}

	@Override
	public int decode(byte[] aArray, int aOff)
	{
		int off = aOff;
		optionSet = CodecUtil.decodeNextInt(aArray, off);
		off += CodecUtil.currentDecodeSize;

		respCode = CodecUtil.decodeNextInt(aArray, off);
		off += CodecUtil.currentDecodeSize;

		listLength = CodecUtil.decodeNextInt(aArray, off);
		off += CodecUtil.currentDecodeSize;

		// Unlike size and encode, this test has no null check. The array is built from listLength
		// whenever the bit is set and the count is positive.
		if(CodecUtil.checkOption(optionSet, fansList_flag) && listLength > 0)
		{
			fansList = new TFansSimpleInfo[listLength];
			for(int i = 0; i < listLength; ++i)
			{
				fansList[i] = new TFansSimpleInfo();
				off += fansList[i].decode(aArray, off);
			}
		}
		if(CodecUtil.checkOption(optionSet, nextBeginAt_flag))
		{
			nextBeginAt = CodecUtil.decodeNextInt(aArray, off);
			off += CodecUtil.currentDecodeSize;
		}
		return off - aOff;
	}
}
