/*
 * Holds one chat-list entry: the chat and target ids, chat type, display name, picture URL, last
 * message and update time. It is filled by a constructor or by initFromJson from a JSON object.
 * Being Serializable, it can go into an Android Bundle, which is how GroupChatNotificationItem
 * passes one to the chat screen.
 */
package com.fennelix.fans1.bean.im;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListItem implements Serializable{
	private static final long serialVersionUID = -2257841573720766575L;
	private String chatId;// 消息标识Id
	private String targetId;// 目的id
	/**
	 * The group-chat notification builds its item with 2 here, and the no-arg constructor leaves
	 * it at 0.
	 */
	private int chatType;// 2群聊
	private String chatName;
	private String chatPicUrl;
	private String chatLastMessage;
	private String chatUpdateTime;
	/**
	 * Every string starts as "" rather than null, so an item that is never filled still returns
	 * non-null text.
	 */
	public ChatListItem(){
		chatId = "";
		targetId = "";
		chatType = 0;
		chatName = "";
		chatPicUrl = "";
		chatLastMessage = "";
		chatUpdateTime = "";
	}
	public ChatListItem(String chatId,String targetId,
			int chatType,String chatName,String chatPicUrl,
			String chatLastMessage,String chatUpdateTime){
		this.chatId = chatId;
		this.targetId = targetId;
		this.chatType = chatType;
		this.chatName = chatName;
		this.chatPicUrl = chatPicUrl;
		this.chatLastMessage = chatLastMessage;
		this.chatUpdateTime = chatUpdateTime;
	}
	public String get_chatId() {
		return chatId;
	}
	public void set_chatId(String chatId){
		this.chatId = chatId;
	}

	public String get_chatUpdateTime(){
		return chatUpdateTime;
	}
	public void set_chatUpdateTime(String chatUpdateTime){
		this.chatUpdateTime = chatUpdateTime;
	}
	public String get_targetId() {
		return targetId;
	}
	public int get_chatType() {
		return chatType;
	}
	public String get_chatName() {
		return chatName;
	}
	public String get_chatPicUrl() {
		return chatPicUrl;
	}
	public String get_chatLastMessage() {
		return chatLastMessage;
	}
	public void set_chatLastMessage(String chatLastMessage){
		this.chatLastMessage = chatLastMessage;
	}
	public void initFromJson(JSONObject jo)
	{
		try {
			chatId = jo.getString("chatId");
			chatLastMessage = jo.getString("chatLastMessage");
			chatName = jo.getString("chatName");
			chatPicUrl = jo.getString("chatPicUrl");
			// chatType is read as text and then parsed, so a non-numeric value throws
			// NumberFormatException, which the catch below does not cover.
			chatType = Integer.parseInt(jo.getString("chatType"));
			chatUpdateTime = jo.getString("chatUpdateTime");
			targetId = jo.getString("targetId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
