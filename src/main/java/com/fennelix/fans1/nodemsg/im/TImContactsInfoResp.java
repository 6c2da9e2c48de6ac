/*
 * Response under id 1372 with an int respCode, a TContactsInfoList and an optional int
 * nextBeginAt. optionSet leads the encoding, then respCode, then the list, which sizes, writes and
 * reads itself, and then nextBeginAt only when its bit is set. setNextBeginAt sets that bit before
 * encoding, while decode takes it from the incoming bytes.
 */
package com.fennelix.fans1.nodemsg.im;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TImContactsInfoResp extends TMsgBody {

    /**
     * Bit in optionSet flagging that nextBeginAt follows the list in the encoding.
     */
    public static final int nextBeginAt_flag = 0x00000001;

    public int              respCode;
    public TContactsInfoList contactsInfoList;
    private int             nextBeginAt;

    public int getNextBeginAt() {
        return nextBeginAt;
    }

    public void setNextBeginAt(int nextBeginAt) {
        this.nextBeginAt = nextBeginAt;
        this.optionSet |= nextBeginAt_flag;
    }

    @Override
    public int getMsgId() {
        return 1372;
    }

    @Override
    public String getMsgName() {
        return TImContactsInfoResp.class.getSimpleName();
    }

    @Override
    public int size() {
        // 4 bytes for optionSet and 4 for respCode, plus the list. A null contactsInfoList is
        // replaced by an empty one here, as in encode and decode.
        int size = 4 + 4;
        if (contactsInfoList == null) {
            contactsInfoList = new TContactsInfoList();
        }
        size += contactsInfoList.size();
        if (CodecUtil.checkOption(optionSet, nextBeginAt_flag)) {
            size += 4;
        }
        return size;
    }

    @Override
    public int encode(byte[] buf, int pos) {
        int size = pos;
        pos += CodecUtil.encodeInt(optionSet, buf, pos);
        pos += CodecUtil.encodeInt(respCode, buf, pos);
        if (contactsInfoList == null) {
            contactsInfoList = new TContactsInfoList();
        }
        // The list's own encode returns the bytes it wrote, and that count has to match the
        // contactsInfoList.size() used in size.
        pos += contactsInfoList.encode(buf, pos);
        if (CodecUtil.checkOption(optionSet, nextBeginAt_flag)) {
            pos += CodecUtil.encodeInt(nextBeginAt, buf, pos);
        }
        return pos - size;
    }

    @Override
    public int decode(byte[] buf, int pos) {
        int size = pos;
        optionSet = CodecUtil.decodeNextInt(buf, pos);
        pos += 4;
        respCode = CodecUtil.decodeNextInt(buf, pos);
        pos += CodecUtil.currentDecodeSize;
        // decode reuses an existing list object, creating one only when none is set, and then lets
        // it read its own bytes.
        if (contactsInfoList == null) {
            contactsInfoList = new TContactsInfoList();
        }
        pos += contactsInfoList.decode(buf, pos);

        if (CodecUtil.checkOption(optionSet, nextBeginAt_flag)) {
            nextBeginAt = CodecUtil.decodeNextInt(buf, pos);
            pos += 4;
        }

        return pos - size;
    }
}
