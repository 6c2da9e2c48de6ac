/*
 * Request naming two users, oUserId and tUserId, sent under id 1375. It encodes just the two
 * strings in that order and decodes them back the same way, and size is the sum of their encoded
 * sizes. checkVar requires both to be non-blank, and print logs both ids through NodeLogger.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TImContactRelationReq extends TMsgBody implements IReqMessage {
    public String oUserId;
    public String tUserId;

    @Override
    public int size() {
        // There are no fixed-size fields, so the byte count depends only on the two strings.
        return CodecUtil.computStringEncodeSize(oUserId) + CodecUtil.computStringEncodeSize(tUserId);
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeString(oUserId, buf, pos);
        pos += CodecUtil.encodeString(tUserId, buf, pos);
        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        oUserId = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        tUserId = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        return pos - size;
    }

    @Override
    public boolean checkVar() {
        // Both ids go through one isNotNullAndNotBlank call, and the request is accepted only when
        // that call returns true.
        if (StringUtils.isNotNullAndNotBlank(oUserId, tUserId)) {
            return true;
        }
        return false;
    }

    @Override
    public int getMsgId() {
        return 1375;
    }

    @Override
    public void print() {
        NodeLogger.instance().info("【" + TImContactRelationReq.class.getSimpleName() + ":" + "oUserId=" + oUserId + ", tUserId" + tUserId + "】 ");
    }
}
