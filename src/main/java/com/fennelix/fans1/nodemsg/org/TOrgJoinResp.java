/*
 * Response body, message id 1406, holding only a 4-byte respCode that size(), encode() and
 * decode() all treat as one int.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TOrgJoinResp extends TMsgBody {

    public int respCode;

    public TOrgJoinResp() {

    }

    @Override
    public int getMsgId() {
        return 1406;
    }

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int size() {
        return 4;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int buffLen = offset;
        offset+=CodecUtil.encodeInt(respCode, buf, offset);
        return offset-buffLen;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int buffLen = offset;
        respCode = CodecUtil.decodeNextInt(buf,offset);
        // currentDecodeSize is the width of the int just read, so the returned difference is the 4
        // bytes consumed.
        offset+=+CodecUtil.currentDecodeSize;
        return offset-buffLen;
    }
}
