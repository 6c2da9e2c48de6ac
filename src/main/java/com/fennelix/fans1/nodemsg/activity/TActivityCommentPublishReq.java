/*
 * Request to publish one comment. Its whole body is a single TActivityCommentInfo, with no
 * optionSet header, so size, encode and decode hand off to that object.
 */
package com.fennelix.fans1.nodemsg.activity;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class TActivityCommentPublishReq extends TMsgBody implements IReqMessage {
    public TActivityCommentInfo activityCommentInfo;

    @Override
    public String toString() {
        return "TActivityCommentPublishReq [activityCommentInfo=" + activityCommentInfo + "]";
    }

    @Override
    public String getMsgName() {
        return getClass().getSimpleName();
    }

    public int getMsgId() {
        return 1431;
    }

    /**
     * Calls activityCommentInfo directly, so the field must be set before size is called.
     */
    public int size() {
        int len = activityCommentInfo.size();
        return len;
    }

    /**
     * A missing info is replaced by an empty one, and the encoded body is then just that object's
     * layout.
     */
    public int encode(byte[] buf_, int offset_) {
        if (activityCommentInfo == null)
            activityCommentInfo = new TActivityCommentInfo();
        return activityCommentInfo.encode(buf_, offset_);
    }

    /**
     * Reuses an existing info object and fills it in place.
     */
    public int decode(byte[] buf_, int offset_) {
        if (activityCommentInfo == null)
            activityCommentInfo = new TActivityCommentInfo();
        return activityCommentInfo.decode(buf_, offset_);
    }

    @Override
    public boolean checkVar() {
        return true;
    }

}
