/*
 * Request for message id 1429 whose whole body is one TActivityPublishInfo. encode and decode
 * delegate to it and add no header of their own.
 */
package com.fennelix.fans1.nodemsg.activity;

import com.fennelix.fans1.nodemsg.IReqMessage;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class TActivityPublishReq extends TMsgBody implements IReqMessage 
{

    public TActivityPublishInfo activityPublishInfo; 


    @Override
    public int getMsgId() 
    {
        return 1429;
    }

    @Override
    public String getMsgName() 
    {
        return this.getClass().getSimpleName();
    }
    @Override
    public int size() 
    {
        // Reads activityPublishInfo without a null check, so it must be set before size is called.
        // encode and decode, by contrast, create an empty instance when it is null.
        int int_len = 0;
        int_len += this.activityPublishInfo.size();

        return int_len;
    }


    @Override
    public int encode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        if(activityPublishInfo == null) {
            activityPublishInfo = new TActivityPublishInfo();
        }
        offset += activityPublishInfo.encode(buf, offset);
        return offset - startIndex;
    }


    @Override
    public int decode(byte[] buf, int offset) 
    {
        int startIndex = offset;
        // An existing instance is reused and overwritten field by field.
        if(activityPublishInfo == null) {
            activityPublishInfo = new TActivityPublishInfo();
        }
        offset += activityPublishInfo.decode(buf, offset);
        return offset  - startIndex;
    }


    @Override
    public String toString() {
        return "TActivityPublishReq [activityPublishInfo=" + activityPublishInfo + "]";
    }


    @Override
    public boolean checkVar() 
    {
        return true;
    }
}
