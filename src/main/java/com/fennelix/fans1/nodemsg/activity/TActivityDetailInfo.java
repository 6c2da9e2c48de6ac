/*
 * Full record of one activity, encoded field by field into a fixed order. That order mixes
 * strings, single bytes and ints, with activityPlace placed among the ints. size counts the same
 * fields grouped differently, while encode and decode must keep the exact same sequence. Each
 * string and int moves the offset by what CodecUtil reports, and each byte field moves it by 1.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TActivityDetailInfo implements TMsgPara {
    public String activityId;
    public String creatorId;
    public String creatorNickName;
    public String userPicUrl;
    public String subject;
    public String activityContent;
    /**
     * Stored on the wire as a single raw byte, right after activityContent.
     */
    public byte activityType;
    public int activityBeginTime;
    public int activityEndTime;
    public String activityPlace;
    public int activityCost;
    public int createTime;
    /**
     * Also a single raw byte, placed after createTime.
     */
    public byte state;
    public int myActionLook;
    public int myActionSignup;
    public int myActionPublish;
    public int lookCounter;
    public int signupCounter;
    public int signupLimit;
    public int commentCounter;

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    /**
     * Seven string sizes plus fixed fields. The two bytes and eleven 4-byte ints give 2 + 44 = 46.
     * The grouping differs from the wire order, but the total is the same.
     */
    public int size() {
        int len = CodecUtil.computStringEncodeSize(activityId) + CodecUtil.computStringEncodeSize(creatorId)
                + CodecUtil.computStringEncodeSize(creatorNickName) + CodecUtil.computStringEncodeSize(userPicUrl)
                + CodecUtil.computStringEncodeSize(subject) + CodecUtil.computStringEncodeSize(activityContent)
                + CodecUtil.computStringEncodeSize(activityPlace) + 1 + 4
                + 4 + 4 + 4 + 1 + 4 + 4 + 4 + 4 + 4 + 4 + 4;
        return len;
    }

    public int encode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        tmpOffset_ += CodecUtil.encodeString(activityId, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(creatorId, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(creatorNickName, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(userPicUrl, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(subject, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(activityContent, buf_, tmpOffset_);
        // Written directly into the buffer, so it adds exactly 1 byte between the last leading
        // string and the ints.
        buf_[tmpOffset_++] = activityType;
        tmpOffset_ += CodecUtil.encodeInt(activityBeginTime, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(activityEndTime, buf_, tmpOffset_);
        // activityPlace is a string placed among the ints, and decode must read it at this same
        // point.
        tmpOffset_ += CodecUtil.encodeString(activityPlace, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(activityCost, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(createTime, buf_, tmpOffset_);
        // Raw byte between createTime and myActionLook.
        buf_[tmpOffset_++] = state;
        tmpOffset_ += CodecUtil.encodeInt(myActionLook, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(myActionSignup, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(myActionPublish, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(lookCounter, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(signupCounter, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(signupLimit, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(commentCounter, buf_, tmpOffset_);

        return tmpOffset_ - offset_;
    }

    /**
     * Mirrors encode step for step, so any field reordered in one must be reordered in the other,
     * or every later field shifts.
     */
    public int decode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        activityId = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        creatorId = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        creatorNickName = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        userPicUrl = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        subject = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        activityContent = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        // A raw byte read moves the offset by 1 with no CodecUtil call, so currentDecodeSize is
        // not used here.
        activityType = buf_[tmpOffset_++];
        activityBeginTime = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        activityEndTime = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        // Read here, between activityEndTime and activityCost, to match where encode places it.
        activityPlace = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        activityCost = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        createTime = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        // The second raw byte, matching the state write in encode.
        state = buf_[tmpOffset_++];
        myActionLook = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        myActionSignup = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        myActionPublish = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        lookCounter = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        signupCounter = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        signupLimit = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        commentCounter = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;

        return tmpOffset_ - offset_;
    }

    @Override
    public void print() {
    }

}
