/*
 * Group profile record: groupId, a member count, that many TGroupMemberInfo entries, then the int
 * isNoticeSet. There is no option word, and the member block is simply absent when the count is
 * zero.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TGroupProfileInfo implements TMsgPara
{
	public String groupId;
	public int memberNumber;
	public TGroupMemberInfo[] memberInfoList;
	public int isNoticeSet;

	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public int size()
	{
		// For a groupId of 8 encoded bytes and two members of 20 bytes each, the total is 8 + 4 +
		// 40 + 4 = 56.
		int lenth = 0;
		lenth += CodecUtil.computStringEncodeSize(groupId);
		lenth += +4;
		if(memberNumber > 0 && memberInfoList != null)
		{
			for(int i = 0; i < memberNumber; i++)
			{
				lenth += memberInfoList[i].size();
			}
		}
		lenth += 4;
		return lenth;
	}

	@Override
	public int encode(byte[] aArray, int aOff)
	{
		int off = aOff;
		off += CodecUtil.encodeString(groupId, aArray, off);
		off += CodecUtil.encodeInt(memberNumber, aArray, off);
		// This loop walks the whole array, while size walks memberNumber entries. The two agree
		// when memberNumber equals memberInfoList.length.
		if(null != memberInfoList && memberInfoList.length > 0)
		{
			for(int i = 0; i < memberInfoList.length; i++)
			{
				off += memberInfoList[i].encode(aArray, off);
			}
		}
		off += CodecUtil.encodeInt(isNoticeSet, aArray, off);
		return off - aOff;
	}

	@Override
	public int decode(byte[] aArray, int aOff)
	{
		int off = aOff;
		groupId = CodecUtil.decodeNextString(aArray, off);
		off += CodecUtil.currentDecodeSize;

		memberNumber = CodecUtil.decodeNextInt(aArray, off);
		off += CodecUtil.currentDecodeSize;
		if(memberNumber > 0)
		{
			memberInfoList = new TGroupMemberInfo[memberNumber];
			for(int i = 0; i < memberNumber; i++)
			{
				memberInfoList[i] = new TGroupMemberInfo();
				off += memberInfoList[i].decode(aArray, off);
			}
		}
		isNoticeSet = CodecUtil.decodeNextInt(aArray, off);
		off += CodecUtil.currentDecodeSize;

		return off - aOff;
	}

	@Override
	public void print()
	{
	}
}
