/*
 * A Serializable record of one notice in the notification list: its id, type and subtype, action
 * type, alert and formatted alert, the referenced item, and the o-prefixed and t-prefixed user,
 * position and content fields. It also holds an extra parameter and the isRead and isNew flags. It
 * is built from a push TNotification, from explicit values, or from a JSON object, and
 * NoticeNotificationItem puts one into the Intent that opens MainActivity.
 */
package com.fennelix.fans1.bean.im;

import com.fennelix.fans1.widget.SlideView;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenvira.android.push.pushmsg.TNotification;

public class NotificationListItem implements Serializable {
	private static final long serialVersionUID = -2257841573720766576L;
	private String notifyId;
	private int notifyType;//通知类型
	private String alert;//原文
	private int sendTime;
	private String formatAlert;
	private int notifySubType;//所属子类型
	private int actionType;//操作类型
	private String referenceId;
	private String referenceContent;
	private int oPosition;
	private String oUserId;
	private String oNickName;
	private String oUserPicUrl;
	private String oContent;
	private int tPosition;
	private String tUserId;
	private String tContent;
	private String extPara;
	private int isRead;
	private int isNew;
	/**
	 * No constructor sets this view; it starts null.
	 */
	public SlideView slideView;
	
	@Override
	public boolean equals(Object o)
	{
		boolean ret = false;
		if (o != null && o.getClass().getSimpleName().equals("NotificationListItem"))
		{
			NotificationListItem no = (NotificationListItem)o;
			ret = notifyId.equals(no.getNotifyId()) ? true : false;
		}
		return ret;
	}
	
	public String getNotifyId(){
		return notifyId;
	}
	public int getNotifyType(){
		return notifyType;
	}
	public String getAlert(){
		return alert;
	}
	public int getSendTime(){
		return sendTime;
	}
	public String getFormatAlert(){
		return formatAlert;
	}
	public int getNotifySubType(){
		return notifySubType;
	}
	public int getActionType(){
		return actionType;
	}
	public String getReferenceId(){
		return referenceId;
	}
	public String getReferenceContent() {
		return referenceContent;
	}
	public int getoPosition(){
		return oPosition;
	}
	public String getoUserId(){
		return oUserId;
	}
	public String getoNickName(){
		return oNickName;
	}
	public String getoUserPicUrl(){
		return oUserPicUrl;
	}
	public String getoContent(){
		return oContent;
	}
	public int gettPosition(){
		return tPosition;
	}
	public String gettUserId(){
		return tUserId;
	}
	public String gettContent(){
		return tContent;
	}
	public String getExtPara(){
		return extPara;
	}
	public int getIsRead(){
		return isRead;
	}
	public void setIsRead(int isRead){
		this.isRead = isRead;
	}
	public int getIsNew(){
		return isNew;
	}
	public void setIsNew(int isNew){
		this.isNew = isNew;
	}
	
	public NotificationListItem(){

	}
	/**
	 * Copies every field from the push message, except that isRead is always reset to 0 and isNew
	 * comes from the caller.
	 */
	public NotificationListItem(TNotification t,int isNew){
		this.notifyId = t.notifyId;
		this.notifyType = t.notifyType;
		this.alert = t.alert;
		this.sendTime = t.sendTime;
		this.formatAlert = t.formatAlert;
		this.notifySubType = t.notifySubType;
		this.actionType = t.actionType;
		this.referenceId = t.referenceId;
		this.referenceContent = t.referenceContent;
		this.oPosition = t.oPosition;
		this.oUserId = t.oUserId;
		this.oNickName = t.oNickName;
		this.oUserPicUrl = t.oUserPicUrl;
		this.oContent = t.oContent;
		this.tPosition = t.tPosition;
		this.tUserId = t.tUserId;
		this.tContent = t.tContent;
		this.extPara = t.extPara;
		this.isRead = 0;
		this.isNew = isNew;
	}
	public NotificationListItem(String notifyId, int notifyType,
			String alert, int sendTime, String formatAlert,
			int notifySubType, int actionType, String referenceId,
			String referenceContent, int oPosition, String oUserId,
			String oNickName, String oUserPicUrl, String oContent,
			int tPosition, String tUserId, String tContent,
			String extPara, int isRead, int isNew) {
		super();
		this.notifyId = notifyId;
		this.notifyType = notifyType;
		this.alert = alert;
		this.sendTime = sendTime;
		this.formatAlert = formatAlert;
		this.notifySubType = notifySubType;
		this.actionType = actionType;
		this.referenceId = referenceId;
		this.referenceContent = referenceContent;
		this.oPosition = oPosition;
		this.oUserId = oUserId;
		this.oNickName = oNickName;
		this.oUserPicUrl = oUserPicUrl;
		this.oContent = oContent;
		this.tPosition = tPosition;
		this.tUserId = tUserId;
		this.tContent = tContent;
		this.extPara = extPara;
		this.isRead = isRead;
		this.isNew = isNew;
	}
	/**
	 * Fields are filled in the order shown. A missing or wrongly typed key throws JSONException,
	 * which is swallowed, so every field after it keeps its default. Because isNew is assigned
	 * last inside the try, it stays 0 on any failure. For example, without "sendTime" the string
	 * fields are set, but sendTime through isRead are 0 and isNew is 0 whatever was passed.
	 */
	public NotificationListItem(JSONObject jo,int isNew) {
		try {
			notifyId = jo.getString("notifyId");
		
			formatAlert = jo.getString("formatAlert");
			alert = jo.getString("alert");
			referenceId = jo.getString("referenceId");
			referenceContent = jo.getString("referenceContent");
			oUserId = jo.getString("oUserId");
			oNickName = jo.getString("oNickName");
			oUserPicUrl = jo.getString("oUserPicUrl");
			oContent = jo.getString("oContent");
			tUserId = jo.getString("tUserId");
			tContent = jo.getString("tContent");
			extPara = jo.getString("extPara");
			sendTime = jo.getInt("sendTime");
			notifyType = jo.getInt("notifyType");
			notifySubType = jo.getInt("notifySubType");
			actionType = jo.getInt("actionType");
			oPosition = jo.getInt("oPosition");
			tPosition = jo.getInt("tPosition");
			isRead = jo.getInt("isRead");			
			this.isNew = isNew;
		} catch (JSONException e) {
		}
	}
}
