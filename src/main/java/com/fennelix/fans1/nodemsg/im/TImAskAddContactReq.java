/*
 * Holds a request made of two user id strings and an int, and turns it into bytes and back. size
 * gives the byte count that encode writes. encode and decode walk the same field order, oUserId,
 * tUserId, reqType, and each returns how many bytes it moved from pos. checkVar accepts the
 * message once oUserId is non-blank.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImAskAddContactReq extends TMsgBody implements IReqMessage {

    public String       oUserId; // 发送者ID
    public String       tUserId; // 接收者ID
    public int          reqType; // 请求类型

    @Override
    public int getMsgId() {
        return 1377;
    }

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    @Override
    public int size() {
        // Two encoded strings plus 4 bytes for reqType; this must stay equal to what encode
        // writes.
        return CodecUtil.computStringEncodeSize(oUserId) + CodecUtil.computStringEncodeSize(tUserId) + 4;
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeString(oUserId, buf, pos);
        pos += CodecUtil.encodeString(tUserId, buf, pos);
        pos += CodecUtil.encodeInt(reqType, buf, pos);
        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        oUserId = CodecUtil.decodeNextString(buf, pos);
        // currentDecodeSize gives the length of the item just decoded, so it is read right after
        // each decodeNext call and before the next one.
        pos += CodecUtil.currentDecodeSize;

        tUserId = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        reqType = CodecUtil.decodeNextInt(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        return pos - size;
    }

    @Override
    public String toString() {
        return  "TImAskAddContactReq [oUserId=" + oUserId + " tUserId=" + tUserId + "]";
    }

    @Override
    public boolean checkVar() {
        if (StringUtils.isNotNullAndNotBlank(oUserId)) {
            return true;
        } else {
            return false;
        }
    }
}
