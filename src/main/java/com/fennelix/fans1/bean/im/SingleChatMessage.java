/*
 * A one-to-one chat message that builds a SingleChatNotificationItem with the sender id and nick,
 * the text "nick:content", the time in milliseconds, group id "0" and the message's target user.
 */
package com.fennelix.fans1.bean.im;

/**
 * 消息类
 */
public class SingleChatMessage extends Message {

	public SingleChatMessage(long time_samp, String content,String tag) {
		super(time_samp, content, tag);
	}

	public SingleChatMessage(String oUserID, String oNickName,  String content,long time,int contentType) {
		super(oUserID, oNickName, content, time, contentType);
	}
	
	public SingleChatMessage(String chatId,String oUserId,String oNickName,String oUserPicUrl,String groupId,String tUserId,String content,long time,int contentType)
	{
		super(chatId,oUserId,oNickName,oUserPicUrl,groupId,tUserId,content,time,contentType);
	}
	@Override
	public NotificationItem notificationItemFromMessage()
	{
		// identity is not set, so the item keeps the "" from NotificationItem's no-arg
		// constructor.
		NotificationItem nItem = new SingleChatNotificationItem();
		nItem.set_when(getTime_samp()*1000);
		nItem.set_text(getNick()+":"+getMessage());
		nItem.set_oUserNick(getNick());
		nItem.set_oUserId(getoUserId());
		nItem.setgroupId("0");
		nItem.settUserId(gettUserId());
	    return nItem;
	}
}
