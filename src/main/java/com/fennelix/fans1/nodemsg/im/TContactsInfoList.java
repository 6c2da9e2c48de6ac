/*
 * Length-prefixed array of TContactsInfo: a four-byte count followed by that many contact records,
 * with no option word.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TContactsInfoList implements TMsgPara
{
	

	public int listLength;
	public TContactsInfo[] contactsInfo;
	public static final int MAX_CONTACTS_LEN = 100;

	public String getMsgName()
	{
		return TContactsInfoList.class.getSimpleName();
	}

	@Override
	public int size()
	{
		int length = 0;

		length += 4;

		// The loop runs listLength times, so listLength must not exceed contactsInfo.length. A
		// null array adds nothing beyond the count.
		for(int i = 0; i < listLength && contactsInfo != null; ++i)
		{
			length += contactsInfo[i].size();
		}

		return length;
	}

	@Override
	public int encode(byte[] aArray, int aOff)
	{
		int off = aOff;

		off += CodecUtil.encodeInt(listLength, aArray, off);

		for(int i = 0; i < listLength && contactsInfo != null; ++i)
		{
			off += contactsInfo[i].encode(aArray, off);
		}

		return off - aOff;
	}

	@Override
	public int decode(byte[] aArray, int aOff)
	{
		int off = aOff;
		listLength = CodecUtil.decodeNextInt(aArray, off);
		off += 4;

		// The array is sized from the count read off the wire, and a count of zero yields an empty
		// array.
		contactsInfo = new TContactsInfo[listLength];
		for(int i = 0; i < listLength; ++i)
		{
			contactsInfo[i] = new TContactsInfo();
			off += contactsInfo[i].decode(aArray, off);
		}

		return off - aOff;
	}

	public void print()
	{
	}

}
