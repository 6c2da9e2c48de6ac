/*
 * Request body, message id 1405, made of a userId followed by a count and that many TOrgIdInfo
 * entries. size(), encode() and decode() follow that same order, and checkVar() requires a
 * non-blank userId.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgJoinReq extends TMsgBody implements IReqMessage {

    public String userId;

    public int listLength;
    public TOrgIdInfo orgJoinList[];

    @Override
    public int getMsgId() {
        return 1405;
    }

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int size() {
        int len = CodecUtil.computStringEncodeSize(userId) + 4;
        // Adds the first listLength entries. A null array, or a count of zero or less, adds
        // nothing beyond the userId string and the 4-byte count.
        if (null != orgJoinList && listLength > 0 && orgJoinList.length > 0) {
            for (int i=0; i<listLength; i++) {
                len += orgJoinList[i].size();
            }
        }
        return len;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int buffLen = offset;
        offset+=CodecUtil.encodeString(userId, buf, offset);
        offset+=CodecUtil.encodeInt(listLength, buf, offset);
        // The count is written even when no entries follow, so the decoder always finds it before
        // the list.
        if (null != orgJoinList && listLength > 0 && orgJoinList.length > 0) {
            for (int i=0; i<listLength; i++) {
                offset += orgJoinList[i].encode(buf, offset);
            }
        }

        return offset-buffLen;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int buffLen = offset;
        userId = CodecUtil.decodeNextString(buf,offset);
        offset += CodecUtil.currentDecodeSize;

        listLength = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;

        // Rejects a count larger than the bytes left in the buffer before allocating the array.
        // With a 20-byte buffer and offset 12, 8 bytes remain, so a count of 9 throws while 2
        // passes. Each entry takes 4 bytes, so no larger count could be filled.
        if (listLength > buf.length - offset) {
            throw new IllegalArgumentException("list length exceeds message data: " + listLength);
        }
        // A count of zero or less keeps whatever orgJoinList held before.
        if (listLength > 0) {
            orgJoinList = new TOrgIdInfo[listLength];
            for (int i=0; i<listLength; i++) {
                orgJoinList[i] = new TOrgIdInfo();
                offset += orgJoinList[i].decode(buf, offset);
            }
        }
        return offset-buffLen;
    }

    @Override
    public String toString() {
        // Shows only userId, not the list of entries.
        return "TOrgJoinReq [userId=" + userId + "]";
    }

    @Override
    public boolean checkVar() {
        if(StringUtils.isNotNullAndNotBlank(userId))
            return true;
        return false;
    }
}
