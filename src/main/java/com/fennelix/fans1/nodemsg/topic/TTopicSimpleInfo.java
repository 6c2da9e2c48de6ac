/*
 * Wire codec for one topic list entry. size() gives the encoded byte count. encode writes the
 * fields in declared order from beginAt and returns the bytes written. decode reads them in the
 * same order and returns the bytes consumed. All three must keep the same field order and types,
 * or the fields of every later entry in a message shift.
 */
package com.fennelix.fans1.nodemsg.topic;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

/**
 * One topic in a topic list (1604, 1612, 1616). Wire order: the five strings, then the five ints,
 * as declared.
 */
public class TTopicSimpleInfo implements TMsgPara {
    /**话题Id*/
    public String topicId;
    /**话题创建人ID*/
    public String creatorId;
    /**话题创建者昵称*/
    public String creatorNickName;
    /**话题创建者头像的URL*/
    public String userPicUrl;
    /**话题主题*/
    public String subject;
    /**创建时间(秒)*/
    public int createTime;
    /**更新时间(秒)*/
    public int updateTime;
    /**回复数*/
    public int replyCounter;
    /**点赞的数量*/
    public int praiseCounter;
    /**置顶标志, 1为置顶*/
    public int topFlag;

    @Override
    public int size() {
        int size = 0;
        size += CodecUtil.computStringEncodeSize(this.topicId);
        size += CodecUtil.computStringEncodeSize(this.creatorId);
        size += CodecUtil.computStringEncodeSize(this.creatorNickName);
        size += CodecUtil.computStringEncodeSize(this.userPicUrl);
        size += CodecUtil.computStringEncodeSize(this.subject);
        // The five int fields, counted at 4 bytes each: 20 bytes.
        size += 4 * 5;
        return size;
    }

    @Override
    public int encode(byte[] dest, int beginAt) {
        int i = beginAt;
        i += CodecUtil.encodeString(this.topicId, dest, i);
        i += CodecUtil.encodeString(this.creatorId, dest, i);
        i += CodecUtil.encodeString(this.creatorNickName, dest, i);
        i += CodecUtil.encodeString(this.userPicUrl, dest, i);
        i += CodecUtil.encodeString(this.subject, dest, i);
        i += CodecUtil.encodeInt(this.createTime, dest, i);
        i += CodecUtil.encodeInt(this.updateTime, dest, i);
        i += CodecUtil.encodeInt(this.replyCounter, dest, i);
        i += CodecUtil.encodeInt(this.praiseCounter, dest, i);
        i += CodecUtil.encodeInt(this.topFlag, dest, i);
        // Bytes written, so a caller can advance its offset past this entry.
        return i - beginAt;
    }

    @Override
    public int decode(byte[] src, int beginAt) {
        int i = beginAt;
        this.topicId = CodecUtil.decodeNextString(src, i);
        // After each decode, the offset advances by CodecUtil.currentDecodeSize, the length of the
        // value just read.
        i += CodecUtil.currentDecodeSize;
        this.creatorId = CodecUtil.decodeNextString(src, i);
        i += CodecUtil.currentDecodeSize;
        this.creatorNickName = CodecUtil.decodeNextString(src, i);
        i += CodecUtil.currentDecodeSize;
        this.userPicUrl = CodecUtil.decodeNextString(src, i);
        i += CodecUtil.currentDecodeSize;
        this.subject = CodecUtil.decodeNextString(src, i);
        i += CodecUtil.currentDecodeSize;
        this.createTime = CodecUtil.decodeNextInt(src, i);
        i += CodecUtil.currentDecodeSize;
        this.updateTime = CodecUtil.decodeNextInt(src, i);
        i += CodecUtil.currentDecodeSize;
        this.replyCounter = CodecUtil.decodeNextInt(src, i);
        i += CodecUtil.currentDecodeSize;
        this.praiseCounter = CodecUtil.decodeNextInt(src, i);
        i += CodecUtil.currentDecodeSize;
        this.topFlag = CodecUtil.decodeNextInt(src, i);
        i += CodecUtil.currentDecodeSize;
        return i - beginAt;
    }

    @Override
    public String getMsgName() {
        // The name is the class's simple name, "TTopicSimpleInfo".
        return getClass().getSimpleName();
    }

    @Override
    public void print() {
    }
}
