/*
 * Bind request carrying a user id, a channel id, a push id and a one-byte device type. encode
 * writes the three strings and then the raw byte, decode reads them back in that order, and size
 * sums the three string sizes plus 1. checkVar needs all three strings non-blank and a positive
 * deviceType.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImBindReq extends TMsgBody implements IReqMessage {

    public String   userID;
    public String   channelID;
    public String   bPushID;
    /**
     * Starts at 0, which checkVar rejects, so a sender must set a positive value before validation
     * passes.
     */
    public byte     deviceType              = 0;

    @Override
    public int getMsgId() {
        return 1307;
    }

    @Override
    public String getMsgName() {
        return TImBindReq.class.getSimpleName();
    }

    @Override
    public int size() {
        return CodecUtil.computStringEncodeSize(userID) + CodecUtil.computStringEncodeSize(channelID) + CodecUtil.computStringEncodeSize(bPushID) + 1;
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeString(userID, buf, pos);
        pos += CodecUtil.encodeString(channelID, buf, pos);
        pos += CodecUtil.encodeString(bPushID, buf, pos);
        // Written as a single byte straight into buf, which is why size adds 1 rather than 4.
        buf[pos++] = deviceType;
        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        userID = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        channelID = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        bPushID = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        deviceType = buf[pos++];
        return pos - size;
    }

    @Override
    public boolean checkVar() {
        if (!StringUtils.isNotNullAndNotBlank(userID, channelID, bPushID)) {
            return false;
        }

        if (deviceType <= 0) {
            return false;
        }

        return true;
    }
}
