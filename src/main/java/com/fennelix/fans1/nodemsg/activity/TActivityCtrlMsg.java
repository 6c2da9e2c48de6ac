/*
 * Control message carrying optionSet, connectionId, sessionId and a one-byte keepAlive, 13 bytes
 * in all. It can be copied with clone.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TCtrlMsg;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TActivityCtrlMsg extends TCtrlMsg implements Cloneable {
    public int connectionId;
    public int sessionId;
    public byte keepAlive;

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    public int size() {
        // Three 4-byte ints plus one byte gives 13.
        return 4 + 4 + 4 + 1;
    }

    public int encode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        tmpOffset_ += CodecUtil.encodeInt(optionSet, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(connectionId, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeInt(sessionId, buf_, tmpOffset_);
        // keepAlive is stored as a raw byte with no CodecUtil call, so the offset moves by 1.
        buf_[tmpOffset_++] = keepAlive;

        return tmpOffset_ - offset_;
    }

    public int decode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        optionSet = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        // Moves by a fixed 4 instead of currentDecodeSize, which matches the 4 bytes size counts
        // for optionSet.
        tmpOffset_ += 4;
        connectionId = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        sessionId = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        keepAlive = buf_[tmpOffset_++];

        return tmpOffset_ - offset_;
    }

    @Override
    public TActivityCtrlMsg clone() {
        TActivityCtrlMsg user = null;
        try {
            user = (TActivityCtrlMsg) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            NodeLogger.instance().error("TActivityCtrlMsg.clone() failed!");
        }
        return user;
    }

}
