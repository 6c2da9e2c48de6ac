/*
 * Part of the replacement server (stubs/): the activity task (taskLogAddr 1400, ids 1421-1437).
 * Activities are published by users, listed by city, followed ("look") and signed up for (opType 1
 * do, 2 undo; sign-up refused over signupLimit) and commented on. The myAction* flags are relative
 * to the request's userId. Pages of 20; nextAt is -1 at the end (AdapterDoing stops on a nextAt
 * below its cursor). No seed activities.
 */
package stubserver;

import com.fennelix.fans1.nodemsg.activity.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class ActivityTask extends ReplyTask {

    static final int OP_DO = 1, OP_UNDO = 2;

    static class Activity {
        TActivityPublishInfo info;
        int createTime;
        Set<String> lookers = new LinkedHashSet<String>(), signups = new LinkedHashSet<String>();
        List<TActivityCommentInfo> comments = new ArrayList<TActivityCommentInfo>();
    }

    static final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();
    static int nextId = 1;

    static void start() {
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** 0 gathering (before the start), 1 under way, 2 over. */
    static byte state(TActivityPublishInfo i) {
        int now = now(), end = i.activityEndTime > 0 ? i.activityEndTime : i.activityBeginTime;
        return (byte) (now < i.activityBeginTime ? 0 : now <= end ? 1 : 2);
    }

    static TActivitySimpleInfo simple(Activity a, String userId) {
        TActivityPublishInfo i = a.info;
        Data.User c = Data.user(i.creatorId);
        TActivitySimpleInfo s = new TActivitySimpleInfo();
        s.activityId = i.activityId;
        s.creatorId = i.creatorId;
        s.creatorNickName = c == null ? "" : str(c.nickName());
        s.userPicUrl = c == null ? "" : str(c.picUrl());
        s.subject = i.subject;
        s.activityType = i.activityType;
        s.activityBeginTime = i.activityBeginTime;
        s.activityEndTime = i.activityEndTime;
        s.activityPlace = i.activityPlace;
        s.state = state(i);
        s.myActionLook = a.lookers.contains(userId) ? 1 : 0;
        s.myActionSignup = a.signups.contains(userId) ? 1 : 0;
        s.myActionPublish = i.creatorId.equals(userId) ? 1 : 0;
        s.lookCounter = a.lookers.size();
        s.signupCounter = a.signups.size();
        s.signupLimit = i.signupLimit;
        return s;
    }

    /** One page of activities, newest first: the list, its length and nextAt (-1 at the end). */
    static void page(List<Activity> all, int beginAt, String userId, Data.PageSink<TActivitySimpleInfo> sink) {
        Collections.reverse(all);
        Data.page(all, beginAt, -1, a -> simple(a, userId), new TActivitySimpleInfo[0], sink);
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    @Override
    protected TMsgBody handle(int msgId, TMsgBody body) throws Exception {
        switch (msgId) {
        case 1421: {
            TActivityListFetchReq req = (TActivityListFetchReq) body;
            List<Activity> all = new ArrayList<Activity>();
            for (Activity a : activities.values())
                if (blank(req.cityCode) || req.cityCode.equals(a.info.cityCode))
                    all.add(a);
            TActivityListFetchResp resp = new TActivityListFetchResp();
            page(all, req.beginAt, req.userId, (list, next) -> {
                resp.activityList = list;
                resp.listLength = list.length;
                resp.nextAt = next;
            });
            resp.respCode = 200;
            return resp;
        }
        case 1437: {
            TActivityOfMineReq req = (TActivityOfMineReq) body;
            List<Activity> all = new ArrayList<Activity>();
            for (Activity a : activities.values())
                if (req.opType == TActivitySimpleInfo.MYACTION_SURROUND ? a.lookers.contains(req.userId)
                        : req.opType == TActivitySimpleInfo.MYACTION_SIGNUP ? a.signups.contains(req.userId)
                        : req.opType == TActivitySimpleInfo.MYACTION_PUBLISH && a.info.creatorId.equals(req.userId))
                    all.add(a);
            TActivityOfMineResp resp = new TActivityOfMineResp();
            page(all, req.beginAt, req.userId, (list, next) -> {
                resp.activityList = list;
                resp.listLength = list.length;
                resp.nextAt = next;
            });
            resp.respCode = 200;
            return resp;
        }
        case 1423: {
            TActivityDetailReq req = (TActivityDetailReq) body;
            TActivityDetailResp resp = new TActivityDetailResp();
            Activity a = req.activityId == null ? null : activities.get(req.activityId);
            if (a == null) {
                resp.respCode = 401;
                return resp;
            }
            TActivitySimpleInfo s = simple(a, req.userId);
            TActivityDetailInfo d = new TActivityDetailInfo();
            d.activityId = s.activityId;
            d.creatorId = s.creatorId;
            d.creatorNickName = s.creatorNickName;
            d.userPicUrl = s.userPicUrl;
            d.subject = s.subject;
            d.activityContent = a.info.activityContent;
            d.activityType = s.activityType;
            d.activityBeginTime = s.activityBeginTime;
            d.activityEndTime = s.activityEndTime;
            d.activityPlace = s.activityPlace;
            d.activityCost = a.info.activityCost;
            d.createTime = a.createTime;
            d.state = s.state;
            d.myActionLook = s.myActionLook;
            d.myActionSignup = s.myActionSignup;
            d.myActionPublish = s.myActionPublish;
            d.lookCounter = s.lookCounter;
            d.signupCounter = s.signupCounter;
            d.signupLimit = s.signupLimit;
            d.commentCounter = a.comments.size();
            resp.activityDetailInfo = d;
            resp.respCode = 200;
            return resp;
        }
        case 1429: {
            TActivityPublishInfo i = ((TActivityPublishReq) body).activityPublishInfo;
            TActivityPublishResp resp = new TActivityPublishResp();
            if (i == null || Data.user(i.creatorId) == null || blank(i.subject)) {
                resp.respCode = 401;
                return resp;
            }
            // The screen makes an id from the time; keep it unless it is missing or taken.
            if (blank(i.activityId) || activities.containsKey(i.activityId)) {
                while (activities.containsKey("a" + nextId))
                    nextId++;
                i.activityId = "a" + nextId++;
            }
            // The rows read these with getString: keep them present.
            i.activityContent = i.activityContent == null ? "" : i.activityContent;
            i.activityPlace = i.activityPlace == null ? "" : i.activityPlace;
            Activity a = new Activity();
            a.info = i;
            a.createTime = now();
            activities.put(i.activityId, a);
            resp.activityId = i.activityId;
            resp.respCode = 200;
            return resp;
        }
        case 1433: {
            TActivityLookReq req = (TActivityLookReq) body;
            TActivityLookResp resp = new TActivityLookResp();
            Activity a = req.activityId == null ? null : activities.get(req.activityId);
            resp.respCode = toggle(a == null ? null : a.lookers, req.userId, req.opType, Integer.MAX_VALUE);
            return resp;
        }
        case 1435: {
            TActivitySignupReq req = (TActivitySignupReq) body;
            TActivitySignupResp resp = new TActivitySignupResp();
            Activity a = req.activityId == null ? null : activities.get(req.activityId);
            int limit = a == null || a.info.signupLimit <= 0 ? Integer.MAX_VALUE : a.info.signupLimit;
            resp.respCode = toggle(a == null ? null : a.signups, req.userId, req.opType, limit);
            return resp;
        }
        case 1425: {
            TActivitySignupListFetchReq req = (TActivitySignupListFetchReq) body;
            TActivitySignupListFetchResp resp = new TActivitySignupListFetchResp();
            Activity a = req.activityId == null ? null : activities.get(req.activityId);
            if (a == null) {
                resp.respCode = 401;
                return resp;
            }
            List<String> ids = new ArrayList<String>(a.signups);
            int begin = Math.max(0, req.beginAt), end = Math.min(ids.size(), begin + Data.PAGE);
            List<TActivitySignupInfo> out = new ArrayList<TActivitySignupInfo>();
            for (int k = begin; k < end; k++) {
                Data.User u = Data.user(ids.get(k));
                TActivitySignupInfo s = new TActivitySignupInfo();
                s.activityId = a.info.activityId;
                s.signupUserId = ids.get(k);
                s.userPicUrl = u == null ? "" : str(u.picUrl());
                out.add(s);
            }
            resp.activitySignupList = out.toArray(new TActivitySignupInfo[0]);
            resp.optionSet |= TActivitySignupListFetchResp.activityList_flag;
            resp.listLength = out.size();
            resp.nextAt = end < ids.size() ? end : -1;
            resp.respCode = 200;
            return resp;
        }
        case 1427: {
            TActivityCommentListReq req = (TActivityCommentListReq) body;
            TActivityCommentListResp resp = new TActivityCommentListResp();
            Activity a = req.activityId == null ? null : activities.get(req.activityId);
            if (a == null) {
                resp.respCode = 401;
                return resp;
            }
            int begin = Math.max(0, req.beginAt), end = Math.min(a.comments.size(), begin + Data.PAGE);
            List<TActivityCommentInfo> out = new ArrayList<TActivityCommentInfo>();
            for (int k = begin; k < end; k++) {
                TActivityCommentInfo c = a.comments.get(k);
                Data.User u = Data.user(c.writerId);
                if (u != null) {
                    c.writerNickName = str(u.nickName());
                    c.userPicUrl = str(u.picUrl());
                }
                out.add(c);
            }
            resp.activityCommentList = out.toArray(new TActivityCommentInfo[0]);
            resp.optionSet |= TActivityCommentListResp.activityList_flag;
            resp.listLength = out.size();
            resp.nextAt = end < a.comments.size() ? end : -1;
            resp.respCode = 200;
            return resp;
        }
        case 1431: {
            TActivityCommentInfo c = ((TActivityCommentPublishReq) body).activityCommentInfo;
            TActivityCommentPublishResp resp = new TActivityCommentPublishResp();
            Activity a = c == null || c.activityId == null ? null : activities.get(c.activityId);
            if (a == null || Data.user(c.writerId) == null || blank(c.commentContent)) {
                resp.respCode = 401;
                return resp;
            }
            c.commentCreateTime = now();
            if (c.commentPicInfo == null)
                c.commentPicInfo = new TPicUrlList();
            if (c.commentPicInfo.picUrlList == null)
                c.commentPicInfo.picUrlList = new TPicUrlInfo[0];
            c.commentPicInfo.listLength = c.commentPicInfo.picUrlList.length;
            a.comments.add(c);
            SystemTask.addPoints(Data.user(c.writerId), 2);
            resp.respCode = 200;
            return resp;
        }
        }
        return null;
    }

    /** Adds (opType 1) or removes (2) the user; 401 for an unknown activity/user/opType or a full list. */
    static int toggle(Set<String> set, String userId, int opType, int limit) {
        if (set == null || Data.user(userId) == null)
            return 401;
        if (opType == OP_DO) {
            if (!set.contains(userId) && set.size() >= limit)
                return 401;
            set.add(userId);
            return 200;
        }
        if (opType == OP_UNDO) {
            set.remove(userId);
            return 200;
        }
        return 401;
    }
}
