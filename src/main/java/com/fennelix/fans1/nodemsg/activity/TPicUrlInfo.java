/*
 * Wraps a single picture URL string so it can be nested as a TMsgPara. size, encode and decode all
 * defer to CodecUtil's string codec, so the record's length is exactly that of the encoded string.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TPicUrlInfo implements TMsgPara
{
	public String picUrl;
	
	
	@Override
	public String getMsgName()
	{		
		return this.getClass().getSimpleName() ;
	}

	@Override
	public int size()
	{
		int len = 0 ;
		len += CodecUtil.computStringEncodeSize(picUrl);
			
		return len;
	}
	
	@Override
	public int encode(byte[] buf, int offset)
	{
		int index = offset;
		
		index += CodecUtil.encodeString(picUrl, buf, index);
		
		return index - offset ;
	}

    
	@Override
	public int decode(byte[] buf, int offset)
	{
		int index = offset ;
		
		picUrl = CodecUtil.decodeNextString(buf, index);
		index += CodecUtil.currentDecodeSize;
		
		return index - offset;
	}

	@Override
	public void print()
	{

	}

}
