/*
 * Posts a status-bar notification for group messages; tapping it opens ImChatActivity with a
 * ChatListItem describing the group. sendNotify takes the shared Notification from
 * getNotification, whose ticker comes from the overridden get_title, then attaches a PendingIntent
 * carrying the item.
 */
package com.fennelix.fans1.bean.im;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.ui.im.ImChatActivity;

public class GroupChatNotificationItem extends NotificationItem
{	
    public GroupChatNotificationItem(String identity, String title, String text, int number, String oUserId, Long when)
	{
	    super(identity,title,text,number,oUserId,when);
	}
    public GroupChatNotificationItem()
    {
    	super();
    }
    
    @Override
    public void sendNotify()
    {
	    AppContext application = AppContext.instance();
		// The PendingIntent request code and notify() both use id 1, as the other two notification
		// classes do. So a new post replaces the one on screen, and FLAG_UPDATE_CURRENT swaps in
		// the new extras.
		int id = 1;
		
		Notification notification = getNotification();
		
		// The identity becomes the chatId and the group id becomes the targetId, with type 2;
		// picture, last message and time are left "".
		ChatListItem chatItem = new ChatListItem(this.getIdentity(),
								this.getgroupId(),
								2,
								this.get_title(),
								"",
								"",
								"");
		// 当点击消息时就会向系统发送openintent意图   
		Intent intent = new Intent(application, ImChatActivity.class);    
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();   
		bundle.putSerializable("chatItem",chatItem); 
	    intent.putExtras(bundle);
	    
		PendingIntent contentIntent = PendingIntent.getActivity(application, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(AppContext.instance(), get_title(), get_text(), contentIntent);
		application.getNotificationManager().notify(id, notification); //显示notification
	}
	@Override
	public String get_title() {
		// With a count of 3 this returns "群消息:(3)条".
		return "群消息:(" + get_number() + ")条";
	}
	@Override
	public void setExtendObj(Object obj) {
	}
}
