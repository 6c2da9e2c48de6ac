/*
 * Request for message id 1431 whose body is exactly one TActivityRichCommentInfo, with no
 * optionSet or other header written around it. encode and decode delegate all work to that nested
 * object.
 */
package com.fennelix.fans1.nodemsg.activity;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class TActivityRichCommentPublishReq extends TMsgBody  implements IReqMessage 
{

    public TActivityRichCommentInfo activityRichCommentInfo; 


    @Override
    public int getMsgId() 
    {
        return 1431;
    }

    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }
    @Override
    public int size() 
    {
        // Dereferences activityRichCommentInfo directly, so the field must be non-null here; only
        // encode and decode fill in an empty one.
        int int_len = 0;
        int_len += this.activityRichCommentInfo.size();

        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        if(activityRichCommentInfo == null) {
            activityRichCommentInfo = new TActivityRichCommentInfo();
        }
        offset += activityRichCommentInfo.encode(buf, offset);
        return offset - startIndex;
    }


    @Override
    public int decode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        // Reuses an existing info object; otherwise it decodes into a fresh one.
        if(activityRichCommentInfo == null) {
            activityRichCommentInfo = new TActivityRichCommentInfo();
        }
        offset += activityRichCommentInfo.decode(buf, offset);
        return offset  - startIndex;
    }

    @Override
    public String toString() {
        return "TActivityRichCommentInfo [activityRichCommentInfo=" + activityRichCommentInfo + "]";
    }


    /**
     * Accepts every message unconditionally.
     */
    public boolean checkVar() 
    {
        return true;
    }
}
