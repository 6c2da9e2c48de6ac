/*
 * Holds a group's id, name, picture URL, member and topic counts and check-in points, all filled
 * from one JSON object when constructed; the class is Serializable so an instance can be written
 * out or passed as a whole.
 */
package com.fennelix.fans1.ui.subject;

import java.io.Serializable;

import org.json.JSONObject;

public class TopicBarInfo implements Serializable {

    private static final long serialVersionUID = -23512018281561269L;
    public static final String KEY = "topicBarInfo";
    /**
     * 小组ID
     */
    public int orgId;
    /**
     * 小组名称
     */
    public String orgName;
    /**
     * 小组LOGO
     */
    public String orgPicUrl;
    /**
     * 成员数
     */
    public int membersNum;
    /**
     * 话题数
     */
    public int topcisNum;
    /**
     * 签到积分
     */
    public int checkinPoints;

    public TopicBarInfo(JSONObject json) {
        parse(json);
    }

    /**
     * 解析json数据
     * 
     * @param json
     */
    private void parse(JSONObject json) {
        // Keys are read in this order and any exception is swallowed, so a missing or mistyped key
        // leaves that field and every later one at its default (0 or null); topcisNum is read from
        // the key "topicsNum".
        try {
            orgId = json.getInt("orgId");
            orgName = json.getString("orgName");
            orgPicUrl = json.getString("orgPicUrl");
            membersNum = json.getInt("membersNum");
            topcisNum = json.getInt("topicsNum");
            checkinPoints = json.getInt("checkinPoints");
        } catch (Exception e) {
        }
    }
}
