/*
 * Response to a comment-list request: a header, then an optional array of TActivityCommentInfo and
 * an optional nextAt int. The header is optionSet, respCode and listLength, and it is always
 * written. optionSet bits, tested through CodecUtil.checkOption, decide which optional parts are
 * on the wire, and size, encode and decode test the same bits in the same order so the counted and
 * written lengths agree. Each comment entry encodes and decodes itself in turn.
 */
package com.fennelix.fans1.nodemsg.activity;

import java.util.Arrays;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivityCommentListResp extends TMsgBody {
    public static final int MaxActivityNum = 100;
    /**
     * Passed to CodecUtil.checkOption against optionSet to mark that the comment array follows the
     * header.
     */
    public static final int activityList_flag = 1;
    /**
     * Passed to CodecUtil.checkOption against optionSet to mark that the trailing nextAt int is
     * present.
     */
    public static final int nextAt_flag = 2;

    public TActivityCommentInfo[] activityCommentList;
    /**
     * Encoded even when the array is left out. When the list flag is set, it drives the loops and
     * must not exceed the array's length.
     */
    public int listLength;
    public int nextAt;
    public int respCode;

    @Override
    public String toString() {
        return "TActivityCommentListResp [activityCommentList=" + Arrays.toString(activityCommentList) + ", listLength="
                + listLength + ", nextAt=" + nextAt + ", respCode=" + respCode + "]";
    }

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    public int getMsgId() {
        return 1428;
    }

    public int size() {
        // Fixed header of 12 bytes: optionSet, respCode and listLength at 4 bytes each.
        int Len = 12;

        // The literal 1 matches activityList_flag. If the flag is off, the array is null or
        // listLength is 0, nothing is added, which matches encode.
        if (CodecUtil.checkOption(optionSet, 1) && activityCommentList != null && listLength > 0) {
            for (int i = 0; i < listLength; i++) {
                Len += activityCommentList[i].size();
            }
        }

        if (CodecUtil.checkOption(optionSet, 2)) {
            Len += 4;
        }

        return Len;
    }

    public int encode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        tmpOffset_ += CodecUtil.encodeInt(optionSet, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(respCode, buf_, tmpOffset_);
        // listLength is written even if the array is skipped below, because decode always reads
        // it.
        tmpOffset_ += CodecUtil.encodeInt(listLength, buf_, tmpOffset_);

        if (CodecUtil.checkOption(optionSet, activityList_flag) && activityCommentList != null && listLength > 0) {
            for (int i = 0; i < listLength; i++) {
                tmpOffset_ += activityCommentList[i].encode(buf_, tmpOffset_);
            }

        }

        if (CodecUtil.checkOption(optionSet, nextAt_flag)) {
            tmpOffset_ += CodecUtil.encodeInt(nextAt, buf_, tmpOffset_);
        }

        return tmpOffset_ - offset_;
    }

    public int decode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        optionSet = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        respCode = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        listLength = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;

        // With the flag set and listLength 3, a new array of three entries is built and each entry
        // decodes from where the previous one ended. With the flag off, the old array stays.
        if (CodecUtil.checkOption(optionSet, activityList_flag) && listLength > 0) {
            activityCommentList = new TActivityCommentInfo[listLength];
            for (int i = 0; i < listLength; i++) {
                activityCommentList[i] = new TActivityCommentInfo();
                tmpOffset_ += activityCommentList[i].decode(buf_, tmpOffset_);
            }
        }

        // If the flag is absent, nextAt is not read and keeps its previous value.
        if (CodecUtil.checkOption(optionSet, nextAt_flag)) {
            nextAt = CodecUtil.decodeNextInt(buf_, tmpOffset_);
            tmpOffset_ += CodecUtil.currentDecodeSize;
        }

        return tmpOffset_ - offset_;
    }

}
