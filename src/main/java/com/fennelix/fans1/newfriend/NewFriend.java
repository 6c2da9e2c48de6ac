/*
 * Holds one friend-request row (id, name, picture url, state) as plain public strings passed
 * between the database and the list adapter.
 */
package com.fennelix.fans1.newfriend;

public class NewFriend {
	public String id = "";
	public String name = "";
	public String pic = "";
	public String state = "";
	
	public NewFriend(String Id, String name, String pic, String state) {
		this.id = Id;
		this.name = name;
		this.pic = pic;
		this.state = state;
	}
}
