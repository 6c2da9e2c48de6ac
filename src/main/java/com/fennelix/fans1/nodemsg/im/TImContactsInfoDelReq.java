/*
 * Request under id 1373 with two user id strings and an int reqType. encode writes oUserId,
 * tUserId, reqType and decode reads them in that order, each returning the bytes moved. checkVar
 * needs both ids non-blank, and print logs the two ids through NodeLogger.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TImContactsInfoDelReq extends TMsgBody implements IReqMessage {

    public String       oUserId; // 发送者ID
    public String       tUserId; // 接收者ID
    public int          reqType; // 请求类型

    @Override
    public int getMsgId() {
        return 1373;
    }

    @Override
    public String getMsgName() {
        return TImContactsInfoDelReq.class.getSimpleName();
    }

    @Override
    public int size() {
        // The terms are summed in a different order from the one encode writes, which does not
        // change the total: two string sizes and 4 bytes for reqType.
        return CodecUtil.computStringEncodeSize(oUserId) + 4 + CodecUtil.computStringEncodeSize(tUserId);
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeString(oUserId, buf, pos);
        pos += CodecUtil.encodeString(tUserId, buf, pos);
        pos += CodecUtil.encodeInt(reqType, buf, pos);
        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        oUserId = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        tUserId = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        reqType = CodecUtil.decodeNextInt(buf, pos);
        // Advances by a fixed 4 instead of currentDecodeSize, the width of an int here as in size.
        pos += 4;

        return pos - size;
    }

    @Override
    public boolean checkVar() {
        // reqType is not part of the check; only the two ids are tested.
        if (StringUtils.isNotNullAndNotBlank(oUserId, tUserId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void print() {
        NodeLogger.instance().info("【" + TImContactsInfoDelReq.class.getSimpleName() + ":" + "oUserId=" + oUserId + ", tUserId" + tUserId + "】 ");
    }
}
