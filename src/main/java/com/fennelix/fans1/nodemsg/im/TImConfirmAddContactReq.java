/*
 * Request under id 1379 with two user id strings and an int result, laid out on the wire exactly
 * like the message with id 1377. encode and decode share the order oUserId, tUserId, result, and
 * size sums the two string sizes and 4 bytes. checkVar looks only at oUserId.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImConfirmAddContactReq extends TMsgBody implements IReqMessage{


    public String   oUserId;
    public String   tUserId; // 用户的id
    public int      result;

    @Override
    public int getMsgId() {
        return 1379;
    }

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    @Override
    public int size() {
        return CodecUtil.computStringEncodeSize(oUserId) + CodecUtil.computStringEncodeSize(tUserId) + 4;
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeString(oUserId, buf, pos);
        pos += CodecUtil.encodeString(tUserId, buf, pos);
        // result travels as a 4-byte int, matching the + 4 in size.
        pos += CodecUtil.encodeInt(result, buf, pos);
        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        oUserId = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        tUserId = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        result = CodecUtil.decodeNextInt(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        return pos - size;
    }

    @Override
    public String toString() {
        return  "TImAskAddContactReq [oUserId=" + oUserId + " tUserId=" + tUserId + "]";
    }

    @Override
    public boolean checkVar() {
        // Only oUserId is checked, so a blank tUserId or any result value still passes.
        if (StringUtils.isNotNullAndNotBlank(oUserId)) {
            return true;
        } else {
            return false;
        }
    }
}
