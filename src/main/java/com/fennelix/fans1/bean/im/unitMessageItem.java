package com.fennelix.fans1.bean.im;

/**
 * One stored chat message, a row of unitMessageDB's per-chat table. The sender (o*) is the other
 * side when isCome is true; date is in milliseconds.
 */
public class unitMessageItem {
	private int id;
	private String oNickName;
	private String oUserId;
	private String oUserPicUrl;
	private long date;
	private String content;
	private boolean isCome; // 收到的消息
	private int isNew; // 1 未读

	public unitMessageItem(int id, String oNickName, String oUserId, String oUserPicUrl, long date,
			String content, boolean isCome, int isNew) {
		this.id = id;
		this.oNickName = oNickName;
		this.oUserId = oUserId;
		this.oUserPicUrl = oUserPicUrl;
		this.date = date;
		this.content = content;
		this.isCome = isCome;
		this.isNew = isNew;
	}

	public long getDate() {
		return date;
	}

	public String getcontent() {
		return content;
	}

	public boolean isCome() {
		return isCome;
	}

	public String getoUserId() {
		return oUserId;
	}

	public String getONickName() {
		return oNickName;
	}

	public String getOUserPicUrl() {
		return oUserPicUrl;
	}

	public int getIsNew() {
		return isNew;
	}
}
