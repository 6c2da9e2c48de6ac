/*
 * Group summary record of four strings, groupId, groupName, groupPicUrl and groupSlogan, written
 * back to back with no count or option word. size sums their encoded sizes, encode writes them in
 * that order and decode reads them back in the same order. Each method returns the byte count so a
 * caller can place the next item. print does nothing.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TGroupOwnedInfo implements TMsgPara
{
	public String groupId;
	public String groupName;
	public String groupPicUrl;
	public String groupSlogan;
	
	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public int size()
	{
		int length = 0;
		length += CodecUtil.computStringEncodeSize(groupId);
		length += CodecUtil.computStringEncodeSize(groupName);
		length += CodecUtil.computStringEncodeSize(groupPicUrl);
		length += CodecUtil.computStringEncodeSize(groupSlogan);
		return length;
	}

	@Override
	public int encode(byte[] aArray, int aOff)
	{
		int off = aOff;
		off += CodecUtil.encodeString(groupId, aArray, off);
		off += CodecUtil.encodeString(groupName, aArray, off);
		off += CodecUtil.encodeString(groupPicUrl, aArray, off);
		off += CodecUtil.encodeString(groupSlogan, aArray, off);
		return off - aOff;
	}

	@Override
	public int decode(byte[] aArray, int aOff)
	{
		int off = aOff;
		// Reads must follow encode's order exactly, because the strings carry no field tags and
		// are told apart only by position.
		groupId = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;

		groupName = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;

		groupPicUrl = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		
		groupSlogan = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;
		return off - aOff;
	}

	@Override
	public void print()
	{
	}
}
