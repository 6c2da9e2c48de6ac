/*
 * The base chat message for the single-chat, group-chat and notice subclasses. It stores the
 * sender, target, group, text, timestamp and content type. Each subclass overrides
 * notificationItemFromMessage to build the matching NotificationItem. Which fields are filled
 * depends on the constructor used, and fields a constructor does not assign stay null or 0.
 */
package com.fennelix.fans1.bean.im;

import com.fennelix.fans1.AppContext;

import java.io.Serializable;

public class Message implements Serializable
{
    private static final long serialVersionUID = 1L;
	
    private String   groupId;
	private String   chatId;// 消息标识Id
	private String   oUserId;
	private String   oNickName;// 昵称
	private String   channel_id;
	private String   identity;
	private String   oUserPicUrl;
	private String   tUserId; //目标用户
	/**
	 * NoticeMessage expects a NotificationListItem here and hands it on to NoticeNotificationItem.
	 */
	private Object   extObj;
	/**
	 * The notification builders multiply this by 1000 to get the milliseconds Android expects.
	 */
	private long time_samp;  //获取消息的时间戳
	private String content;//文本内容
	private String tag;// 信息标记 
	private int contentType;// 信息类型
	private int contentSource = 0;//信息源
	/**
	 * Sender is the current user from AppContext.userConfig. chatId, identity and groupId stay null.
	 */
	public Message(long time_samp, String content,String tag)
	{
		this.oUserId = AppContext.userConfig.getUserId();			
		this.time_samp = time_samp;
		this.content = content;
		this.tag = tag;
	}
	/**
	 * Sets only the sender, nick, text, time and content type; chatId, identity, groupId and
	 * tUserId stay null.
	 */
	public Message(String oUserID, String oNickName,String content,long time,int contentType)
    {
	    this.oUserId = oUserID;
	    this.oNickName = oNickName;
	    this.time_samp = time;
	    this.content = content;
	    this.contentType = contentType;
    }
	/**
	 * identity is copied from chatId, so a group notification built from such a message is keyed
	 * by the chat id.
	 */
	public Message(String chatId,String oUserId,String oNickName,String oUserPicUrl,String groupId,String tUserId,String content,long time,int contentType)
	{
		this.chatId = chatId;
		this.oUserId = oUserId;
	    this.oNickName = oNickName;
	    this.oUserPicUrl = oUserPicUrl;
	    this.tUserId = tUserId;
	    this.groupId = groupId;
	    this.time_samp = time;
	    this.content = content;
	    this.contentType = contentType;
	    this.identity = chatId;
	}
	/**
	 * The base version returns null, so a caller holding a plain Message must handle null; the
	 * three subclasses override it.
	 */
	public NotificationItem notificationItemFromMessage()
	{
		return null;
	}
	/**
	 * Any group id other than "0" counts as a group. groupId must be non-null here, and the first
	 * two constructors leave it null.
	 */
	public boolean isGroupMsg()
	{
		return !groupId.equals("0");
	}
	public String getChatId() {
		return chatId;
	}
	public void setChatId(String chatId) {
		this.chatId = chatId;
	}
	
	public Object getExtObj(){
		return extObj;
	}
	public void setExtObj(Object extObj){
		this.extObj = extObj;
	}
	public String getIdentity(){
		return identity;
	}
	public void setIdentity(String identity){
		this.identity = identity;
	}
	public String getoUserId()
	{
		return oUserId;
	}
	public void setoUserId(String oUserId)
	{
		this.oUserId = oUserId;
	}
	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public String getNick() {
		return oNickName;
	}
	public void setNick(String oNickName) {
		this.oNickName = oNickName;
	}
	public String getoUserPicUrl()
	{
		return oUserPicUrl;
	}
	public void setoUserPicUrl(String oUserPicUrl)
	{
		this.oUserPicUrl = oUserPicUrl;
	}
	public String getgroupId()
	{
		return groupId;
	}
	public void  settUserId(String tUserId)
	{
		this.tUserId = tUserId;
	}
	public String gettUserId()
	{
		return tUserId;
	}
	public void setgroupId(String groupId)
	{
		this.groupId = groupId;
	}
	public long getTime_samp() {
		return time_samp;
	}
	public void setTime_samp(long time_samp) {
		this.time_samp = time_samp;
	}
	public String getMessage() {
		return content;
	}
	public void setMessage(String content) {
		this.content = content;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	@Override
	public String toString() {
		return "Message [oUserId=" + oUserId + ", channel_id=" + channel_id
				+ ", oNickName=" + oNickName + ", time_samp=" + time_samp
				+ ", content=" + content + ", tag=" + tag + "]";
	}
	public int getContentType() {
		return contentType;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
}
