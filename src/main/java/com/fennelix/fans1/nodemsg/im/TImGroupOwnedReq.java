/*
 * Carries one user ID as a request, written as a single CodecUtil-encoded string. size gives the
 * byte count that encode writes, decode reads the string back, and checkVar rejects a null or
 * blank ID.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImGroupOwnedReq extends TMsgBody implements IReqMessage{
	
    // 用户ID
	public	String		userId;	//char

	
	 @Override
	    public int size() {
	        int length = 0;
	        
	        length += CodecUtil.computStringEncodeSize(userId);
	        
	        return length;
	    }
	 
	   @Override
	    public int encode(byte buf[], int pos) { // to bytes
	        int oldPos = pos;

	        pos += CodecUtil.encodeString(userId, buf, pos);
	      
	        return pos - oldPos;
	    }

	    @Override
	public int decode(byte buf[], int pos) // to var
	    {
	        int oldPos = pos;

	        userId = CodecUtil.decodeNextString(buf, pos);
	        // The string's length comes from CodecUtil's shared currentDecodeSize, so this line
	        // must directly follow the decodeNextString call.
	        pos += CodecUtil.currentDecodeSize;
	   

	        return pos - oldPos;
	    }
	 
	 public boolean checkVar() {
	        boolean ret = true;
	        
	        ret &= (StringUtils.isNotNullAndNotBlank(userId));
	      

	        return ret;
	    }

	@Override
	public int getMsgId() {
		return 1345;
	}
	
	

}
