/*
 * A group-chat message that turns itself into a GroupChatNotificationItem carrying the sender, the
 * text "nick:content", the group id and a time in milliseconds.
 */
package com.fennelix.fans1.bean.im;

public class GroupChatMessage extends Message {
	public GroupChatMessage(long time_samp, String content, String tag) {
		super(time_samp, content, tag);
	}
	public GroupChatMessage(String oUserID, String oNickName,  String content,long time,int contentType) {
		super(oUserID, oNickName, content, time, contentType);
	}
	public GroupChatMessage(String chatId,String oUserId,String oNickName,String oUserPicUrl,String groupId,String tUserId,String content,long time,int contentType)
	{
		super(chatId,oUserId,oNickName,oUserPicUrl,groupId,tUserId,content,time,contentType);
	}
	@Override
	public NotificationItem notificationItemFromMessage()
	{
		NotificationItem nItem = new GroupChatNotificationItem();
		// The message's identity is set only by the nine-argument constructor, from chatId, or by
		// setIdentity; otherwise null is copied.
		nItem.setIdentity(getIdentity());
		// Android reads a notification's time in milliseconds, so the stamp is scaled by 1000:
		// 1500 becomes 1500000.
		nItem.set_when(getTime_samp()*1000);
		nItem.set_text(getNick()+":"+getMessage());
		nItem.set_oUserNick(getNick());
		nItem.set_oUserId(getoUserId());
		nItem.setgroupId(getgroupId());
		nItem.settUserId("0");
	    return nItem;
	}
}
