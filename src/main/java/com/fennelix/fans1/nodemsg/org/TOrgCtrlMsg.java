/*
 * Control-message header that adds a connection id, a session id and a keep-alive byte to the
 * inherited optionSet. It encodes them in a fixed 13-byte layout and can copy itself through
 * clone().
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TOrgCtrlMsg extends TCtrlMsg implements Cloneable {

    public int connectionId;
    public int sessionId;
    public byte keepAlive;

    //--------重新创建一个新的对象------------------
    @Override
    public TOrgCtrlMsg clone() {
        TOrgCtrlMsg result = null;
        try {
            // Copies through super.clone(). The fields declared here are primitives, so the copy
            // holds their values independently. If the exception is raised, it is logged and null
            // is returned, so callers must handle a null result.
            result = (TOrgCtrlMsg) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            NodeLogger.instance().error("TOrgCtrlMsg.clone() failed!");
        }
        return result;
    }

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int size() {
        // Three 4-byte ints (optionSet, connectionId, sessionId) plus the 1-byte keepAlive:
        // 4+4+4+1 = 13.
        return 13;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int off = offset;
        off+=CodecUtil.encodeInt(optionSet,buf,off);
        off+=CodecUtil.encodeInt(connectionId,buf,off);
        off+=CodecUtil.encodeInt(sessionId,buf,off);
        // keepAlive goes out as one raw byte without CodecUtil, and decode reads it back the same
        // way.
        buf[off++] = keepAlive;

        return off-offset;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int off = offset;
        optionSet = CodecUtil.decodeNextInt(buf,off);
        // Advances a fixed 4 bytes for optionSet, the same width encode and size() give each int.
        off+=4;
        connectionId = CodecUtil.decodeNextInt(buf,off);
        off += CodecUtil.currentDecodeSize;
        sessionId =  CodecUtil.decodeNextInt(buf,off);
        off += CodecUtil.currentDecodeSize;
        keepAlive = buf[off++];

        return off-offset;
    }

}
