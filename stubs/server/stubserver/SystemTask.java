/*
 * Part of the replacement server (stubs/): the system task (taskLogAddr 1660) and the JSON paths
 * the screens call without a message class. It keeps feedback per user; comments per target (the
 * targetType and targetId the screen sends, e.g. 1 and the newsId); the daily check-in per user
 * and bar, with the user's points and level and the bar's check-in points ("吼声"); and the news
 * (NewsData).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennelix.fans1.nodemsg.system.TSystemFeedbackReq;
import com.fennelix.fans1.nodemsg.system.TSystemFeedbackResp;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;
import org.fenvira.core.util.NodeUtil;

public class SystemTask extends ReplyTask {

    /** Points a user needs for levels 1 to 6, as InstructionActivity tells them. */
    private static final int[] LEVEL_POINTS = { 0, 500, 1500, 3500, 6000, 9000 };

    static final Map<String, List<String>> feedback = new HashMap<String, List<String>>();
    /** Comment rows by "targetType:targetId", oldest first. */
    static final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();

    static class Checkin {
        LocalDate last;
        int days;
    }

    /** Check-ins by "userId:targetType:targetId". */
    private static final Map<String, Checkin> checkins = new HashMap<String, Checkin>();
    /** Points by userId, by InstructionActivity's rules (addPoints), and one for each check-in. */
    private static final Map<String, Integer> points = new HashMap<String, Integer>();

    public static int points(String userId) {
        return points.getOrDefault(userId, 0);
    }

    /** Adds the user's points for an event of the rules (the level is worked out from them). */
    static void addPoints(Data.User u, int n) {
        points.put(u.userId, points(u.userId) + n);
    }

    public static int level(String userId) {
        int p = points(userId), level = 0;
        while (level < LEVEL_POINTS.length && p >= LEVEL_POINTS[level])
            level++;
        return level;
    }

    /** The bar's check-in points (fansClubDetailInfo and topicBarList "checkinPoints"). */
    public static int checkinPoints(int orgId) {
        return OrgTask.checkinPoints.getOrDefault(orgId, 0);
    }

    public static int commentCount(int targetType, String targetId) {
        List<JSONObject> list = comments.get(targetType + ":" + targetId);
        return list == null ? 0 : list.size();
    }

    /** The request's value for key, matched exactly or else ignoring case (the screens vary it). */
    static Object arg(JSONObject o, String key) {
        if (o == null)
            return null;
        if (o.containsKey(key))
            return o.get(key);
        for (Map.Entry<String, Object> e : o.entrySet())
            if (e.getKey().equalsIgnoreCase(key))
                return e.getValue();
        return null;
    }

    static String str(JSONObject o, String key) {
        Object v = arg(o, key);
        return v == null ? null : v.toString().trim();
    }

    static int num(JSONObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (Exception e) {
            return 0;
        }
    }

    /** One page of rows from beginAt: listLength, the rows under listKey, nextAt (0 at the end). */
    static JSONObject page(List<?> all, int beginAt, String listKey) {
        int from = Math.max(0, Math.min(beginAt, all.size())), to = Math.min(from + Data.PAGE, all.size());
        JSONObject out = new JSONObject();
        out.put("respCode", 200);
        out.put("listLength", to - from);
        out.put(listKey, new JSONArray(new ArrayList<Object>(all.subList(from, to))));
        out.put("nextAt", to < all.size() ? to : 0);
        return out;
    }

    static JSONObject refused(String message) {
        JSONObject out = new JSONObject();
        out.put("respCode", 401);
        out.put("message", message);
        return out;
    }

    static void start() {
        NewsData.seed();
        JsonTask.route("/system/comment/list", req -> {
            List<JSONObject> list = comments.get(num(req, "targetType") + ":" + str(req, "targetId"));
            return page(list == null ? new ArrayList<JSONObject>() : list, num(req, "beginAt"), "commentList");
        });
        JsonTask.route("/system/comment/publish", SystemTask::publishComment);
        JsonTask.route("/system/checkin/result", req -> {
            Checkin c = checkins.get(str(req, "userId") + ":" + num(req, "targetType") + ":" + num(req, "targetId"));
            LocalDate today = LocalDate.now();
            JSONObject info = new JSONObject();
            info.put("isAllowed", c != null && today.equals(c.last) ? 0 : 1);
            info.put("continuedDays", c != null && c.last != null && !c.last.isBefore(today.minusDays(1)) ? c.days : 0);
            info.put("checkinPoints", checkinPoints(num(req, "targetId")));
            JSONObject out = new JSONObject();
            out.put("respCode", 200);
            out.put("checkinResultInfo", info);
            return out;
        });
        JsonTask.route("/system/checkin/publish", SystemTask::checkin);
        JsonTask.route("/news/channel/list", req -> {
            JSONObject out = new JSONObject();
            out.put("respCode", 200);
            out.put("listLength", NewsData.channels.size());
            out.put("newsChannelList", NewsData.channels);
            return out;
        });
        JsonTask.route("/news/list", req -> {
            List<JSONObject> items = NewsData.byChannel.get(num(req, "newsChannelId"));
            if (items == null)
                return refused("no such channel");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject item : items) {
                JSONObject row = (JSONObject) item.clone();
                row.put("commentCounter", commentCount(1, item.getString("newsId")));
                rows.add(row);
            }
            return page(rows, num(req, "beginAt"), "newsList");
        });
        JsonTask.route("/news/detail", req -> {
            JSONObject item = NewsData.byId.get(str(req, "newsId"));
            if (item == null)
                return refused("no such news");
            JSONObject info = (JSONObject) item.clone();
            info.put("commentCounter", commentCount(1, item.getString("newsId")));
            JSONObject out = new JSONObject();
            out.put("respCode", 200);
            out.put("newsDetailInfo", info);
            return out;
        });
    }

    /**
     * {"commentInfo":{targetId, targetType, writerId, writerNickName, commentContent,
     * commentPicInfo}}: the row is stored under the targetType and targetId sent, and the list
     * gives it back with the content as commentContent (AdapterNewsDetail reads that key).
     */
    private static JSONObject publishComment(JSONObject req) {
        JSONObject in = (JSONObject) arg(req, "commentInfo");
        Data.User writer = in == null ? null : Data.user(str(in, "writerId"));
        String targetId = in == null ? null : str(in, "targetId"), content = in == null ? null : str(in, "commentContent");
        JSONObject pics = in == null ? null : (JSONObject) arg(in, "commentPicInfo");
        JSONArray picList = pics == null ? null : pics.getJSONArray("picUrlList");
        if (writer == null || targetId == null || targetId.isEmpty())
            return refused("unknown writer or target");
        if ((content == null || content.isEmpty()) && (picList == null || picList.isEmpty()))
            return refused("empty comment");
        JSONObject row = new JSONObject();
        row.put("targetType", num(in, "targetType"));
        row.put("targetId", targetId);
        row.put("writerId", writer.userId);
        String nick = writer.nickName() != null ? writer.nickName() : str(in, "writerNickName");
        row.put("writerNickName", nick == null ? "" : nick);
        row.put("userPicUrl", writer.picUrl() == null ? "" : writer.picUrl());
        row.put("commentContent", content == null ? "" : content);
        row.put("commentCreateTime", NodeUtil.getCurrTimeSec());
        JSONObject picInfo = new JSONObject();
        picInfo.put("listLength", picList == null ? 0 : picList.size());
        picInfo.put("picUrlList", picList == null ? new JSONArray() : picList);
        row.put("commentPicInfo", picInfo);
        comments.computeIfAbsent(row.getIntValue("targetType") + ":" + targetId, k -> new ArrayList<JSONObject>()).add(row);
        addPoints(writer, 2);
        JSONObject out = new JSONObject();
        out.put("respCode", 200);
        out.put("commentCounter", commentCount(row.getIntValue("targetType"), targetId));
        return out;
    }

    /**
     * {"checkinPublishInfo":{userId, checkId, targetType, targetId}}: one check-in a day per user
     * and bar. The user gets a point, the bar the user's level in points.
     */
    private static JSONObject checkin(JSONObject req) {
        JSONObject in = (JSONObject) arg(req, "checkinPublishInfo");
        Data.User u = in == null ? null : Data.user(str(in, "userId"));
        Data.Org org = in == null ? null : Data.orgs.get(num(in, "targetId"));
        if (u == null || org == null)
            return refused("unknown user or bar");
        LocalDate today = LocalDate.now();
        Checkin c = checkins.computeIfAbsent(u.userId + ":" + num(in, "targetType") + ":" + org.orgId, k -> new Checkin());
        if (today.equals(c.last))
            return refused("今天已经吼过了，明天再来吧");
        c.days = c.last != null && c.last.equals(today.minusDays(1)) ? c.days + 1 : 1;
        c.last = today;
        addPoints(u, 1);
        int level = level(u.userId);
        OrgTask.checkinPoints.put(org.orgId, checkinPoints(org.orgId) + level);
        JSONObject out = new JSONObject();
        out.put("respCode", 200);
        out.put("points", points(u.userId));
        out.put("level", level);
        out.put("slogan", org.orgSlogan == null ? "" : org.orgSlogan);
        out.put("continuedDays", c.days);
        out.put("checkinPoints", checkinPoints(org.orgId));
        return out;
    }

    @Override
    protected TMsgBody handle(int msgId, TMsgBody body) {
        if (msgId != 1661)
            return null;
        TSystemFeedbackReq req = (TSystemFeedbackReq) body;
        TSystemFeedbackResp resp = new TSystemFeedbackResp();
        boolean empty = req.description == null || req.description.trim().isEmpty();
        resp.respCode = empty ? 401 : 200;
        if (!empty)
            feedback.computeIfAbsent(req.userID, k -> new ArrayList<String>()).add(req.description.trim());
        return resp;
    }
}
