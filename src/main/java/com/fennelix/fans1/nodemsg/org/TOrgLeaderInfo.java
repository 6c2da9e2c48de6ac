/*
 * Encodes one leader record as a message parameter nested inside TFansClubDetailInfo: user id,
 * picture link, position, duty, nickname and a certificate flag. The wire order differs from the
 * order the fields are declared in. encode() and decode() must keep the same sequence: userId,
 * userPicUrl, position, duty, userNickName, certificateFlag.
 */
package com.fennelix.fans1.nodemsg.org;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TOrgLeaderInfo implements TMsgPara {

    public int position;
    public String userId;
    public String userPicUrl;
    public String duty;
    public String userNickName;
    public byte certificateFlag;

    public TOrgLeaderInfo() {

    }

    @Override
    public int size() {
        // Four variable-length strings, plus 4 bytes for position and 1 byte for certificateFlag.
        int len = CodecUtil.computStringEncodeSize(userId) + CodecUtil.computStringEncodeSize(userPicUrl) + 4;
        len += CodecUtil.computStringEncodeSize(duty);
        len += CodecUtil.computStringEncodeSize(userNickName);
        len += 1;
        return len;
    }

    @Override
    public int encode(byte[] buf, int offset) {
        int buffLen = offset;
        offset+=CodecUtil.encodeString(userId, buf, offset);
        offset+=CodecUtil.encodeString(userPicUrl, buf, offset);
        offset+=CodecUtil.encodeInt(position, buf, offset);
        offset+=CodecUtil.encodeString(duty, buf, offset);
        offset+=CodecUtil.encodeString(userNickName, buf, offset);
        // certificateFlag is stored as one raw byte with no CodecUtil call, and decode reads it
        // back the same way.
        buf[offset++]=certificateFlag;
        return offset-buffLen;
    }

    @Override
    public int decode(byte[] buf, int offset) {
        int buffLen = offset;
        userId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;

        userPicUrl = CodecUtil.decodeNextString(buf,offset);
        offset += CodecUtil.currentDecodeSize;

        position = CodecUtil.decodeNextInt(buf, offset);
        offset += CodecUtil.currentDecodeSize;

        duty = CodecUtil.decodeNextString(buf,offset);
        offset += CodecUtil.currentDecodeSize;

        userNickName = CodecUtil.decodeNextString(buf,offset);
        offset += CodecUtil.currentDecodeSize;

        certificateFlag = buf[offset++];
        return offset-buffLen;
    }

    @Override
    public void print() {

    }

    @Override
    public String getMsgName() {
        return this.getClass().getSimpleName();
    }
}
