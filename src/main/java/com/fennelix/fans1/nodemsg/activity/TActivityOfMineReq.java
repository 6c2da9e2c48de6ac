/*
 * Request for message id 1437 carrying a user id, an opType and a beginAt value, with no optionSet
 * header. Fields go on the wire as userId, opType, beginAt, and encode and decode must keep that
 * order. size counts the two ints as four bytes each and adds the encoded size of userId.
 */
package com.fennelix.fans1.nodemsg.activity;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivityOfMineReq extends TMsgBody implements IReqMessage
{
    public int beginAt;
    public int opType;
    public String userId;


    @Override
    public int getMsgId() 
    {
        return 1437;
    }

    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }
    @Override
    public int size() 
    {
        // The two fixed ints are opType and beginAt. Example: if userId encodes to 10 bytes, size
        // returns 8 + 10 = 18.
        int int_len = 2  * 4;
        int_len += CodecUtil.computStringEncodeSize(userId);

        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        offset += CodecUtil.encodeString (this.userId,buf, offset);
        offset += CodecUtil.encodeInt (this.opType,buf, offset);
        offset += CodecUtil.encodeInt (this.beginAt,buf, offset);
        return offset - startIndex;
    }


    @Override
    public int decode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        this.userId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.opType = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        this.beginAt = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 
        return offset  - startIndex;
    }


    @Override
    public String toString() {
        return "TActivityOfMineReq [beginAt=" + beginAt + ", opType=" + opType + ", userId=" + userId + "]";
    }


    /**
     * Always returns true; no field is checked.
     */
    public boolean checkVar() 
    {
        return true;
    }
}
