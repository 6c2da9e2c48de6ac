/*
 * Response body, message id 1408, made of a 4-byte respCode followed by one encoded
 * TFansClubDetailInfo.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TFansClubDetailResp extends TMsgBody {

    public int respCode;
    public TFansClubDetailInfo fansClubDetailInfo;

    public TFansClubDetailResp() {

    }

    @Override
    public int size() {
        int len = 4;
        // Creates an empty detail object when none is set, so size(), encode() and decode() always
        // work on a non-null value. size() therefore also changes the object.
        if (null == fansClubDetailInfo) fansClubDetailInfo = new TFansClubDetailInfo();
        len += fansClubDetailInfo.size();
        return len;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int off = offset;

        off +=CodecUtil.encodeInt(respCode, buf, off);
        if (null == fansClubDetailInfo) fansClubDetailInfo = new TFansClubDetailInfo();
        off += fansClubDetailInfo.encode(buf, off);

        return off-offset;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int off = offset;

        respCode = CodecUtil.decodeNextInt(buf, off);
        off += CodecUtil.currentDecodeSize;

        // Decodes into the existing detail object when one is present, replacing its fields rather
        // than allocating a new one.
        if (null == fansClubDetailInfo) fansClubDetailInfo = new TFansClubDetailInfo();
        off += fansClubDetailInfo.decode(buf, off);

        return off-offset;
    }

    @Override
    public void print() {

    }

    @Override
    public int getMsgId() {
        return 1408;
    }

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }
}
