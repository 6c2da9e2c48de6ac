/*
 * Holds one comment on an activity and converts it to and from a flat byte layout. The layout is
 * five strings, the commentCreateTime int, then the nested picture list. size, encode and decode
 * walk these fields in the same order, and decode uses CodecUtil.currentDecodeSize to learn how
 * far each read moved. All three methods create an empty TPicUrlList when commentPicInfo is null,
 * so the nested part is always written and read.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TActivityCommentInfo implements TMsgPara {
    public String activityId;
    public String writerId;
    public String writerNickName;
    public String userPicUrl;
    public String commentContent;
    /**
     * Never left null by size, encode or decode, because each of them assigns an empty list first;
     * an empty list still adds its own encoded bytes to the layout.
     */
    public TPicUrlList commentPicInfo;
    public int commentCreateTime;

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    /**
     * Gives the byte count encode will write: the five string sizes, plus 4 for commentCreateTime,
     * plus the picture list size; calling it can set commentPicInfo as a side effect.
     */
    public int size() {
        int len = CodecUtil.computStringEncodeSize(activityId)
                + CodecUtil.computStringEncodeSize(writerId)
                + CodecUtil.computStringEncodeSize(writerNickName)
                + CodecUtil.computStringEncodeSize(userPicUrl)
                + CodecUtil.computStringEncodeSize(commentContent) + 4;
        if(commentPicInfo == null)
            commentPicInfo = new TPicUrlList();

        len += commentPicInfo.size();
        return len;
    }

    public int encode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        tmpOffset_ += CodecUtil.encodeString(activityId, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(writerId, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(writerNickName, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(userPicUrl, buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.encodeString(commentContent, buf_, tmpOffset_);
        // The int comes after the five strings and before the picture list; decode reads in
        // exactly this order.
        tmpOffset_ += CodecUtil.encodeInt(commentCreateTime, buf_, tmpOffset_);

        if(commentPicInfo == null)
            commentPicInfo = new TPicUrlList();

        tmpOffset_ += commentPicInfo.encode(buf_, tmpOffset_);

        return tmpOffset_ - offset_;
    }

    public int decode(byte[] buf_, int offset_) {
        int tmpOffset_ = offset_;
        activityId = CodecUtil.decodeNextString(buf_, tmpOffset_);
        // currentDecodeSize is a static CodecUtil field that holds the bytes consumed by the last
        // decode call, so it must be read before the next decode call.
        tmpOffset_ += CodecUtil.currentDecodeSize;
        writerId = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        writerNickName = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        userPicUrl = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        commentContent = CodecUtil.decodeNextString(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;
        commentCreateTime = CodecUtil.decodeNextInt(buf_, tmpOffset_);
        tmpOffset_ += CodecUtil.currentDecodeSize;

        // An existing list object is reused and filled in place, not replaced.
        if(commentPicInfo == null)
            commentPicInfo = new TPicUrlList();
        tmpOffset_ += commentPicInfo.decode(buf_, tmpOffset_);

        return tmpOffset_ - offset_;
    }

    @Override
    public void print() {
    }
}
