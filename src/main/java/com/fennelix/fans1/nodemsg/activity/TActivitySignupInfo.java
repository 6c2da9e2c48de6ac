/*
 * Parameter block for an activity signup: three strings, activityId, signupUserId and userPicUrl,
 * written and read in that order with no fixed-width fields or header. size starts at zero and
 * adds the encoded size that CodecUtil reports for each string.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TActivitySignupInfo implements TMsgPara 
{

    public String activityId; 
    public String signupUserId; 
    public String userPicUrl;

    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }
    @Override
    public int size() 
    {
        // No fixed part. Example: strings that encode to 10, 12 and 30 bytes give a size of 52.
        int int_len = 0;
        int_len += CodecUtil.computStringEncodeSize(activityId);
        int_len += CodecUtil.computStringEncodeSize(signupUserId);
        int_len += CodecUtil.computStringEncodeSize(userPicUrl);

        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        offset += CodecUtil.encodeString (this.activityId,buf, offset);
        offset += CodecUtil.encodeString (this.signupUserId,buf, offset);
        offset += CodecUtil.encodeString (this.userPicUrl,buf, offset);
        return offset - startIndex;
    }


    @Override
    public int decode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        // Each decoded string advances offset by CodecUtil.currentDecodeSize, which must be read
        // right after the decode call that set it.
        this.activityId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.signupUserId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.userPicUrl = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        return offset  - startIndex;
    }


    /**
     * Required by TMsgPara; produces no output.
     */
    @Override
    public void print()
    {
    }

}
