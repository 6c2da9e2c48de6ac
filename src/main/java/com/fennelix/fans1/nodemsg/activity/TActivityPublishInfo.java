/*
 * Parameter block describing an activity to publish; it has no message id and is embedded in
 * TActivityPublishReq. encode writes four strings, a raw activityType byte, two ints, two more
 * strings and three ints. decode reads the same sequence back into the fields, and size sums one
 * byte, five four-byte ints and the six string sizes. Any change to field order must be made in
 * all three methods together.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TActivityPublishInfo implements TMsgPara 
{

    public String activityId; 
    public String creatorId; 
    public String subject;  
    public String activityContent;  
    public byte activityType;  
    public int activityBeginTime; 
    public int activityEndTime;  
    public String cityCode; 
    public String activityPlace; 
    public int activityDeadline; 
    public int signupLimit;  
    public int activityCost; 


    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }
    @Override
    public int size() 
    {
        // The fixed part is one byte for activityType plus five ints: begin time, end time,
        // deadline, signup limit and cost. Example: if the six strings encode to 60 bytes in
        // total, size returns 1 + 20 + 60 = 81.
        int int_len = 1  * 1;
        int_len += 5  * 4;
        int_len += CodecUtil.computStringEncodeSize(activityId);
        int_len += CodecUtil.computStringEncodeSize(creatorId);
        int_len += CodecUtil.computStringEncodeSize(subject);
        int_len += CodecUtil.computStringEncodeSize(activityContent);
        int_len += CodecUtil.computStringEncodeSize(cityCode);
        int_len += CodecUtil.computStringEncodeSize(activityPlace);

        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        offset += CodecUtil.encodeString (this.activityId,buf, offset);
        offset += CodecUtil.encodeString (this.creatorId,buf, offset);
        offset += CodecUtil.encodeString (this.subject,buf, offset);
        offset += CodecUtil.encodeString (this.activityContent,buf, offset);
        // activityType is stored as a single raw byte rather than through CodecUtil, so the offset
        // moves by exactly one.
        buf[offset++] = this.activityType;
        offset += CodecUtil.encodeInt (this.activityBeginTime,buf, offset);
        offset += CodecUtil.encodeInt (this.activityEndTime,buf, offset);
        // cityCode and activityPlace sit between the two time ints and the three trailing ints.
        offset += CodecUtil.encodeString (this.cityCode,buf, offset);
        offset += CodecUtil.encodeString (this.activityPlace,buf, offset);
        offset += CodecUtil.encodeInt (this.activityDeadline,buf, offset);
        offset += CodecUtil.encodeInt (this.signupLimit,buf, offset);
        offset += CodecUtil.encodeInt (this.activityCost,buf, offset);
        return offset - startIndex;
    }


    @Override
    public int decode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        this.activityId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.creatorId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.subject = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.activityContent = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        // Reads back the one raw byte that encode placed after activityContent and before the time
        // ints.
        this.activityType = buf[offset++];
        this.activityBeginTime = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        this.activityEndTime = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        this.cityCode = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.activityPlace = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.activityDeadline = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        this.signupLimit = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        this.activityCost = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        return offset  - startIndex;
    }


    /**
     * Required by TMsgPara; prints nothing.
     */
    @Override
    public void print()
    {
    }
}
