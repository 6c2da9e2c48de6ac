/*
 * Response holding one int result code, sent under id 1380 and coded as exactly 4 bytes; encode
 * and decode each return the bytes they moved from pos.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImConfirmAddContactResp extends TMsgBody{

    public int  respCode;

    @Override
    public int getMsgId() {
        return 1380;
    }

    @Override
    public String getMsgName() {
        return TImConfirmAddContactResp.class.getSimpleName();
    }

    @Override
    public int size() {
        return 4;
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeInt(respCode, buf, pos);
        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        // The 4 bytes consumed here match the fixed size of 4, taken from currentDecodeSize right
        // after the read.
        respCode = CodecUtil.decodeNextInt(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        return pos - size;
    }
}
