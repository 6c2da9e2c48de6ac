/*
 * Reply carrying a respCode and, when the optionSet flag is set, a full TActivityDetailInfo. A
 * fixed 8-byte header of optionSet and respCode comes first, and the detail follows only if the
 * flag is present.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TActivityDetailResp extends TMsgBody {
    public static final int activityDetailInfo_flag = 1;

    public TActivityDetailInfo activityDetailInfo;
    public int respCode;

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    public int getMsgId() {
        return 1424;
    }

    public int size() {
        // optionSet and respCode at 4 bytes each.
        int Len = 4 + 4;

        // The literal 1 matches activityDetailInfo_flag, and the same test appears in encode so
        // the sizes agree.
        if (CodecUtil.checkOption(optionSet, 1) && activityDetailInfo != null) {
            Len += activityDetailInfo.size();
        }

        return Len;
    }

    public int encode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        tmpOffset_ += CodecUtil.encodeInt(optionSet, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(respCode, buf_, tmpOffset_);

        if (CodecUtil.checkOption(optionSet, 1) && activityDetailInfo != null) {
            tmpOffset_ += activityDetailInfo.encode(buf_, tmpOffset_);
        }

        return tmpOffset_ - offset_;
    }

    public int decode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        optionSet = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        respCode = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;

        // Each decode with the flag set creates a new detail object. Without the flag, the field
        // keeps whatever it held before.
        if (CodecUtil.checkOption(optionSet, activityDetailInfo_flag)) {
            activityDetailInfo = new TActivityDetailInfo();
            tmpOffset_ += activityDetailInfo.decode(buf_, tmpOffset_);
        }

        return tmpOffset_ - offset_;
    }

}
