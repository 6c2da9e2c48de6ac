/*
 * A notice message whose payload travels in extObj. notificationItemFromMessage builds a
 * NoticeNotificationItem and passes the payload on, and that item takes its identity and text from
 * it.
 */
package com.fennelix.fans1.bean.im;

public class NoticeMessage extends Message
{
	public NoticeMessage(long time_samp, String content, String tag) {
		super(time_samp, content, tag);
	}
	public NoticeMessage(String oUserID, String oNickName,  String content,long time,int contentType) {
		super(oUserID, oNickName, content, time, contentType);
	}
	public NoticeMessage(String chatId,String oUserId,String oNickName,String oUserPicUrl,String groupId,String tUserId,String content,long time,int contentType)
	{
		super(chatId,oUserId,oNickName,oUserPicUrl,groupId,tUserId,content,time,contentType);
	}
	@Override
	public Object getExtObj(){
		return super.getExtObj();
	}
	@Override
	public void setExtObj(Object element){
		super.setExtObj(element);
	}
	@Override
	public NotificationItem notificationItemFromMessage()
	{
		NotificationItem noItem = new NoticeNotificationItem();
		// extObj must hold a NotificationListItem, because setExtendObj casts it and reads its
		// notify id at once.
		noItem.setExtendObj(getExtObj());
	    return noItem;
	}
}
