/*
 * Reply to a comment publish: just optionSet and respCode, two 4-byte ints written and read in
 * that order.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivityCommentPublishResp extends TMsgBody {
    public int respCode;

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    public int getMsgId() {
        return 1432;
    }

    /**
     * Fixed 8 bytes: optionSet and respCode.
     */
    public int size() {
        return 4 + 4;
    }

    public int encode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        tmpOffset_ += CodecUtil.encodeInt(optionSet, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(respCode, buf_, tmpOffset_);

        return tmpOffset_ - offset_;
    }

    /**
     * Reads in the order encode writes; there are no optional fields, so optionSet is not tested.
     */
    public int decode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        optionSet = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        respCode = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;

        return tmpOffset_ - offset_;
    }

}
