/*
 * Request body, message id 1401, carrying three ints (orgType, orgSubType and beginAt) in a fixed
 * 12-byte layout that is written and read in that order.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgListFetchReq extends TMsgBody implements IReqMessage {

    public int orgType;
    public int orgSubType;
    public int beginAt;

    @Override
    public int getMsgId() {
        return 1401;
    }

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int size() {
        // Three 4-byte ints: 3 × 4 = 12, whatever the field values are.
        return 12;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int buffLen = offset;
        offset+=CodecUtil.encodeInt(orgType, buf, offset);
        offset+=CodecUtil.encodeInt(orgSubType, buf, offset);
        offset+=CodecUtil.encodeInt(beginAt, buf, offset);
        return offset-buffLen;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int buffLen = offset;

        orgType = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;

        orgSubType = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;

        beginAt = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;

        return offset-buffLen;
    }

    @Override
    public String toString() {
        return "TOrgListFetchReq [orgType=" + orgType + ", orgSubType="
                + orgSubType + ", beginAt=" + beginAt + "]";
    }

    @Override
    public boolean checkVar() {
        // Always accepts, since no field is checked.
        return true;
    }

}
