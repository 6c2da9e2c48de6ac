/*
 * Request under id 1371 carrying a userID string, an int reqType and an optional int beginAt
 * guarded by a bit in optionSet. setBeginAt stores the value and sets that bit, and size, encode
 * and decode each test the bit to decide whether 4 more bytes follow. optionSet is written first,
 * so the decoder knows the layout before it reaches beginAt. checkVar needs only userID non-blank.
 */
package com.fennelix.fans1.nodemsg.im;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImContactsInfoReq extends TMsgBody implements IReqMessage {

    /**
     * Bit in optionSet marking that beginAt is present; setBeginAt sets it, and decode sets it
     * whenever the received optionSet has it.
     */
    public static final int beginAt_flag             = 0x00000001;

    public String           userID;
    private int             reqType;
    private int             beginAt;

    public int getBeginAt() {
        return beginAt;
    }

    public void setBeginAt(int beginAt) {
        this.beginAt = beginAt;
        this.optionSet |= beginAt_flag;
    }

    @Override
    public int getMsgId() {
        return 1371;
    }

    @Override
    public String getMsgName() {
        return TImContactsInfoReq.class.getSimpleName();
    }

    @Override
    public int size() {
        // 4 bytes for optionSet, then the userID string, then 4 for reqType; with beginAt set the
        // total grows by 4 more.
        int size = 4 + CodecUtil.computStringEncodeSize(userID) + 4;
        if (CodecUtil.checkOption(optionSet, beginAt_flag)) {
            size += 4;
        }
        return size;
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeInt(optionSet, buf, pos);
        pos += CodecUtil.encodeString(userID, buf, pos);
        pos += CodecUtil.encodeInt(reqType, buf, pos);
        if (CodecUtil.checkOption(optionSet, beginAt_flag)) {
            pos += CodecUtil.encodeInt(beginAt, buf, pos);
        }

        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        // optionSet is replaced by the received value, so the flag test below reflects the
        // sender's choice, not any local setBeginAt call.
        optionSet = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        userID = CodecUtil.decodeNextString(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        reqType = CodecUtil.decodeNextInt(buf, pos);
        pos += CodecUtil.currentDecodeSize;

        // Reads beginAt only when the received optionSet has the bit, so a message sent without
        // setBeginAt leaves beginAt at its prior value.
        if (CodecUtil.checkOption(optionSet, beginAt_flag)) {
            beginAt = CodecUtil.decodeNextInt(buf, pos);
            pos += 4;
        }

        return pos - size;
    }

    @Override
    public boolean checkVar() {
        if (StringUtils.isNotNullAndNotBlank(userID)) {
            return true;
        } else {
            return false;
        }
    }
}
