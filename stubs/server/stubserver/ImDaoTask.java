/*
 * Part of the replacement server (stubs/): the IM data task (taskLogAddr 1360). It answers the
 * chat list and history (from ImChats), the chat groups (profile, notice setting, the user's
 * groups, joining by club or activity, quitting), the same-city fans with their distance, and
 * the contacts: list, relation, friend requests (pushed as a TNotification) and removal.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennelix.fans1.nodemsg.im.TActivityGroupAutoJoinReq;
import com.fennelix.fans1.nodemsg.im.TActivityGroupAutoJoinResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupAutoJoinReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupAutoJoinResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileSetReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileSetResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupQuitReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupQuitResp;
import com.fennelix.fans1.nodemsg.im.TChatHistoryInfo;
import com.fennelix.fans1.nodemsg.im.TChatHistoryReq;
import com.fennelix.fans1.nodemsg.im.TChatHistoryResp;
import com.fennelix.fans1.nodemsg.im.TChatSimpleInfo;
import com.fennelix.fans1.nodemsg.im.TChatsListReq;
import com.fennelix.fans1.nodemsg.im.TChatsListResp;
import com.fennelix.fans1.nodemsg.im.TContactsInfo;
import com.fennelix.fans1.nodemsg.im.TContactsInfoList;
import com.fennelix.fans1.nodemsg.im.TFansSameCityReq;
import com.fennelix.fans1.nodemsg.im.TFansSameCityResp;
import com.fennelix.fans1.nodemsg.im.TFansSimpleInfo;
import com.fennelix.fans1.nodemsg.im.TGroupMemberInfo;
import com.fennelix.fans1.nodemsg.im.TGroupOwnedInfo;
import com.fennelix.fans1.nodemsg.im.TGroupProfileInfo;
import com.fennelix.fans1.nodemsg.im.TImAskAddContactReq;
import com.fennelix.fans1.nodemsg.im.TImAskAddContactResp;
import com.fennelix.fans1.nodemsg.im.TImConfirmAddContactReq;
import com.fennelix.fans1.nodemsg.im.TImConfirmAddContactResp;
import com.fennelix.fans1.nodemsg.im.TImContactRelationReq;
import com.fennelix.fans1.nodemsg.im.TImContactRelationResp;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoDelReq;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoDelResp;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoReq;
import com.fennelix.fans1.nodemsg.im.TImContactsInfoResp;
import com.fennelix.fans1.nodemsg.im.TImGroupOwnedReq;
import com.fennelix.fans1.nodemsg.im.TImGroupOwnedResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenvira.android.push.pushmsg.TNotification;
import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class ImDaoTask extends ReplyTask {

    /** A same-city fan with the VIP flag that AdapterRoundfans reads first. */
    public static class Fan extends TFansSimpleInfo {
        public int vipFlag;
    }

    /** A group of the user's with its member count, which the group list shows. */
    public static class OwnedGroup extends TGroupOwnedInfo {
        public int memberNumber;
    }

    /** Pending friend requests: the asked user's id to the ids of those who asked. */
    static final Map<String, Set<String>> asks = new HashMap<String, Set<String>>();
    /** The chat version each user's last chat list reached. */
    static final Map<String, Long> listed = new HashMap<String, Long>();

    static void start() {
    }

    @Override
    protected TMsgBody handle(int msgId, TMsgBody body) {
        switch (msgId) {
        case 1321:
            return chats((TChatsListReq) body);
        case 1323:
            return history((TChatHistoryReq) body);
        case 1341:
            return groupProfile((TChatGroupProfileReq) body);
        case 1343: {
            TChatGroupProfileSetReq req = (TChatGroupProfileSetReq) body;
            TChatGroupProfileSetResp resp = new TChatGroupProfileSetResp();
            Data.Group g = Data.groups.get(req.groupId);
            resp.respCode = g == null || !g.members.contains(req.userId) ? 401 : 200;
            if (resp.respCode == 200) {
                if (req.isNoticeSet == 0)
                    g.noticeOff.add(req.userId);
                else
                    g.noticeOff.remove(req.userId);
            }
            return resp;
        }
        case 1345:
            return groupsOf((TImGroupOwnedReq) body);
        case 1347: {
            TChatGroupAutoJoinReq req = (TChatGroupAutoJoinReq) body;
            TChatGroupAutoJoinResp resp = new TChatGroupAutoJoinResp();
            Data.User u = Data.user(req.userId);
            Data.Org org = Data.orgs.get(req.orgId);
            resp.respCode = u == null || org == null ? 401 : 200;
            if (resp.respCode == 200)
                Data.join(u, org);
            return resp;
        }
        case 1349: {
            TChatGroupQuitReq req = (TChatGroupQuitReq) body;
            TChatGroupQuitResp resp = new TChatGroupQuitResp();
            Data.User u = Data.user(req.userId);
            Data.Group g = Data.groups.get(req.groupId);
            resp.respCode = u == null || g == null || !g.members.remove(u.userId) ? 401 : 200;
            if (resp.respCode == 200) {
                u.groups.remove(g.groupId);
                g.noticeOff.remove(u.userId);
            }
            return resp;
        }
        case 1351: {
            TActivityGroupAutoJoinReq req = (TActivityGroupAutoJoinReq) body;
            TActivityGroupAutoJoinResp resp = new TActivityGroupAutoJoinResp();
            Data.User u = Data.user(req.userId);
            resp.respCode = u == null ? 401 : 200;
            if (u != null) {
                String id = "a" + req.activityId;
                Data.Group g = Data.groups.get(id);
                if (g == null) {
                    g = new Data.Group();
                    g.groupId = id;
                    g.groupName = "活动群 " + req.activityId;
                    Data.groups.put(id, g);
                }
                g.members.add(u.userId);
                u.groups.add(id);
            }
            return resp;
        }
        case 1367:
            return sameCity((TFansSameCityReq) body);
        case 1371:
            return contacts((TImContactsInfoReq) body);
        case 1373: {
            TImContactsInfoDelReq req = (TImContactsInfoDelReq) body;
            TImContactsInfoDelResp resp = new TImContactsInfoDelResp();
            Data.User o = Data.user(req.oUserId), t = Data.user(req.tUserId);
            resp.respCode = o == null || t == null ? 401 : 200;
            if (resp.respCode == 200) {
                o.friends.remove(t.userId);
                t.friends.remove(o.userId);
                asks(o.userId).remove(t.userId);
                asks(t.userId).remove(o.userId);
            }
            return resp;
        }
        case 1375: {
            TImContactRelationReq req = (TImContactRelationReq) body;
            TImContactRelationResp resp = new TImContactRelationResp();
            Data.User o = Data.user(req.oUserId);
            resp.respCode = o == null || Data.user(req.tUserId) == null ? 401 : 200;
            // 2 friends, 1 a request waits (either way), 0 none.
            if (resp.respCode == 200)
                resp.relationType = o.friends.contains(req.tUserId) ? 2
                        : asks(req.tUserId).contains(o.userId) || asks(o.userId).contains(req.tUserId) ? 1 : 0;
            return resp;
        }
        case 1377:
            return askAdd((TImAskAddContactReq) body);
        case 1379: {
            // oUserId answers the request that tUserId sent.
            TImConfirmAddContactReq req = (TImConfirmAddContactReq) body;
            TImConfirmAddContactResp resp = new TImConfirmAddContactResp();
            Data.User o = Data.user(req.oUserId), t = Data.user(req.tUserId);
            resp.respCode = o == null || t == null || !asks(o.userId).remove(t.userId) ? 401 : 200;
            if (resp.respCode == 200 && req.result == 1) {
                o.friends.add(t.userId);
                t.friends.add(o.userId);
                asks(t.userId).remove(o.userId);
            }
            return resp;
        }
        }
        return null;
    }

    private static Set<String> asks(String userId) {
        Set<String> s = asks.get(userId);
        if (s == null)
            asks.put(userId, s = new LinkedHashSet<String>());
        return s;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private TChatsListResp chats(TChatsListReq req) {
        TChatsListResp resp = new TChatsListResp();
        resp.respCode = 200;
        long since = req.reqType == 1 && listed.containsKey(req.userId) ? listed.get(req.userId) : 0;
        listed.put(req.userId, ImChats.version());
        List<ImChats.Chat> mine = new ArrayList<ImChats.Chat>();
        for (ImChats.Chat c : ImChats.chats.values())
            if (c.version > since && !c.msgs.isEmpty() && c.has(req.userId))
                mine.add(c);
        Collections.sort(mine, (a, b) -> Long.compare(b.version, a.version));
        TChatSimpleInfo[] list = new TChatSimpleInfo[mine.size()];
        for (int i = 0; i < list.length; i++) {
            ImChats.Chat c = mine.get(i);
            TChatSimpleInfo info = list[i] = new TChatSimpleInfo();
            info.chatId = c.chatId;
            info.chatLastMessage = c.lastMessage;
            info.chatUpdateTime = c.updateTime;
            if (c.isGroup()) {
                Data.Group g = Data.groups.get(c.groupId);
                info.targetId = c.groupId;
                info.chatType = 2;
                info.chatName = nz(g.groupName);
                info.chatPicUrl = nz(g.groupPicUrl);
            } else {
                Data.User other = Data.user(req.userId.equals(c.userA) ? c.userB : c.userA);
                info.targetId = other.userId;
                info.chatType = 1;
                info.chatName = nz(other.nickName());
                info.chatPicUrl = nz(other.picUrl());
            }
        }
        resp.listLength = list.length;
        resp.setChatsList(list);
        return resp;
    }

    /** Pages go back from the latest message; each page lists its messages oldest first. */
    private TChatHistoryResp history(TChatHistoryReq req) {
        TChatHistoryResp resp = new TChatHistoryResp();
        resp.chatId = req.chatId;
        ImChats.Chat c = ImChats.chats.get(req.chatId);
        if (c == null && req.reqType == 2)
            c = ImChats.chats.get("ga" + req.chatId);
        if (c != null && !c.has(req.userId)) {
            resp.respCode = 401;
            return resp;
        }
        resp.respCode = 200;
        List<ImChats.Msg> msgs = c == null ? Collections.<ImChats.Msg>emptyList() : c.msgs;
        int begin = Math.max(0, req.getBeginAt()), end = Math.max(0, msgs.size() - begin);
        int from = Math.max(0, end - 20);
        TChatHistoryInfo[] list = new TChatHistoryInfo[end - from];
        for (int i = 0; i < list.length; i++) {
            ImChats.Msg m = msgs.get(from + i);
            TChatHistoryInfo info = list[i] = new TChatHistoryInfo();
            info.userId = m.userId;
            info.nickName = nz(m.nickName);
            info.userPicUrl = nz(m.userPicUrl);
            info.chatContent = m.content;
            info.chatTime = m.time;
        }
        resp.listLength = list.length;
        resp.nextAt = from > 0 ? begin + list.length : 0;
        resp.setChatHistoryList(list);
        return resp;
    }

    private TChatGroupProfileResp groupProfile(TChatGroupProfileReq req) {
        TChatGroupProfileResp resp = new TChatGroupProfileResp();
        Data.Group g = Data.groups.get(req.groupId);
        resp.respCode = g == null ? 401 : 200;
        if (g == null)
            return resp;
        TGroupProfileInfo info = resp.groupInfo = new TGroupProfileInfo();
        info.groupId = g.groupId;
        info.memberNumber = g.members.size();
        info.memberInfoList = new TGroupMemberInfo[g.members.size()];
        int i = 0;
        for (String id : g.members) {
            Data.User u = Data.user(id);
            TGroupMemberInfo m = info.memberInfoList[i++] = new TGroupMemberInfo();
            m.userId = id;
            m.nickName = u == null ? "" : nz(u.nickName());
            m.userPicUrl = u == null ? "" : nz(u.picUrl());
        }
        info.isNoticeSet = g.noticeOff.contains(req.userId) ? 0 : 1;
        return resp;
    }

    private TImGroupOwnedResp groupsOf(TImGroupOwnedReq req) {
        TImGroupOwnedResp resp = new TImGroupOwnedResp();
        Data.User u = Data.user(req.userId);
        resp.respCode = u == null ? 401 : 200;
        List<OwnedGroup> list = new ArrayList<OwnedGroup>();
        if (u != null)
            for (String id : u.groups) {
                Data.Group g = Data.groups.get(id);
                if (g == null)
                    continue;
                OwnedGroup o = new OwnedGroup();
                o.groupId = g.groupId;
                o.groupName = nz(g.groupName);
                o.groupPicUrl = nz(g.groupPicUrl);
                o.groupSlogan = nz(g.groupSlogan);
                o.memberNumber = g.members.size();
                list.add(o);
            }
        resp.listLength = list.size();
        resp.setgroupList(list.toArray(new OwnedGroup[0]));
        return resp;
    }

    /** Metres between two points on the earth (haversine). */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return (int) Math.round(2 * 6378137.0 * Math.asin(Math.sqrt(a)));
    }

    /** Fills the card fields that the contact and fan lists share. */
    private static <T extends TFansSimpleInfo> T card(T f, Data.User u) {
        JSONObject p = u.profile, x = u.ext;
        f.userID = u.userId;
        f.nickName = nz(u.nickName());
        f.userPicUrl = nz(u.picUrl());
        f.sex = p.getIntValue("sex");
        f.birth = nz(p.getString("birth"));
        f.city = nz(p.getString("city"));
        f.signature = nz(p.getString("signature"));
        f.favoriteTeam = nz(x.getString("favoriteTeam"));
        f.favoriteClub = nz(x.getString("favoriteClub"));
        f.favoritePlayer = nz(x.getString("favoritePlayer"));
        f.userLevel = SystemTask.level(u.userId);
        return f;
    }

    private TFansSameCityResp sameCity(TFansSameCityReq req) {
        TFansSameCityResp resp = new TFansSameCityResp();
        resp.respCode = 200;
        final Data.User me = Data.user(req.userId);
        String city = req.cityCode != null && !req.cityCode.trim().isEmpty() ? req.cityCode
                : me == null ? null : me.profile.getString("cityCode");
        List<Fan> fans = new ArrayList<Fan>();
        for (Data.User u : Data.users.values()) {
            if (!u.located || u == me || city == null || !city.equals(u.profile.getString("cityCode")))
                continue;
            Fan f = card(new Fan(), u);
            f.vipFlag = u.profile.getIntValue("vipFlag");
            // 0 hides the distance in the UI: only a located requester gets one (1 m at least).
            f.distance = me != null && me.located
                    ? Math.max(1, distance(me.latitude, me.longitude, u.latitude, u.longitude)) : 0;
            fans.add(f);
        }
        Collections.sort(fans, (a, b) -> Integer.compare(a.distance, b.distance));
        int begin = req.getBeginAt(), end = begin < 0 ? 0 : Math.min(fans.size(), begin + 20);
        List<Fan> page = begin < 0 || begin >= end ? Collections.<Fan>emptyList() : fans.subList(begin, end);
        resp.fansList = page.toArray(new Fan[0]);
        resp.listLength = page.size();
        resp.setNextBeginAt(end < fans.size() ? end : 0);
        return resp;
    }

    /** Friends, pages of TContactsInfoList.MAX_CONTACTS_LEN (the UI reads the first page only). */
    private TImContactsInfoResp contacts(TImContactsInfoReq req) {
        TImContactsInfoResp resp = new TImContactsInfoResp();
        Data.User u = Data.user(req.userID);
        resp.respCode = u == null ? 401 : 200;
        if (u == null)
            return resp;
        List<String> ids = new ArrayList<String>(u.friends);
        int begin = Math.max(0, req.getBeginAt());
        int end = Math.min(ids.size(), begin + TContactsInfoList.MAX_CONTACTS_LEN);
        List<TContactsInfo> list = new ArrayList<TContactsInfo>();
        for (int i = begin; i < end; i++) {
            Data.User f = Data.user(ids.get(i));
            if (f == null)
                continue;
            // The same card, as the contact class that has the same fields.
            list.add(JSON.parseObject(JSON.toJSONString(card(new TFansSimpleInfo(), f)), TContactsInfo.class));
        }
        resp.contactsInfoList = new TContactsInfoList();
        resp.contactsInfoList.listLength = list.size();
        resp.contactsInfoList.contactsInfo = list.toArray(new TContactsInfo[0]);
        resp.setNextBeginAt(end < ids.size() ? end : 0);
        return resp;
    }

    private TImAskAddContactResp askAdd(TImAskAddContactReq req) {
        TImAskAddContactResp resp = new TImAskAddContactResp();
        Data.User o = Data.user(req.oUserId), t = Data.user(req.tUserId);
        resp.respCode = o == null || t == null || o == t ? 401 : 200;
        if (resp.respCode != 200 || o.friends.contains(t.userId))
            return resp;
        asks(t.userId).add(o.userId);
        TNotification n = new TNotification();
        n.notifyType = 1;
        n.notifyId = "f" + o.userId + "-" + t.userId;
        n.oUserId = o.userId;
        n.oNickName = nz(o.nickName());
        n.oUserPicUrl = nz(o.picUrl());
        n.tUserId = t.userId;
        n.alert = n.oNickName + " 请求加您为好友";
        n.formatAlert = n.alert;
        ImTask.push(t.userId, n);
        return resp;
    }
}
