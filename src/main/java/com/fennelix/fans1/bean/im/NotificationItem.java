/*
 * The base for the three status-bar notification kinds: it holds the identity, title, text, count,
 * sender and time. getNotification assembles the shared Notification with icon, ticker,
 * auto-cancel, lights, sound and vibration. Subclasses override get_title, and sometimes get_text,
 * and implement sendNotify to attach a tap intent and post the notification. They also implement
 * setExtendObj for any payload. Each of the three subclasses shows number in its title.
 */
package com.fennelix.fans1.bean.im;

import android.app.Notification;
import android.net.Uri;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;

public abstract class NotificationItem
{
    private String identity;
    private String title;
    private String text;
    private int number;
    private String oUserNick;
    private String oUserId;
    private long when;
    private String groupId;
    private String tUserId;
    /**
     * Unlike the no-arg constructor, this one starts oUserNick as "", and groupId and tUserId stay
     * null.
     */
    public NotificationItem(String identity, String title, String text, int number, String oUserId, Long when)
    {
    	this.identity = identity;
    	this.title = title;
    	this.text = text;
    	this.number = number;
    	this.oUserId = oUserId;
    	this.oUserNick = "";
    	this.when = when;
    }
    public NotificationItem()
    {
    	identity = "";
    	title = "";
    	text = "";
    	// A fresh item counts one message, and increNumber adds one per further message, so three
    	// messages show (3).
    	number = 1;
    	oUserId = "";
    	oUserNick = "";
    	when = 0;
    }
    public void increNumber()
    {
    	number++;
    }
    public String getIdentity()
    {
    	return identity;
    }
    public void setIdentity(String identity)
    {
    	this.identity = identity;
    }
    protected Notification getNotification()
    {
    	int icon = R.drawable.icon_s;
    	// get_title is overridden, so the ticker is the subclass title with its count, not the
    	// stored title field.
    	String title = get_title();
    	Long when = get_when();
    	Notification notification = new Notification(icon, title, when); //在Statusbar显示的提示信息
		// This is an assignment, not |=, so FLAG_AUTO_CANCEL is the only flag, and the
		// notification disappears when tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;  //在点击后会发现消息自动消失
		notification.defaults |= Notification.DEFAULT_LIGHTS;  //Notification的默认效果（呼吸灯闪烁）
		notification.ledARGB = 0xff0000ff;
		notification.ledOnMS = 5000;
		notification.sound = Uri.parse("android.resource://" + AppContext.instance().getPackageName() + "/2131099648");
		// Android reads this as alternating off and on durations in milliseconds: no delay, then
		// 100 ms of vibration.
		notification.vibrate = new long[]{0, 100, 0, 0};
		notification.contentView = null; 
		return notification;
    }
    
    public void set_title(String title) {
		this.title = title;
	}
	public void set_number(int number) {
		this.number = number;
	}
	public void set_text(String text) {
		this.text = text;
	}
	public void set_oUserId(String oUserId) {
		this.oUserId = oUserId;
	}
	public void set_oUserNick(String oUserNick) {
		this.oUserNick = oUserNick;
	}
	public void set_when(long when) {
		this.when = when;
	}
	public String get_oUserNick() {
		return oUserNick;
	}
	public String getgroupId()
	{
		return groupId;
	}
	public void setgroupId(String groupId)
	{
		this.groupId = groupId;
	}
	public void  settUserId(String tUserId)
	{
		this.tUserId = tUserId;
	}
	public String gettUserId()
	{
		return tUserId;
	}
	public long get_when() {
        return when;
    }
    public int get_number() {
        return number;
    }
	public String get_title() {
		return title;
	}
	public String get_text() {
		return text;
	}
	public String get_oUserId() {
		return oUserId;
	}
	public abstract void sendNotify();
	public abstract void setExtendObj(Object obj);
}
