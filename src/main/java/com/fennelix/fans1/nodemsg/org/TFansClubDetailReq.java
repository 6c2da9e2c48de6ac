/*
 * Request body for one fans club's details, carrying the caller's userId and an orgId under
 * message id 1407; TFansClubDetailResp uses id 1408.
 */
package com.fennelix.fans1.nodemsg.org;

import com.fennelix.fans1.nodemsg.IReqMessage;
import com.fennelix.fans1.nodemsg.util.StringUtils;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.CodecUtil;

public class TFansClubDetailReq extends TMsgBody implements IReqMessage {

    public String userId;
    public int orgId;

    public TFansClubDetailReq() {

    }

    @Override
    public int size() {
        int len = 4;
        len += CodecUtil.computStringEncodeSize(userId);
        return len;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int off = offset;

        // The wire order is the userId string, then the 4-byte orgId. decode reads them in the
        // same order, and size() counts the same two parts.
        off +=CodecUtil.encodeString(userId,buf,off);
        off +=CodecUtil.encodeInt(orgId, buf, off);

        return off-offset;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int off = offset;

        userId = CodecUtil.decodeNextString(buf, off);
        off += CodecUtil.currentDecodeSize;

        orgId = CodecUtil.decodeNextInt(buf, off);
        off += CodecUtil.currentDecodeSize;

        return off-offset;
    }

    @Override
    public boolean checkVar() {
        // Passes only when userId is non-null and not blank; orgId is not checked.
        return StringUtils.isNotNullAndNotBlank(userId);
    }

    @Override
    public int getMsgId() {
        return 1407;
    }

}
