/*
 * Request body, message id 1413, carrying a userId and an orgType. It encodes as the userId string
 * followed by a 4-byte int, and checkVar() requires a non-blank userId.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgForUserReq extends TMsgBody implements IReqMessage {

    public String userId;

    public int orgType;

    @Override
    public int getMsgId() {
        return 1413;
    }

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int size() {
        return CodecUtil.computStringEncodeSize(userId) + 4;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        // offset serves as the moving cursor and buffLen keeps the starting position, so their
        // difference is the number of bytes written: the userId string, then the 4-byte orgType.
        int buffLen = offset;
        offset+=CodecUtil.encodeString(userId,buf,offset);
        offset+=CodecUtil.encodeInt(orgType,buf,offset);
        return offset-buffLen;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int buffLen = offset;
        userId = CodecUtil.decodeNextString(buf,offset);
        offset+=+CodecUtil.currentDecodeSize;
        orgType =  CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        return offset-buffLen;
    }

    @Override
    public String toString() {
        // Shows only userId; orgType is left out.
        return "TOrgForUserReq [userId=" + userId + "]";
    }

    @Override
    public boolean checkVar() {
        if(StringUtils.isNotNullAndNotBlank(userId))
            return true;
        return false;
    }
}
