/*
 * Request for message id 1433 that carries a user id, an activity id and an opType, with no
 * optionSet header. size adds four bytes for opType to the encoded sizes that CodecUtil reports
 * for the two strings.
 */
package com.fennelix.fans1.nodemsg.activity;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

/**
消息名称：活动查看请求 
消息码：1433,TActivityLookReq
*/
public class TActivityLookReq extends TMsgBody implements IReqMessage
{
    public String activityId;
    /**
     * Candidate values for opType; nothing in this class checks opType against them.
     */
    public static int ACTION_OK =1; 
    public static int ACTION_CANCEL =2; 
    public int opType; 
    public String userId;


    @Override
    public int getMsgId() 
    {
        return 1433;
    }

    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }
    @Override
    public int size() 
    {
        int int_len = 1  * 4;
        int_len += CodecUtil.computStringEncodeSize(userId);
        int_len += CodecUtil.computStringEncodeSize(activityId);

        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        // The wire order is userId, activityId, opType, which differs from the field declaration
        // order; decode has to read in this same order.
        offset += CodecUtil.encodeString (this.userId,buf, offset);
        offset += CodecUtil.encodeString (this.activityId,buf, offset);
        offset += CodecUtil.encodeInt (this.opType,buf, offset);
        return offset - startIndex;
    }


    @Override
    public int decode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        this.userId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.activityId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.opType = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        return offset  - startIndex;
    }

    @Override
    public String toString() {
        return "TActivityLookReq [activityId=" + activityId + ", opType=" + opType + ", userId=" + userId + "]";
    }


    /**
     * Always accepts the message; no field is validated.
     */
    public boolean checkVar() 
    {
        return true;
    }
}
