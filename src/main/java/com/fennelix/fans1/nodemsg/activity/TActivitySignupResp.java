/*
 * Response body holding only a status: optionSet followed by respCode, each a 4-byte int, for a
 * fixed 8 bytes that size returns without looking at the fields.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivitySignupResp extends TMsgBody
{
	public int respCode;
	
	@Override
	public int getMsgId()
	{
		return 1436;
	}

	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public int size()
	{
		return 8;
	}

	@Override
	public int encode(byte[] buf, int offset)
	{
		int index = offset;
		
		index += CodecUtil.encodeInt(optionSet, buf, index);
		index += CodecUtil.encodeInt(respCode, buf, index);
		
		return index - offset;
	}

	@Override
	public int decode(byte[] buf, int offset)
	{
		int index = offset;
		
		// optionSet is read back, but no bits are tested because this body has no optional parts.
		optionSet =  CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		respCode = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		return index - offset;
	}

}
