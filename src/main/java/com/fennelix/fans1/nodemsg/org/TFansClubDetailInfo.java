/*
 * Serializes the full detail of one fans club to and from a byte buffer: its id, name, picture
 * link, description and member total, plus four groups of TOrgLeaderInfo leader records. size()
 * predicts the byte count, encode() writes the fields in a fixed order, and decode() reads them
 * back in that same order. Each returns how many bytes it moved past offset. The chairman and the
 * editor-in-chief are single records that are always on the wire, while vice-chairmen and editors
 * are arrays preceded by a count. TFansClubDetailResp embeds one of these after its response code.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TFansClubDetailInfo implements TMsgPara {

    public int orgId;
    public String orgName;
    public String orgPicUrl;
    public String orgDesc;
    public int membersTotal;

    public int clubChairmanNum;
    public TOrgLeaderInfo clubChairmanInfo;

    public int clubViceChairmanNum;
    public TOrgLeaderInfo[] clubViceChairmanList;

    public int editorInChiefNum;
    public TOrgLeaderInfo editorInChiefInfo;

    public int editorNum;
    public TOrgLeaderInfo[] editorList;

    public TFansClubDetailInfo() {
    }

    @Override
    public int size() {
        // Counts 4 bytes for each int field: orgId here, then membersTotal and each of the four
        // counts below. Strings are measured by CodecUtil because their length varies.
        int len = 4;
        len += CodecUtil.computStringEncodeSize(orgName);
        len += CodecUtil.computStringEncodeSize(orgPicUrl);
        len += CodecUtil.computStringEncodeSize(orgDesc);
        len += 4;
        len += 4;
        // A null chairman is sized as an empty TOrgLeaderInfo, to match encode, which writes an
        // empty record in that case. The temporary object is not kept.
        len += (null != clubChairmanInfo ? clubChairmanInfo : new TOrgLeaderInfo()).size();

        len += 4;
        // Adds the size of every element in the array. A null or empty array contributes only the
        // 4-byte count above.
        if (null != clubViceChairmanList && clubViceChairmanList.length > 0) {
            for (int i=0;i<clubViceChairmanList.length;i++) {
                len += clubViceChairmanList[i].size();
            }
        }

        len += 4;
        len += (null != editorInChiefInfo ? editorInChiefInfo : new TOrgLeaderInfo()).size();

        len+=4;
        if (null != editorList && editorList.length > 0) {
            for (int i=0;i<editorList.length;i++) {
                len += editorList[i].size();
            }
        }

        return len;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int off = offset;

        off +=CodecUtil.encodeInt(orgId,buf,off);
        off +=CodecUtil.encodeString(orgName,buf,off);
        off +=CodecUtil.encodeString(orgPicUrl, buf, off);
        off +=CodecUtil.encodeString(orgDesc, buf, off);
        off +=CodecUtil.encodeInt(membersTotal, buf, off);

        off +=CodecUtil.encodeInt(clubChairmanNum, buf, off);
        // Stores an empty record when none is set, so the chairman slot is written whatever
        // clubChairmanNum holds. This changes the object as a side effect.
        if (null == clubChairmanInfo) clubChairmanInfo = new TOrgLeaderInfo();
        off +=clubChairmanInfo.encode(buf, off);

        off += CodecUtil.encodeInt(clubViceChairmanNum, buf, off);
        // Writes the first clubViceChairmanNum elements, so the array must hold at least that many
        // non-null entries.
        if (null != clubViceChairmanList && clubViceChairmanNum > 0 && clubViceChairmanList.length > 0) {
            for (int i=0;i<clubViceChairmanNum;i++) {
                off += clubViceChairmanList[i].encode(buf, off);
            }
        }

        off +=CodecUtil.encodeInt(editorInChiefNum, buf, off);
        if (null == editorInChiefInfo) editorInChiefInfo = new TOrgLeaderInfo();
        off +=editorInChiefInfo.encode(buf, off);

        off +=CodecUtil.encodeInt(editorNum, buf, off);
        if (null != editorList && editorNum > 0 && editorList.length > 0) {
            for (int i=0;i<editorNum;i++) {
                off += editorList[i].encode(buf, off);
            }
        }

        return off-offset;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int off = offset;
        orgId = CodecUtil.decodeNextInt(buf, off);
        // currentDecodeSize holds the byte size of the most recent CodecUtil decode, so it must be
        // read right after each decodeNext call and before the next one.
        off += CodecUtil.currentDecodeSize;

        orgName = CodecUtil.decodeNextString(buf, off);
        off += CodecUtil.currentDecodeSize;

        orgPicUrl = CodecUtil.decodeNextString(buf, off);
        off += CodecUtil.currentDecodeSize;

        orgDesc = CodecUtil.decodeNextString(buf, off);
        off += CodecUtil.currentDecodeSize;

        membersTotal = CodecUtil.decodeNextInt(buf, off);
        off += CodecUtil.currentDecodeSize;

        clubChairmanNum = CodecUtil.decodeNextInt(buf, off);
        off += CodecUtil.currentDecodeSize;
        // Reuses an existing chairman object and overwrites its fields, creating one only when the
        // field is null.
        if (null == clubChairmanInfo) clubChairmanInfo = new TOrgLeaderInfo();
        off += clubChairmanInfo.decode(buf,off);

        clubViceChairmanNum = CodecUtil.decodeNextInt(buf, off);
        off += CodecUtil.currentDecodeSize;
        // For a count of 2, a new two-element array is built and each record is decoded in turn,
        // with off advancing by what each decode returns. A count of zero or less leaves the
        // previous array in place.
        if (clubViceChairmanNum >0) {
            clubViceChairmanList = new TOrgLeaderInfo[clubViceChairmanNum];
            for (int i=0;i<clubViceChairmanNum;i++) {
                clubViceChairmanList[i] = new TOrgLeaderInfo();
                off += clubViceChairmanList[i].decode(buf, off);
            }
        }

        editorInChiefNum = CodecUtil.decodeNextInt(buf, off);
        off += CodecUtil.currentDecodeSize;
        if (null == editorInChiefInfo) editorInChiefInfo = new TOrgLeaderInfo();
        off += editorInChiefInfo.decode(buf,off);

        editorNum = CodecUtil.decodeNextInt(buf, off);
        off += CodecUtil.currentDecodeSize;
        if (editorNum >0) {
            editorList = new TOrgLeaderInfo[editorNum];
            for (int i=0;i<editorNum;i++) {
                editorList[i] = new TOrgLeaderInfo();
                off += editorList[i].decode(buf, off);
            }
        }

        return off-offset;
    }

    @Override
    public void print() {

    }

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }

}
