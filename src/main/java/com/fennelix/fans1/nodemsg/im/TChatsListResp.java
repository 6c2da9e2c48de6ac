/*
 * Response body that carries a result code and an optional list of chat summaries. The wire layout
 * is optionSet, respCode, listLength, and then listLength TChatSimpleInfo entries, which appear
 * only when bit chatsList_flag is set. size, encode and decode all follow that order. setChatsList
 * is the way to turn the bit on.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TChatsListResp extends TMsgBody
{

	public int respCode;
	public int listLength;
	private TChatSimpleInfo[] chatsList;
	public static final int chatsList_flag = 1;

	/** 请使用getter访问该字段 */
	public TChatSimpleInfo[] getChatsList()
	{
		return chatsList;
	}

	/** 请使用setter设置该字段 */
	public void setChatsList(TChatSimpleInfo[] aChatsList)
	{
		// A null or empty array leaves both the field and the flag unchanged. The new array holds
		// the caller's element references. listLength is not set here and must be assigned
		// separately, because size and encode loop over listLength rather than the array length.
		if(aChatsList != null && aChatsList.length > 0)
		{
			chatsList = new TChatSimpleInfo[aChatsList.length];
			for(int i = 0; i < aChatsList.length; ++i)
			{
				chatsList[i] = new TChatSimpleInfo();
				chatsList[i] = aChatsList[i];
			}
			optionSet |= chatsList_flag;
		}
	}

	@Override
	public int getMsgId()
	{
		return 0x052A;
	}

	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public int size()
	{
		int length = 0;

		length += 4;

		length += 4;

		length += 4;

		// The three fixed ints take 12 bytes. Entries are counted only when the flag bit is set,
		// the array exists and listLength is positive.
		if(CodecUtil.checkOption(optionSet, chatsList_flag) && chatsList != null && listLength > 0)
		{
			for(int i = 0; i < listLength; ++i)
			{
				length += chatsList[i].size();
			}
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

		if(CodecUtil.checkOption(optionSet, chatsList_flag) && chatsList != null && listLength > 0)
		{
			for(int i = 0; i < listLength; ++i)
			{
				off += chatsList[i].encode(aArray, off);
			}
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

		if(CodecUtil.checkOption(optionSet, chatsList_flag) && listLength > 0)
		{
			chatsList = new TChatSimpleInfo[listLength];
			for(int i = 0; i < listLength; ++i)
			{
				chatsList[i] = new TChatSimpleInfo();
				off += chatsList[i].decode(aArray, off);
			}
		}

		return off - aOff;
	}
}
