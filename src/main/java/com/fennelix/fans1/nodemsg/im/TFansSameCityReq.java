/*
 * Request body asking for fans in a given city, paged by an optional beginAt. The layout is
 * optionSet, userId, cityCode, then beginAt only when bit beginAt_flag is set. setBeginAt both
 * stores the value and sets that bit, so a request with no call to it carries no beginAt.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TFansSameCityReq extends TMsgBody implements IReqMessage
{
	
	
	public String userId;
	public String cityCode;
	private int beginAt;
	public static final int beginAt_flag = 1;

	/** 请使用getter访问该字段 */
	public int getBeginAt()
	{
		return beginAt;
	}

	/** 请使用setter设置该字段 */
	public void setBeginAt(int aBeginAt)
	{
		beginAt = aBeginAt;
		optionSet |= beginAt_flag;
	}

	@Override
	public int getMsgId()
	{
		return 0x0557;
	}

	@Override
	public String getMsgName()
	{
		return TFansSameCityReq.class.getSimpleName();
	}

	@Override
	public int size()
	{
		int length = 0;

		// optionSet
		length += 4;

		length += CodecUtil.computStringEncodeSize(userId);

		length += CodecUtil.computStringEncodeSize(cityCode);

		// With the flag set and userId and cityCode encoding to 10 and 6 bytes, the total is 4 +
		// 10 + 6 + 4 = 24.
		if(CodecUtil.checkOption(optionSet, beginAt_flag))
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
		off += CodecUtil.encodeString(userId, aArray, off);
		off += CodecUtil.encodeString(cityCode, aArray, off);
		if(CodecUtil.checkOption(optionSet, beginAt_flag))
		{
			off += CodecUtil.encodeInt(beginAt, aArray, off);
		}
		return off - aOff;
	}

	@Override
	public int decode(byte[] aArray, int aOff)
	{
		int off = aOff;
		optionSet = CodecUtil.decodeNextInt(aArray, off);
		off += 4;

		userId = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;

		cityCode = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;

		// When the bit is clear, beginAt is left untouched, so a fresh instance reads 0.
		if(CodecUtil.checkOption(optionSet, beginAt_flag))
		{

			beginAt = CodecUtil.decodeNextInt(aArray, off);
			off += 4;
		}

		return off - aOff;
	}
	
	@Override
	public boolean checkVar()
	{
		// The check passes when either userId or cityCode is non-blank according to StringUtils;
		// both are not needed.
		if((StringUtils.isNotNullAndNotBlank(userId)) || (StringUtils.isNotNullAndNotBlank(cityCode)))
		{
			return true;
		}
		return false;
	}
}
