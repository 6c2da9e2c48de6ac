/*
 * Parses one news list entry into public fields that AdapterNews reads. Fields are read in order,
 * and a missing key stops parsing at that point, leaving the later fields at their defaults.
 * picUrlList stays null when listLength is 0.
 */
package com.fennelix.fans1.ui.news;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
/**
 * 新闻的bean
 * 
 */
public class NewsBeans implements Serializable {
	public int commentCounter;
	public long createTime;
	public String newsId;
	public String subject;

	public JSONObject subjectPicUrls;
	public int topFlag;
	public  String[] picUrlList;
	public int listLength;
	// commentCounter : 评论数 createTime : 创建时间 newsId : 新闻ID subject : 新闻标题
	// subjectPicUrls : 包含的图片Url列表（可能为空数组，表示没有） topFlag : 是否置顶

	public NewsBeans(JSONObject obj) {

		paser(obj);

	}

	public void paser(JSONObject json) {
		try {
			commentCounter = json.getInt("commentCounter");
			createTime = json.getLong("createTime");
			newsId = json.getString("newsId");
			subject = json.getString("subject");

			subjectPicUrls = json.getJSONObject("subjectPicUrls");
			

			topFlag = json.getInt("topFlag");

			listLength = subjectPicUrls.getInt("listLength");
			if (listLength == 0) {
				return;
			} else {
			  
				JSONArray ja = subjectPicUrls.getJSONArray("picUrlList");
				// The array is sized from the actual picUrlList array, not from listLength, so the
				// two can differ.
				picUrlList = new String[ja.length()];
				for (int i = 0; i < ja.length(); i++) {
					picUrlList[i] = ja.getJSONObject(i).getString("picUrl");
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
