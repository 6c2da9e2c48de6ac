/*
 * Response under id 1376 with two ints, respCode then relationType, each 4 bytes. size is
 * therefore a fixed 8, and encode and decode move 8 bytes in that order.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImContactRelationResp extends TMsgBody {
    public int respCode;
    public int relationType;

    @Override
    public int getMsgId() {
        return 1376;
    }

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    @Override
    public int size() {
        // 4 bytes for respCode plus 4 for relationType; any field added to encode must be added
        // here too.
        return 8;
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeInt(respCode, buf, pos);
        pos += CodecUtil.encodeInt(relationType, buf, pos);
        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        respCode = CodecUtil.decodeNextInt(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        relationType = CodecUtil.decodeNextInt(buf, pos);
        pos+=CodecUtil.currentDecodeSize;
        return pos - size;
    }
}
