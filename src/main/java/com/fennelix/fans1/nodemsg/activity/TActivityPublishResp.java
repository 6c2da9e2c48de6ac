/*
 * Response for message id 1430 with optionSet, respCode and, when activityId_flag is set, an
 * activity id string. size and encode include the string only when the flag is set and activityId
 * is non-null. decode reads the string whenever the flag is set.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivityPublishResp extends TMsgBody
{

    public int respCode;
    /**
     * Bit 0 of optionSet marks that an activity id string follows respCode.
     */
    public static final int activityId_flag =(1<<0); 
    public String activityId; 


    @Override
    public int getMsgId() 
    {
        return 1430;
    }

    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }
    @Override
    public int size() 
    {
        // The two fixed ints are optionSet and respCode. Example: with the flag set and an id that
        // encodes to 12 bytes, size returns 8 + 12 = 20; with the flag clear it returns 8.
        int int_len = 2  * 4;
        if (CodecUtil.checkOption(this.optionSet, activityId_flag)) 
        {
             if(null !=  activityId) 
             {
                int_len += CodecUtil.computStringEncodeSize(activityId);
            }
        }

        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        offset += CodecUtil.encodeInt(this.optionSet, buf, offset);
        offset += CodecUtil.encodeInt (this.respCode,buf, offset);
        if (CodecUtil.checkOption(this.optionSet, activityId_flag))
        {
            if(null !=  activityId) 
            {
                offset += CodecUtil.encodeString (this.activityId,buf, offset);
            }
        }
        return offset - startIndex;
    }


    @Override
    public int decode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        this.optionSet = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.respCode = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        // With the flag clear, activityId keeps whatever value the object already held.
        if (CodecUtil.checkOption(this.optionSet, activityId_flag)) 
        {
             this.activityId = CodecUtil.decodeNextString(buf, offset);
            offset += CodecUtil.currentDecodeSize;
        }
        return offset  - startIndex;
    }

}
