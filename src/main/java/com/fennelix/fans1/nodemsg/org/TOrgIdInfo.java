/*
 * Wraps a single org id as a 4-byte message parameter; TOrgJoinReq sends an array of these.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TOrgIdInfo implements TMsgPara {

    public int orgId;

    public TOrgIdInfo() {

    }

    @Override
    public int size() {
        // Fixed at one 4-byte int, so a list of n of these adds 4×n bytes to the message that
        // holds them.
        return 4;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int buffLen = offset;
        offset+=CodecUtil.encodeInt(orgId, buf, offset);
        return offset-buffLen;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int buffLen = offset;
        orgId = CodecUtil.decodeNextInt(buf,offset);
        offset+=+CodecUtil.currentDecodeSize;
        return offset-buffLen;
    }

    @Override
    public void print() {

    }

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }
}
