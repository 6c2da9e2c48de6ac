/*
 * Counted list of TPicUrlInfo entries: a 4-byte count followed by that many encoded URL strings.
 * Both encode and decode cap the count at MAX_LIST_NUM (6) and log a warning when it is exceeded.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TPicUrlList  implements TMsgPara
{
	public static final int MAX_LIST_NUM = 6;
	
	public TPicUrlInfo[] picUrlList;
	public int listLength;

	@Override
	public String getMsgName()
	{
		return this.getClass().getSimpleName() ;
	}

	@Override
	public int size()
	{
		int len = 0 ;
		len += 4;
		
		// Loops to listLength, not picUrlList.length, so the array must hold at least listLength
		// entries.
		if(listLength > 0 && picUrlList != null && picUrlList.length > 0)
		{
			for(int i = 0; i< listLength; i++)
			{
				len += picUrlList[i].size();
			}
		}		
		
		return len;
	}
	
	@Override
	public int decode(byte[] buf, int offset)
	{
		int index = offset;
		
		listLength  = CodecUtil.decodeNextInt(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		if(listLength > MAX_LIST_NUM)
		{
			NodeLogger.instance().warn("WARNNING in TPicUrlList.decode: listLength " + listLength + " is out of limits " + MAX_LIST_NUM);
			listLength = MAX_LIST_NUM;
		}
		
		// With a count of zero or less, nothing follows the count and picUrlList is left as it
		// was.
		if(listLength > 0)
		{
			picUrlList = new TPicUrlInfo[listLength];
			
			for(int i = 0; i< listLength; i++)
			{
				picUrlList[i] = new TPicUrlInfo();
				index += picUrlList[i].decode(buf,index);
			}	
		}
		
		return index - offset;
	}

	@Override
	public int encode(byte[] buf, int offset)
	{
		int index = offset;
		
		// Clamping writes back to the listLength field itself, so after encoding a list whose
		// count is 8, the object reports 6.
		if(listLength > MAX_LIST_NUM)
		{
			NodeLogger.instance().warn("WARNNING in TpicUrlList.encode: listLength " + listLength + " is out of limits " + MAX_LIST_NUM);
			listLength = MAX_LIST_NUM;
		}
		
		index += CodecUtil.encodeInt(listLength, buf, index);		
		
		if(listLength > 0 && picUrlList != null && picUrlList.length > 0)
		{			
			for(int i = 0; i< listLength; i++)
			{
				index += picUrlList[i].encode(buf, index);
			}
		}
		
		return index - offset;
	}

	@Override
	public void print()
	{

	}
}
