/*
 * Parameter block for a comment on an activity: five strings, a creation time and a TPicUrlList of
 * picture data, with no message id of its own. Fields are written and read in the order
 * activityId, writerId, writerNickName, userPicUrl, commentContent, commentCreateTime,
 * commentPicInfo. size, encode and decode each replace a null commentPicInfo with a new
 * TPicUrlList before using it, so after any of them the field is non-null.
 */
package com.fennelix.fans1.nodemsg.activity;

import org.fenvira.core.msgbus.nodemsgdef.TMsgPara;
import org.fenvira.core.util.CodecUtil;

public class TActivityRichCommentInfo implements TMsgPara 
{
    public String activityId; 
    public String writerId; 
    public String writerNickName; 
    public String userPicUrl;  
    public String commentContent; 
    public int commentCreateTime; 
    public TPicUrlList commentPicInfo;

    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }
    @Override
    public int size() 
    {
        // Four bytes for commentCreateTime; the five strings and the picture list add their own
        // encoded sizes.
        int int_len = 1  * 4;
        int_len += CodecUtil.computStringEncodeSize(activityId);
        int_len += CodecUtil.computStringEncodeSize(writerId);
        int_len += CodecUtil.computStringEncodeSize(writerNickName);
        int_len += CodecUtil.computStringEncodeSize(userPicUrl);
        int_len += CodecUtil.computStringEncodeSize(commentContent);
        // Calling size assigns this field as a side effect.
        if(commentPicInfo == null) {
            commentPicInfo = new TPicUrlList();
        }
        int_len += commentPicInfo.size();
        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        offset += CodecUtil.encodeString (this.activityId,buf, offset);
        offset += CodecUtil.encodeString (this.writerId,buf, offset);
        offset += CodecUtil.encodeString (this.writerNickName,buf, offset);
        offset += CodecUtil.encodeString (this.userPicUrl,buf, offset);
        offset += CodecUtil.encodeString (this.commentContent,buf, offset);
        // The time int comes after all five strings and before the picture list.
        offset += CodecUtil.encodeInt (this.commentCreateTime,buf, offset);
        if(commentPicInfo == null) {
            commentPicInfo = new TPicUrlList();
        }
        offset += commentPicInfo.encode(buf, offset);
        return offset - startIndex;
    }


    @Override
    public int decode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        this.activityId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.writerId = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.writerNickName = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.userPicUrl = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.commentContent = CodecUtil.decodeNextString(buf, offset);
        offset += CodecUtil.currentDecodeSize;
        this.commentCreateTime = CodecUtil.decodeNextInt (buf, offset);
        offset += CodecUtil.currentDecodeSize; 

        // An existing list object is reused as the decode target; otherwise a fresh one receives
        // the data.
        if(commentPicInfo == null) {
            commentPicInfo = new TPicUrlList();
        }
        offset += commentPicInfo.decode(buf, offset);
        return offset  - startIndex;
    }


    /**
     * Empty TMsgPara hook.
     */
    @Override
    public void print()
    {
    }
}
