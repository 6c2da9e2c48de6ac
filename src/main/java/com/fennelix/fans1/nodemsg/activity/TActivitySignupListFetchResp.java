/*
 * Response body for the signup list fetch: a header of optionSet, respCode and listLength, then
 * optional parts chosen by bits in optionSet. activityList_flag gates the TActivitySignupInfo
 * entries and nextAt_flag gates a trailing nextAt int. size, encode and decode test the same bits
 * in the same order, so their byte counts line up. listLength is always written, even when the
 * list bit is clear.
 */
package com.fennelix.fans1.nodemsg.activity;

import java.util.Arrays;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TActivitySignupListFetchResp extends TMsgBody
{
	public int respCode;
	
	public TActivitySignupInfo[] activitySignupList;
	public int listLength;
	public int nextAt;
	
	public static final int activityList_flag = 1;
	/**
	 * Bit values for optionSet: 1 selects the list and 2 selects nextAt, so optionSet 3 carries
	 * both and 0 carries only the header.
	 */
	public static final int nextAt_flag  = 1 << 1 ;
	
	public static final int MaxActivityNum = 100;

	@Override
	public int getMsgId()
	{
		return 1426;
	}

	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName() ;
	}

	@Override
	public int size()
	{
		int len = 0 ;
		// The 12 bytes cover optionSet, respCode and listLength; with optionSet 2 and no list the
		// total is 16.
		len += 12;
		
		if(CodecUtil.checkOption(optionSet, activityList_flag) && activitySignupList != null && listLength > 0)
		{
			// Iterates over listLength entries, not the array length, so the array must hold at
			// least listLength elements.
			for(int i = 0; i< listLength; i++)
			{
				len += activitySignupList[i].size();
			}
		}		
		
		if(CodecUtil.checkOption(optionSet, nextAt_flag))
		{
			len += 4;
		}
		
		return len;
	}

	@Override
	public int encode(byte[] buf, int offset)
	{
		int index = offset;
		
		index += CodecUtil.encodeInt(optionSet, buf, index);
		
		index += CodecUtil.encodeInt(respCode, buf, index);
		
		index += CodecUtil.encodeInt(listLength, buf, index);
		
		if(CodecUtil.checkOption(optionSet, activityList_flag) && activitySignupList != null && listLength > 0)
		{			
			for(int i = 0; i< listLength; i++)
			{
				index += activitySignupList[i].encode(buf, index);
			}
		}
		
		if(CodecUtil.checkOption(optionSet, nextAt_flag))
		{
			index += CodecUtil.encodeInt(nextAt, buf, index);
		}
		
		return index - offset;
	}

	
	@Override
	public int decode(byte[] buf, int offset)
	{
		int index = offset;
		
		optionSet =  CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		respCode =  CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		listLength  = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		// A count above 100 is cut to 100 after a warning, so at most 100 entries are allocated
		// and decoded.
		if(listLength > MaxActivityNum)
		{
			NodeLogger.instance().warn("WARNNING in TActivitySignupListFetchResp.decode: listLength " + listLength + " is out of limits " + MaxActivityNum);
			listLength = MaxActivityNum;
		}
		
		if( CodecUtil.checkOption(optionSet, activityList_flag) )
		{
			// When the bit is clear or the count is zero or negative, no array is allocated and
			// activitySignupList keeps its previous value.
			if(listLength > 0)
			{
				activitySignupList = new TActivitySignupInfo[listLength];
			
				for(int i = 0; i< listLength; i++)
				{
					activitySignupList[i] = new TActivitySignupInfo();
					index += activitySignupList[i].decode(buf,index);
				}	
			}
		}
		
		if(CodecUtil.checkOption(optionSet, nextAt_flag))
		{
			nextAt = CodecUtil.decodeNextInt(buf, index);
			index += CodecUtil.currentDecodeSize;
		}
		
		return index - offset;
	}

	@Override
	public String toString()
	{
		return "TActivitySignupListFetchResp [activitySignupList=" + Arrays.toString(activitySignupList) + ", listLength=" + listLength + ", nextAt=" + nextAt
				+ ", respCode=" + respCode + "]";
	}
	

}
