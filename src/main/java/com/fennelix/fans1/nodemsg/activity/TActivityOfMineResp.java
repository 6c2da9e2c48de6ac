/*
 * Carries the reply for message id 1438, with the same layout as the activity list fetch reply:
 * optionSet, respCode and listLength, then TActivitySimpleInfo entries when activityList_flag is
 * set, then nextAt when nextAt_flag is set. size mirrors the branches in encode so that a caller
 * can size the buffer before encoding.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivityOfMineResp extends TMsgBody 
{
    public int respCode;
    /**
     * Bit 0 of optionSet gates the entry array on the wire.
     */
    public static final int activityList_flag = (1<<0);
    public static final int MaxActivityNum = 100;
    public TActivitySimpleInfo activityList[];
    public int listLength;
    /**
     * Bit 1 of optionSet gates the trailing nextAt int.
     */
    public static final int nextAt_flag = (1<<1); 
    public int nextAt; 


    @Override
    public int getMsgId() 
    {
        return 1438;
    }

    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }
    @Override
    public int size() 
    {
        // optionSet, respCode and listLength are always counted. Example: with only nextAt_flag
        // set, size returns 12 + 4 = 16 and no entries are counted, even if the array is filled.
        int int_len = 3  * 4;
        if (CodecUtil.checkOption(this.optionSet, activityList_flag)) 
        {
             if(null != activityList && listLength > 0) 
             { 
                for (int d = 0; d < listLength; d++)
                {
                    int_len += activityList[d].size();
                }
            }
        }
        if (CodecUtil.checkOption(this.optionSet, nextAt_flag)) 
        {
            int_len += 4;
        }

        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        offset += CodecUtil.encodeInt(this.optionSet, buf, offset);
        offset += CodecUtil.encodeInt (this.respCode,buf, offset);
        // The count is always written, even when the list flag is clear and no entries follow.
        offset += CodecUtil.encodeInt (this.listLength,buf, offset);
        if (CodecUtil.checkOption(this.optionSet, activityList_flag)) 
        {
            // With the flag set but a null array or a non-positive count, no entry bytes are
            // written.
            if(null != activityList && listLength > 0) 
            {
            for (int d = 0; d < listLength; d++) 
            {
                offset += activityList[d].encode(buf, offset);
            }
            }
        }
        if (CodecUtil.checkOption(this.optionSet, nextAt_flag))
        {
            offset += CodecUtil.encodeInt (this.nextAt,buf, offset);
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
        this.listLength = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        // Entries are decoded only for counts from 1 to MaxActivityNum; for any other count
        // nothing is consumed and activityList keeps its earlier value.
        if (CodecUtil.checkOption(this.optionSet, activityList_flag)&& listLength > 0 && listLength <= MaxActivityNum) 
        {
            activityList = new TActivitySimpleInfo[listLength];
            for (int d = 0; d < listLength; d++) 
            {
                TActivitySimpleInfo tmp_activityList = new TActivitySimpleInfo();
                activityList[d] = tmp_activityList;
                offset += tmp_activityList.decode(buf, offset);
            }
        }
        // nextAt is read only after any entries, matching the position where encode writes it.
        if (CodecUtil.checkOption(this.optionSet, nextAt_flag)) 
        {
             this.nextAt = CodecUtil.decodeNextInt (buf, offset);
            offset += CodecUtil.currentDecodeSize; 
        }

        return offset  - startIndex;
    }

}
