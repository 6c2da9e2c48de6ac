/*
 * Posts a status-bar notification for notices. The NotificationListItem stored by setExtendObj
 * supplies the identity and the body text, and a tap opens MainActivity with that item under
 * "noticeItem". setExtendObj must run before sendNotify or get_text, since both read the stored
 * item.
 */
package com.fennelix.fans1.bean.im;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.ui.main.MainActivity;

public class NoticeNotificationItem extends NotificationItem
{
	private Object extObj; 
    public NoticeNotificationItem(String identity, String title, String text, int number, String oUserId, Long when)
	{
	    super(identity,title,text,number,oUserId,when);
	}
    public NoticeNotificationItem()
    {
    	super();
    }
    
    @Override
    public void sendNotify()
    {
	    AppContext application = AppContext.instance();
		// Shares id 1 with the chat notifications, so whichever is posted last replaces the others
		// on screen.
		int id = 1;
		Notification notification = getNotification();
		NotificationListItem noticeItem = (NotificationListItem)extObj;
		// 当点击消息时就会向系统发送openintent意图   
		Intent intent = new Intent(application, MainActivity.class);    
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();   
		bundle.putSerializable("noticeItem",noticeItem); 
	    intent.putExtras(bundle);
	    
		PendingIntent contentIntent = PendingIntent.getActivity(application, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notification.setLatestEventInfo(AppContext.instance(), get_title(), get_text(), contentIntent);
		application.getNotificationManager().notify(id, notification); //显示notification
	}
	@Override
	public String get_title() {
		// A count of 2 gives "通知:(2)条".
		return "通知:(" + get_number() + ")条";
	}
	@Override
	public void setExtendObj(Object obj) {
		// obj must be a non-null NotificationListItem: it is cast, and its notify id becomes this
		// item's identity.
		this.extObj = obj;
		NotificationListItem noticeItem = (NotificationListItem)extObj;
		setIdentity(noticeItem.getNotifyId());
	}
	@Override
	public String get_text(){
		// The body text is the notice's alert, not the stored text field.
		NotificationListItem noticeItem = (NotificationListItem)extObj;
		return noticeItem.getAlert();
	}
}
