/*
 * Same control layout as the token-carrying control message, minus the token: optionSet,
 * connectionId and sessionId as 4-byte ints, then keepAlive as one raw byte, 13 bytes in all.
 * clone builds a new instance and copies the four fields by hand. clone2 goes through
 * super.clone() and logs and returns null when that throws.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TImDaoCtrlMsg extends TCtrlMsg {

    public int      connectionId;	// 连接标识
    public byte     keepAlive; 		// 是否保活
    public int      sessionId; 		// 会话id

    @Override
    public String getMsgName() {
        return TImDaoCtrlMsg.class.getSimpleName();
    }

    @Override
    public int size() {
        return 4+4+4+1; // 13
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeInt(optionSet, buf, pos);
        pos += CodecUtil.encodeInt(connectionId, buf, pos);
        pos += CodecUtil.encodeInt(sessionId, buf, pos);
        // keepAlive is written as one raw byte after the three ints, and decode reads it from the
        // same last position.
        buf[pos++] = keepAlive;

        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        optionSet = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        connectionId = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        sessionId = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        keepAlive = buf[pos++];

        return pos - size;
    }

    /**
     * Returns null rather than throwing when super.clone() raises CloneNotSupportedException, so
     * callers must check the result.
     */
    public TImDaoCtrlMsg clone2() {
        TImDaoCtrlMsg o = null;
        try {
            o = (TImDaoCtrlMsg) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            NodeLogger.instance().error("TImDaoCtrlMsg.clone() failed!");
        }
        return o;
    }

    @Override
    public TImDaoCtrlMsg clone() {
        TImDaoCtrlMsg o = null;
        o = new TImDaoCtrlMsg();
        o.optionSet = this.optionSet;
        o.connectionId = this.connectionId;
        o.keepAlive = this.keepAlive;
        o.sessionId = this.sessionId;
        return o;
    }
}
