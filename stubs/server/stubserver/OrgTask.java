/*
 * Part of the replacement server (stubs/): the org task (taskLogAddr 1550, ids 1401-1417). It
 * seeds the fan clubs (orgType 1: subtype 1 countries, 2 clubs, 3 players) and the teams (orgType
 * 2, subtypes 1-4) into Data.orgs and answers listing, search, join/quit, club detail with its
 * leaders, members, team creation and picture upload; plus the JSON routes /org/hot and /bar/list.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennelix.fans1.nodemsg.org.*;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class OrgTask extends ReplyTask {

    /** The type and subtype that a created team gets (orgType 2, subtype 2: amateur teams). */
    static final int TEAM_TYPE = 2, TEAM_SUBTYPE = 2;
    static final String PIC_BASE = "http://share.app.example/org/";

    /** The leader slots of a club (user ids); seeded clubs start with them empty. */
    static class Leaders {
        String chairman, editorInChief;
        List<String> vice = new ArrayList<String>(), editors = new ArrayList<String>();

        void remove(String userId) {
            if (userId.equals(chairman))
                chairman = null;
            if (userId.equals(editorInChief))
                editorInChief = null;
            vice.remove(userId);
            editors.remove(userId);
        }
    }

    /** The club detail with the check-in points and slogan that the bar header (AdapterTopics) reads. */
    public static class ClubDetail extends TFansClubDetailInfo {
        public int checkinPoints;
        public String orgSlogan;
    }

    static final Map<Integer, Leaders> leaders = new HashMap<Integer, Leaders>();
    /** Check-in points ("吼声") per club; the check-in route may add to them. */
    public static final Map<Integer, Integer> checkinPoints = new HashMap<Integer, Integer>();
    static int nextOrgId = 1;

    static Leaders leadersOf(int orgId) {
        return leaders.computeIfAbsent(orgId, k -> new Leaders());
    }

    static Data.Org addOrg(int type, int subType, String name, String picUrl, String cityCode) {
        Data.Org o = new Data.Org();
        o.orgId = nextOrgId++;
        o.orgType = type;
        o.orgSubType = subType;
        o.orgName = name;
        o.orgPicUrl = picUrl != null ? picUrl : PIC_BASE + o.orgId + ".png";
        o.orgDesc = name + "的球迷之家，一起看球、聊球、踢球。";
        o.orgSlogan = name + "，永远支持！";
        o.cityCode = cityCode;
        Data.orgs.put(o.orgId, o);
        leaders.put(o.orgId, new Leaders());
        checkinPoints.put(o.orgId, 0);
        return o;
    }

    static void seed(int type, int subType, String suffix, String... names) {
        for (String n : names)
            addOrg(type, subType, n + suffix, null, null);
    }

    static void start() {
        seed(1, 1, "球迷会", "巴西", "阿根廷", "德国", "西班牙", "意大利", "法国", "英格兰", "中国");
        seed(1, 2, "球迷会", "皇家马德里", "巴塞罗那", "曼联", "利物浦", "切尔西", "阿森纳", "曼城", "拜仁慕尼黑",
                "多特蒙德", "AC米兰", "国际米兰", "尤文图斯", "巴黎圣日耳曼", "马德里竞技", "热刺", "罗马", "那不勒斯",
                "阿贾克斯", "本菲卡", "波尔图", "凯尔特人", "北京国安", "上海申花", "广州队");
        seed(1, 3, "球迷会", "林锋", "陈一鸣", "赵远航", "周子豪", "王北辰", "李卓然");
        seed(2, 1, "", "北京球迷协会", "上海球迷协会", "广州球迷协会");
        seed(2, 2, "", "周末联赛队", "夜跑足球队", "老男孩足球队");
        seed(2, 3, "", "一中校队", "理工大学足球队", "师范大学足球队");
        seed(2, 4, "", "科技园联队", "金融街足球队", "媒体联队");

        JsonTask.route("/org/hot", req -> {
            int type = req.getIntValue("orgType");
            List<Data.Org> hot = new ArrayList<Data.Org>();
            for (Data.Org o : Data.orgs.values())
                if (type == 0 || o.orgType == type)
                    hot.add(o);
            hot.sort((a, b) -> b.members.size() != a.members.size() ? b.members.size() - a.members.size()
                    : points(b) != points(a) ? points(b) - points(a) : a.orgId - b.orgId);
            JSONArray list = new JSONArray();
            for (Data.Org o : hot.subList(0, Math.min(Data.PAGE, hot.size())))
                list.add(bar(o));
            JSONObject out = new JSONObject();
            out.put("respCode", 200);
            out.put("listLength", list.size());
            out.put("hotOrgList", list);
            return out;
        });
        JsonTask.route("/bar/list", req -> {
            Data.User u = Data.user(req.getString("userId"));
            JSONObject out = new JSONObject();
            if (u == null) {
                out.put("respCode", 401);
                return out;
            }
            JSONArray list = new JSONArray();
            for (int id : u.orgs)
                if (Data.orgs.containsKey(id))
                    list.add(bar(Data.orgs.get(id)));
            out.put("respCode", 200);
            out.put("listLength", list.size());
            out.put("topicBarList", list);
            return out;
        });
    }

    static int points(Data.Org o) {
        Integer p = checkinPoints.get(o.orgId);
        return p == null ? 0 : p;
    }

    /** A bar entry as MySubjectActivity/TopicBarInfo reads it. */
    static JSONObject bar(Data.Org o) {
        JSONObject j = new JSONObject();
        j.put("orgId", o.orgId);
        j.put("orgName", o.orgName);
        j.put("orgPicUrl", o.orgPicUrl);
        j.put("orgSlogan", o.orgSlogan);
        j.put("membersNum", o.members.size());
        j.put("topicsNum", TopicTask.topicsIn(o.orgId));
        j.put("checkinPoints", points(o));
        return j;
    }

    static TOrgSimpleInfo simple(Data.Org o) {
        TOrgSimpleInfo s = new TOrgSimpleInfo();
        s.orgId = o.orgId;
        s.orgName = o.orgName;
        s.orgPicUrl = o.orgPicUrl;
        return s;
    }

    /** One page of orgs: the list, its length and nextAt (0 at the end). */
    static void page(List<Data.Org> all, int beginAt, Data.PageSink<TOrgSimpleInfo> sink) {
        Data.page(all, beginAt, 0, OrgTask::simple, new TOrgSimpleInfo[0], sink);
    }

    static TOrgLeaderInfo leader(String userId, int position, String duty) {
        Data.User u = Data.user(userId);
        if (u == null)
            return null;
        TOrgLeaderInfo l = new TOrgLeaderInfo();
        l.position = position;
        l.userId = userId;
        l.userNickName = str(u.nickName());
        l.userPicUrl = str(u.picUrl());
        l.duty = duty;
        l.certificateFlag = 1;
        return l;
    }

    static TOrgLeaderInfo[] leaderList(List<String> ids, int position, String duty) {
        List<TOrgLeaderInfo> out = new ArrayList<TOrgLeaderInfo>();
        for (String id : ids) {
            TOrgLeaderInfo l = leader(id, position, duty);
            if (l != null)
                out.add(l);
        }
        return out.toArray(new TOrgLeaderInfo[0]);
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static String decode(String s) {
        try {
            return s != null && s.contains("%") ? URLDecoder.decode(s, "UTF-8") : s;
        } catch (Exception e) {
            return s;
        }
    }

    @Override
    protected TMsgBody handle(int msgId, TMsgBody body) throws Exception {
        switch (msgId) {
        case 1401: {
            TOrgListFetchReq req = (TOrgListFetchReq) body;
            List<Data.Org> all = new ArrayList<Data.Org>();
            for (Data.Org o : Data.orgs.values())
                if (o.orgType == req.orgType && (req.orgSubType == 0 || o.orgSubType == req.orgSubType))
                    all.add(o);
            TOrgListFetchResp resp = new TOrgListFetchResp();
            page(all, req.beginAt, (list, next) -> {
                resp.orgList = list;
                resp.listLength = list.length;
                resp.nextAt = next;
            });
            resp.respCode = 200;
            return resp;
        }
        case 1403: {
            TOrgSearchReq req = (TOrgSearchReq) body;
            String key = decode(req.keyWord).trim().toLowerCase();
            List<Data.Org> all = new ArrayList<Data.Org>();
            for (Data.Org o : Data.orgs.values())
                if (o.orgName.toLowerCase().contains(key))
                    all.add(o);
            TOrgSearchResp resp = new TOrgSearchResp();
            page(all, req.beginAt, (list, next) -> {
                resp.orgList = list;
                resp.listLength = list.length;
                resp.nextAt = next;
            });
            resp.respCode = 200;
            return resp;
        }
        case 1405: {
            TOrgJoinReq req = (TOrgJoinReq) body;
            TOrgJoinResp resp = new TOrgJoinResp();
            resp.respCode = joinOrQuit(req.userId, req.orgJoinList, true) ? 200 : 401;
            return resp;
        }
        case 1415: {
            TOrgQuitReq req = (TOrgQuitReq) body;
            TOrgQuitResp resp = new TOrgQuitResp();
            resp.respCode = joinOrQuit(req.userId, req.orgList, false) ? 200 : 401;
            return resp;
        }
        case 1407: {
            TFansClubDetailReq req = (TFansClubDetailReq) body;
            TFansClubDetailResp resp = new TFansClubDetailResp();
            Data.Org o = Data.orgs.get(req.orgId);
            if (o == null) {
                resp.respCode = 401;
                return resp;
            }
            Leaders ls = leadersOf(o.orgId);
            ClubDetail d = new ClubDetail();
            d.checkinPoints = points(o);
            d.orgSlogan = str(o.orgSlogan);
            d.orgId = o.orgId;
            d.orgName = o.orgName;
            d.orgPicUrl = o.orgPicUrl;
            d.orgDesc = o.orgDesc;
            d.membersTotal = o.members.size();
            d.clubChairmanInfo = ls.chairman == null ? null : leader(ls.chairman, 1, "会长");
            d.clubChairmanNum = d.clubChairmanInfo == null ? 0 : 1;
            d.clubViceChairmanList = leaderList(ls.vice, 2, "副会长");
            d.clubViceChairmanNum = d.clubViceChairmanList.length;
            d.editorInChiefInfo = ls.editorInChief == null ? null : leader(ls.editorInChief, 3, "主编");
            d.editorInChiefNum = d.editorInChiefInfo == null ? 0 : 1;
            d.editorList = leaderList(ls.editors, 4, "编辑");
            d.editorNum = d.editorList.length;
            resp.fansClubDetailInfo = d;
            resp.respCode = 200;
            return resp;
        }
        case 1409: {
            TOrgTeamCreateReq req = (TOrgTeamCreateReq) body;
            TOrgTeamCreateResp resp = new TOrgTeamCreateResp();
            Data.User u = Data.user(req.userId);
            TOrgTeamPublishInfo t = req.teamInfo;
            resp.respCode = 401;
            if (u == null || t == null || t.orgName == null || t.orgName.trim().isEmpty())
                return resp;
            for (Data.Org o : Data.orgs.values())
                if (o.orgName.equals(t.orgName.trim()))
                    return resp;
            Data.Org o = addOrg(TEAM_TYPE, TEAM_SUBTYPE, t.orgName.trim(), PIC_BASE + "team.png", t.cityCode);
            if (t.orgDesc != null && !t.orgDesc.trim().isEmpty())
                o.orgDesc = t.orgDesc;
            if (t.orgSlogan != null && !t.orgSlogan.trim().isEmpty())
                o.orgSlogan = t.orgSlogan;
            Data.join(u, o);
            leadersOf(o.orgId).chairman = u.userId;
            resp.respCode = 200;
            return resp;
        }
        case 1411: {
            TOrgPicUploadReq req = (TOrgPicUploadReq) body;
            TOrgPicUploadResp resp = new TOrgPicUploadResp();
            Data.Org o = Data.orgs.get(req.orgId);
            if (o == null || req.orgPicUrl == null || req.orgPicUrl.trim().isEmpty()) {
                resp.respCode = 401;
                return resp;
            }
            o.orgPicUrl = req.orgPicUrl.trim();
            if (o.group != null)
                o.group.groupPicUrl = o.orgPicUrl;
            resp.respCode = 200;
            return resp;
        }
        case 1413: {
            TOrgForUserReq req = (TOrgForUserReq) body;
            TOrgForUserResp resp = new TOrgForUserResp();
            Data.User u = Data.user(req.userId);
            if (u == null) {
                resp.respCode = 401;
                return resp;
            }
            // The screens send orgType 1 or 2, or none (0) for all of the user's orgs.
            List<TOrgSimpleInfo> out = new ArrayList<TOrgSimpleInfo>();
            for (int id : u.orgs) {
                Data.Org o = Data.orgs.get(id);
                if (o != null && (req.orgType == 0 || o.orgType == req.orgType))
                    out.add(simple(o));
            }
            resp.orgList = out.toArray(new TOrgSimpleInfo[0]);
            resp.listLength = out.size();
            resp.respCode = 200;
            return resp;
        }
        case 1417: {
            TOrgMemberListReq req = (TOrgMemberListReq) body;
            TOrgMemberListResp resp = new TOrgMemberListResp();
            Data.Org o = Data.orgs.get(req.orgId);
            if (o == null) {
                resp.respCode = 401;
                return resp;
            }
            List<String> ids = new ArrayList<String>(o.members);
            int begin = Math.max(0, req.beginAt), end = Math.min(ids.size(), begin + Data.PAGE);
            List<TUserSimpleInfo> out = new ArrayList<TUserSimpleInfo>();
            for (int i = begin; i < end; i++) {
                Data.User u = Data.user(ids.get(i));
                TUserSimpleInfo s = new TUserSimpleInfo();
                s.userID = ids.get(i);
                s.nickName = u == null ? "" : str(u.nickName());
                s.userPicUrl = u == null ? "" : str(u.picUrl());
                out.add(s);
            }
            resp.userList = out.toArray(new TUserSimpleInfo[0]);
            resp.listLength = out.size();
            resp.nextAt = end < ids.size() ? end : 0;
            resp.respCode = 200;
            return resp;
        }
        }
        return null;
    }

    /** Joins or quits each listed org that exists; false for an unknown user or no known org. */
    static boolean joinOrQuit(String userId, TOrgIdInfo[] list, boolean join) {
        Data.User u = Data.user(userId);
        if (u == null || list == null)
            return false;
        boolean any = false;
        for (TOrgIdInfo id : list) {
            Data.Org o = id == null ? null : Data.orgs.get(id.orgId);
            if (o == null)
                continue;
            any = true;
            if (join) {
                Data.join(u, o);
            } else {
                Data.quit(u, o);
                leadersOf(o.orgId).remove(u.userId);
            }
        }
        return any;
    }
}
