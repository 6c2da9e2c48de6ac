/*
 * Response for message id 1432 that consists of optionSet followed by respCode. size is a constant
 * 8 bytes, and no optionSet bit adds further fields.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivityRichCommentPublishResp extends TMsgBody
{

    public int respCode;

    @Override
    public int getMsgId() 
    {
        return 1432;
    }

    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public int size() 
    {
        int int_len = 2  * 4;

        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        offset += CodecUtil.encodeInt(this.optionSet, buf, offset);
        offset += CodecUtil.encodeInt (this.respCode,buf, offset);
        return offset - startIndex;
    }


    @Override
    public int decode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        // optionSet must be decoded first so that respCode is read from the second int.
        this.optionSet = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.respCode = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        return offset  - startIndex;
    }

}
