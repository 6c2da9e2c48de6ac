/*
 * Response body, message id 1414, that returns TOrgSimpleInfo records behind a header of
 * optionSet, respCode and listLength. The list is sent only when orgList_flag is set in optionSet,
 * so size(), encode() and decode() each check that flag and the count before touching the array.
 * The header is always written in full, even when the list is left out.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;
import org.fenvira.core.util.NodeLogger;

public class TOrgForUserResp extends TMsgBody {


    /**
     * Option bit, tested in optionSet through CodecUtil.checkOption, that marks orgList entries as
     * following the header.
     */
    public static final int orgList_flag  = 1;

    public int respCode;

    public int listLength;
    public TOrgSimpleInfo orgList[];

    public TOrgForUserResp() {

    }

@Override
public int getMsgId() {
    return 1414;
}

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public int size() {
        // The header is three 4-byte ints: optionSet (4) plus respCode and listLength (8).
        int len = 4+8;
        if (CodecUtil.checkOption(optionSet, orgList_flag)) {
            if (null != orgList && listLength > 0) {
                for (int i=0; i<listLength; i++) {
                    len += orgList[i].size();
                }
            }
        }
        return len;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int buffLen = offset;
        offset += CodecUtil.encodeInt(optionSet, buf, offset);
        offset += CodecUtil.encodeInt(respCode, buf, offset);
        offset += CodecUtil.encodeInt(listLength, buf, offset);

        // Writes the first listLength entries, so orgList must hold at least that many non-null
        // elements when the flag is set. Each such encode also logs the count.
        if (CodecUtil.checkOption(optionSet, orgList_flag) && null != orgList && listLength > 0) {
            NodeLogger.instance().info("orgList in encode... .... listLength:" + listLength);
            for (int i=0; i<listLength; i++) {
                offset += orgList[i].encode(buf, offset);
            }
        }

        return offset-buffLen;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int buffLen = offset;
        optionSet = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        respCode = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;

        listLength = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;

        // Without the flag, or with a count of zero or less, no entries are read and orgList keeps
        // its previous value, even though listLength was updated.
        if (CodecUtil.checkOption(optionSet, orgList_flag) && listLength > 0) {
            orgList = new TOrgSimpleInfo[listLength];
            NodeLogger.instance().info("orgList in decode... .... listLength:" + listLength);
            for (int i=0; i<listLength; i++) {
                orgList[i] = new TOrgSimpleInfo();
                offset += orgList[i].decode(buf, offset);
            }
        }

        return offset-buffLen;
    }

}
