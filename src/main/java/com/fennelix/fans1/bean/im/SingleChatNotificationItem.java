/*
 * Posts a status-bar notification for private chat; tapping it opens ImChatActivity with a User
 * built from the sender's id and nick under "user". The title shows the sender nick and the
 * message count, and setExtendObj does nothing.
 */
package com.fennelix.fans1.bean.im;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.ui.im.ImChatActivity;

public class SingleChatNotificationItem extends NotificationItem
{
    private Object extObj;
    public SingleChatNotificationItem(String identity, String title, String text, int number, String oUserId, Long when)
	{
	    super(identity,title,text,number,oUserId,when);
	}
    public SingleChatNotificationItem()
    {
    	super();
    }
    
    @Override
    public void sendNotify()
    {
	    AppContext application = AppContext.instance();
		// Uses the same id 1 as the other notification kinds, so a new post replaces the visible
		// one and FLAG_UPDATE_CURRENT refreshes the "user" extra.
		int id = 1;
		Notification notification = getNotification();
		User user = new User(get_oUserId(),
				this.get_oUserNick());
		// 当点击消息时就会向系统发送openintent意图   
		Intent intent = new Intent(application, ImChatActivity.class);    
		
		Bundle bundle = new Bundle();   
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		bundle.putSerializable("user",user); 
	    intent.putExtras(bundle);
	    
		PendingIntent contentIntent = PendingIntent.getActivity(application, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(AppContext.instance(), get_title(), get_text(), contentIntent);
		application.getNotificationManager().notify(id, notification); //显示notification
	}
	@Override
	public String get_title() {
		// With nick "a" and a count of 2 this returns "a:(2)条".
		return this.get_oUserNick() + ":(" + get_number() + ")条";
	}
	@Override
	public void setExtendObj(Object obj) {
		
	}
}
