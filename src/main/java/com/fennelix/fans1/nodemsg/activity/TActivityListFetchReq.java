/*
 * Request for a page of activities, made of userId, cityCode and the beginAt int, in that order.
 * It is sent as message id 1421.
 */
package com.fennelix.fans1.nodemsg.activity;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivityListFetchReq extends TMsgBody implements IReqMessage {
    public String userId;
    public String cityCode;
    public int beginAt;

    public String toString() {
        return "TActivityListFetchReq [userId=" + userId + ", cityCode=" + cityCode + ", beginAt=" + beginAt + "]";
    }

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    public int getMsgId() {
        return 1421;
    }

    public int size() {
        // Two string sizes plus 4 bytes for beginAt.
        int Len = CodecUtil.computStringEncodeSize(userId) + CodecUtil.computStringEncodeSize(cityCode) + 4;
        return Len;
    }

    public int encode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        tmpOffset_ += CodecUtil.encodeString(userId, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(cityCode, buf_, tmpOffset_);
        // beginAt is always the last 4 bytes of the body.
        tmpOffset_ += CodecUtil.encodeInt(beginAt, buf_, tmpOffset_);

        return tmpOffset_ - offset_;
    }

    /**
     * Reads userId, then cityCode, then beginAt, advancing by currentDecodeSize after each one.
     */
    public int decode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        userId = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        cityCode = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        beginAt = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;

        return tmpOffset_ - offset_;
    }

    /**
     * Always returns true; no field is checked.
     */
    @Override
    public boolean checkVar() {
        return true;
    }

}
