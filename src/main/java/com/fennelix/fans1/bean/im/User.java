/*
 * A Serializable user reference with an id, a nick and an optional picture URL;
 * SingleChatNotificationItem passes one in a Bundle to the chat screen.
 */
package com.fennelix.fans1.bean.im;

import java.io.Serializable;

public class User implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String UserId;
    private String nick;
    private String picUrl;
    
    /**
     * picUrl stays null here; only the three-argument constructor sets it, and there is no setter.
     */
    public User(String UserId, String nick)
    {
    	this.UserId = UserId;
    	this.nick = nick;
    }
    public User(String UserId, String nick, String url)
    {
        this.UserId = UserId;
        this.nick = nick;
        this.picUrl = url;
    }
    public User()
    {
    	
    }
	public String getUserId() {
		return UserId;
	}
	
	public String getUserPicUrl(){
		return picUrl;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getNick() {
	    return nick;
    }
	public void setNick(String nick) {
	    this.nick = nick;
    }
	@Override
	public String toString() {
		return "User [UserId="+UserId+", channelId=" + ", nick=" + nick
		        + ", headIcon=" + ", group="
		        +  "]";
	}
}
