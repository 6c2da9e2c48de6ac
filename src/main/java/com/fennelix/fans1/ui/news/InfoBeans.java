/*
 * Holds one news channel's id and name, parsed from a JSON object. A missing or mistyped key
 * prints the error and leaves that field, and any field after it, at its default of 0 or null.
 */
package com.fennelix.fans1.ui.news;

import java.io.Serializable;

import org.json.JSONObject;

public class InfoBeans implements Serializable{
	private static final long serialVersionUID = -23512018281561268L;
	public int newsChannelId;
	public String newsChannelName;
	 
	
	public InfoBeans (JSONObject obj){
		 
		parse(obj);
		
	}
	private void parse(JSONObject json) {
		try {
 
			newsChannelId = json.getInt("newsChannelId");
			newsChannelName = json.getString("newsChannelName");
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
}
