/*
 * Part of the replacement server (stubs/): the topic task (taskLogAddr 1600, ids 1601-1611). Topics
 * are posted into the bars (clubs) they list; each has its replies (floors from 2, the main post
 * being floor 1) and one praise per user per topic or reply. Also the JSON routes /bar/topic/list
 * and /topic/rich/publish. No seed topics.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennelix.fans1.nodemsg.org.TOrgIdInfo;
import com.fennelix.fans1.nodemsg.topic.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class TopicTask extends ReplyTask {


    static class Reply {
        int replyId, floorNum, replyTime;
        String writerId, replyTarget, replyContent;
        List<String> pics = new ArrayList<String>();
        Set<String> praisers = new LinkedHashSet<String>();
    }

    static class Topic {
        String topicId, creatorId, subject, content;
        int createTime, updateTime, topFlag;
        List<String> pics = new ArrayList<String>();
        Set<Integer> bars = new LinkedHashSet<Integer>();
        List<Reply> replies = new ArrayList<Reply>();
        Set<String> praisers = new LinkedHashSet<String>();
    }

    static final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
    static int nextTopicId = 1, nextReplyId = 1;

    static void start() {
        JsonTask.route("/bar/topic/list", req -> {
            int orgId = req.getIntValue("orgId");
            JSONObject out = new JSONObject();
            if (!Data.orgs.containsKey(orgId)) {
                out.put("respCode", 401);
                return out;
            }
            List<Integer> bars = new ArrayList<Integer>();
            bars.add(orgId);
            List<Topic> all = inBars(bars);
            int begin = Math.max(0, req.getIntValue("beginAt")), end = Math.min(all.size(), begin + Data.PAGE);
            JSONArray list = new JSONArray();
            for (int i = begin; i < end; i++) {
                JSONObject row = (JSONObject) JSONObject.toJSON(simple(all.get(i)));
                row.remove("msgName");
                list.add(row);
            }
            out.put("respCode", 200);
            out.put("listLength", list.size());
            out.put("topicList", list);
            out.put("nextAt", end < all.size() ? end : 0);
            return out;
        });
        JsonTask.route("/topic/rich/publish", req -> {
            TTopicRichPublishInfo info = req.getObject("topicRichPublishInfo", TTopicRichPublishInfo.class);
            JSONObject out = new JSONObject();
            Topic t = info == null ? null
                    : publish(info.creatorId, info.subject, info.topicContent, info.publishPlace, info.topicPicInfo);
            out.put("respCode", t == null ? 401 : 200);
            if (t != null)
                out.put("topicId", t.topicId);
            return out;
        });
    }

    /** The number of topics posted into a bar. */
    static int topicsIn(int orgId) {
        int n = 0;
        for (Topic t : topics.values())
            if (t.bars.contains(orgId))
                n++;
        return n;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static List<String> urls(TTopicPicUrlList pics) {
        List<String> out = new ArrayList<String>();
        if (pics != null && pics.topicPicUrlList != null)
            for (TTopicPicUrlInfo p : pics.topicPicUrlList)
                if (p != null && p.topicPicUrl != null && !p.topicPicUrl.trim().isEmpty())
                    out.add(p.topicPicUrl.trim());
        return out;
    }

    static TTopicPicUrlList picList(List<String> urls) {
        TTopicPicUrlList l = new TTopicPicUrlList();
        l.topicPicUrlList = new TTopicPicUrlInfo[urls.size()];
        for (int i = 0; i < urls.size(); i++) {
            l.topicPicUrlList[i] = new TTopicPicUrlInfo();
            l.topicPicUrlList[i].topicPicUrl = urls.get(i);
        }
        l.listLength = urls.size();
        return l;
    }

    /** Posts a topic into the listed bars that exist; null when the creator, subject or bars are missing. */
    static Topic publish(String creatorId, String subject, String content, TPublishPlaceInfo place,
            TTopicPicUrlList pics) {
        if (Data.user(creatorId) == null || subject == null || subject.trim().isEmpty() || place == null
                || place.placeList == null)
            return null;
        Topic t = new Topic();
        for (TOrgIdInfo p : place.placeList)
            if (p != null && Data.orgs.containsKey(p.orgId))
                t.bars.add(p.orgId);
        if (t.bars.isEmpty())
            return null;
        t.topicId = String.valueOf(nextTopicId++);
        t.creatorId = creatorId;
        t.subject = subject.trim();
        t.content = content == null ? "" : content;
        t.pics = urls(pics);
        t.createTime = t.updateTime = now();
        topics.put(t.topicId, t);
        SystemTask.addPoints(Data.user(creatorId), 5);
        return t;
    }

    /** The topics in any of the bars: pinned first, then the most recently updated. */
    static List<Topic> inBars(Collection<Integer> bars) {
        List<Topic> out = new ArrayList<Topic>();
        for (Topic t : topics.values())
            for (int b : bars)
                if (t.bars.contains(b)) {
                    out.add(t);
                    break;
                }
        out.sort((a, b) -> a.topFlag != b.topFlag ? b.topFlag - a.topFlag
                : a.updateTime != b.updateTime ? b.updateTime - a.updateTime
                        : Integer.parseInt(b.topicId) - Integer.parseInt(a.topicId));
        return out;
    }

    static String nick(String userId) {
        Data.User u = Data.user(userId);
        return u == null || u.nickName() == null ? "" : u.nickName();
    }

    static String pic(String userId) {
        Data.User u = Data.user(userId);
        return u == null || u.picUrl() == null ? "" : u.picUrl();
    }

    static TTopicSimpleInfo simple(Topic t) {
        TTopicSimpleInfo s = new TTopicSimpleInfo();
        s.topicId = t.topicId;
        s.creatorId = t.creatorId;
        s.creatorNickName = nick(t.creatorId);
        s.userPicUrl = pic(t.creatorId);
        s.subject = t.subject;
        s.createTime = t.createTime;
        s.updateTime = t.updateTime;
        s.replyCounter = t.replies.size();
        s.praiseCounter = t.praisers.size();
        s.topFlag = t.topFlag;
        return s;
    }

    /** One page of topics: the list, its length and nextAt (0 at the end). */
    static void page(List<Topic> all, int beginAt, Data.PageSink<TTopicSimpleInfo> sink) {
        Data.page(all, beginAt, 0, TopicTask::simple, new TTopicSimpleInfo[0], sink);
    }

    @Override
    protected TMsgBody handle(int msgId, TMsgBody body) throws Exception {
        switch (msgId) {
        case 1601: {
            TTopicPublishInfo info = ((TTopicPublishReq) body).topicPublishInfo;
            TTopicPublishResp resp = new TTopicPublishResp();
            Topic t = info == null ? null : publish(info.creatorId, info.subject, info.topicContent, info.publishPlace, null);
            resp.respCode = t == null ? 401 : 200;
            resp.topicId = t == null ? null : t.topicId;
            return resp;
        }
        case 1603: {
            TTopicListFetchReq req = (TTopicListFetchReq) body;
            // The listed bars; without a list (AdapterSubject sends only userID and beginAt), the user's bars.
            List<Integer> bars = new ArrayList<Integer>();
            if (req.orgJoinList != null)
                for (TOrgIdInfo o : req.orgJoinList)
                    if (o != null)
                        bars.add(o.orgId);
            Data.User u = Data.user(req.userId);
            if (bars.isEmpty() && u != null)
                bars.addAll(u.orgs);
            TTopicListFetchResp resp = new TTopicListFetchResp();
            page(inBars(bars), req.beginAt, (list, next) -> {
                resp.topicList = list;
                resp.listLength = list.length;
                resp.nextAt = next;
            });
            resp.respCode = 200;
            return resp;
        }
        case 1611: {
            TTopicOfMineReq req = (TTopicOfMineReq) body;
            List<Topic> mine = new ArrayList<Topic>();
            for (Topic t : topics.values())
                if (t.creatorId.equals(req.userId))
                    mine.add(0, t);
            TTopicOfMineResp resp = new TTopicOfMineResp();
            page(mine, req.beginAt, (list, next) -> {
                resp.topicList = list;
                resp.listLength = list.length;
                resp.nextAt = next;
            });
            resp.respCode = 200;
            return resp;
        }
        case 1605: {
            TTopicDetailReq req = (TTopicDetailReq) body;
            TTopicDetailResp resp = new TTopicDetailResp();
            Topic t = req.topicId == null ? null : topics.get(req.topicId);
            if (t == null) {
                resp.respCode = 401;
                return resp;
            }
            TTopicDetailInfo d = new TTopicDetailInfo();
            d.topicId = t.topicId;
            d.creatorId = t.creatorId;
            d.creatorNickName = nick(t.creatorId);
            d.userPicUrl = pic(t.creatorId);
            d.subject = t.subject;
            d.topicContent = t.content;
            d.topicPicInfo = picList(t.pics);
            d.createTime = t.createTime;
            d.updateTime = t.updateTime;
            d.replyCounter = t.replies.size();
            d.praiseCounter = t.praisers.size();
            d.praiseAllowed = t.praisers.contains(req.userId) ? 0 : 1;
            Set<String> players = new LinkedHashSet<String>();
            players.add(t.creatorId);
            for (Reply r : t.replies)
                players.add(r.writerId);
            d.playersCounter = players.size();
            resp.topicDetailInfo = d;
            int begin = Math.max(0, req.beginAt), end = Math.min(t.replies.size(), begin + Data.PAGE);
            List<TTopicReplyInfo> out = new ArrayList<TTopicReplyInfo>();
            for (int i = begin; i < end; i++)
                out.add(replyInfo(t, t.replies.get(i), req.userId));
            resp.topicReplyList = out.toArray(new TTopicReplyInfo[0]);
            resp.listLength = out.size();
            resp.nextAt = end < t.replies.size() ? end : 0;
            resp.respCode = 200;
            return resp;
        }
        case 1607: {
            TTopicReplyReq req = (TTopicReplyReq) body;
            TTopicReplyResp resp = new TTopicReplyResp();
            TTopicReplyInfo in = req.topicReplyInfo;
            Topic t = in == null || in.topicId == null ? null : topics.get(in.topicId);
            String writer = in != null && in.writerId != null && !in.writerId.isEmpty() ? in.writerId : req.userId;
            if (t == null || Data.user(writer) == null || in.replyContent == null || in.replyContent.trim().isEmpty()) {
                resp.respCode = 401;
                return resp;
            }
            Reply r = new Reply();
            r.replyId = nextReplyId++;
            r.floorNum = t.replies.size() + 2;
            r.writerId = writer;
            r.replyTarget = in.replyTarget;
            r.replyContent = in.replyContent;
            r.pics = urls(in.replyPicInfo);
            r.replyTime = t.updateTime = now();
            t.replies.add(r);
            SystemTask.addPoints(Data.user(writer), 2);
            resp.respCode = 200;
            return resp;
        }
        case 1609: {
            TTopicPraiseReq req = (TTopicPraiseReq) body;
            TTopicPraiseResp resp = new TTopicPraiseResp();
            Topic t = req.topicId == null ? null : topics.get(req.topicId);
            Set<String> praisers = null;
            String praised = null;
            if (t != null && req.replyId == 0) {
                praisers = t.praisers;
                praised = t.creatorId;
            } else if (t != null)
                for (Reply r : t.replies)
                    if (r.replyId == req.replyId) {
                        praisers = r.praisers;
                        praised = r.writerId;
                    }
            boolean ok = praisers != null && Data.user(req.userId) != null && praisers.add(req.userId);
            if (ok)
                SystemTask.addPoints(Data.user(praised), 1);
            resp.respCode = ok ? 200 : 401;
            return resp;
        }
        }
        return null;
    }

    static TTopicReplyInfo replyInfo(Topic t, Reply r, String userId) {
        TTopicReplyInfo i = new TTopicReplyInfo();
        i.topicId = t.topicId;
        i.replyId = r.replyId;
        i.floorNum = r.floorNum;
        i.writerId = r.writerId;
        i.writerNickName = nick(r.writerId);
        i.writerPicUrl = pic(r.writerId);
        i.replyTarget = r.replyTarget;
        i.replyContent = r.replyContent;
        i.replyPicInfo = picList(r.pics);
        i.replyTime = r.replyTime;
        i.praiseCounter = r.praisers.size();
        i.praiseAllowed = r.praisers.contains(userId) ? 0 : 1;
        return i;
    }
}
