/*
 * Request for one activity's details, made of the userId and activityId strings in that order,
 * with no fixed-size fields. The response type in this package uses message id 1424.
 */
package com.fennelix.fans1.nodemsg.activity;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivityDetailReq extends TMsgBody implements IReqMessage{
    public String userId;
    public String activityId;

    public String toString() {
        return "TActivityDetailReq [userId=" + userId + ", activityId=" + activityId + "]";
    }

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    public int getMsgId() {
        return 1423;
    }

    /**
     * Only the two string sizes, because the request has no int or byte fields.
     */
    public int size() {
        return CodecUtil.computStringEncodeSize(userId) + CodecUtil.computStringEncodeSize(activityId);
    }

    public int encode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        tmpOffset_ += CodecUtil.encodeString(userId, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(activityId, buf_, tmpOffset_);

        return tmpOffset_ - offset_;
    }

    /**
     * userId is read first, then activityId, matching encode; each step uses currentDecodeSize.
     */
    public int decode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        userId = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        activityId = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;

        return tmpOffset_ - offset_;
    }

    /**
     * Always returns true without looking at the fields.
     */
    @Override
    public boolean checkVar() {
        return true;
    }

}
