/*
 * Part of the replacement server (stubs/): the account task (taskLogAddr 1500). It keeps the
 * users in Data.users: register, name check, login and passwords (the MD5 hex the app sends, kept
 * as sent), profile and ext profile (only the fields the translator flagged in optionSet),
 * portrait, location, the global notice option, simple statistics and third-party accounts.
 */
package stubserver;

import com.fennelix.fans1.nodemsg.account.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.fenvira.core.msgbus.nodemsgdef.TMsgBody;

public class AccountTask extends ReplyTask {

    /** Seconds until the app should report its position again (1528). */
    static final int LOC_UPDATE_PERIOD = 300;

    private static int nextId = 10001;
    /** "thirdPartyType:openID" to userId. */
    private static final Map<String, String> thirdParty = new HashMap<String, String>();
    /** accountType: 0 for a local account, else the third-party type it was made with. */
    private static final Map<String, Integer> accountType = new HashMap<String, Integer>();
    /** isGlobalNoticeSet per user; 1 (on) until the user sets it. */
    private static final Map<String, Integer> globalNotice = new HashMap<String, Integer>();
    /** The day of each user's last login. */
    private static final Map<String, LocalDate> lastLogin = new HashMap<String, LocalDate>();
    /** Users who saved their profile once (infoState 1). */
    private static final Map<String, Integer> infoState = new HashMap<String, Integer>();

    /** The profile with the points and VIP flag that the fan card reads (FansCardActivity.fill). */
    public static class Profile extends TProfileResp {
        public int points, vipFlag;
    }

    static void start() {
    }

    /** Whether the user wants notices at all (isGlobalNoticeSet). */
    public static boolean noticeOn(String userId) {
        Integer on = globalNotice.get(userId);
        return on == null || on != 0;
    }

    static Data.User newUser(String userName, String nickName, String cryptPasswd, int type) {
        while (Data.users.containsKey(String.valueOf(nextId)))
            nextId++;
        Data.User u = new Data.User();
        u.userId = String.valueOf(nextId++);
        u.userName = userName;
        u.cryptPasswd = cryptPasswd;
        u.profile.put("nickName", nickName);
        Data.users.put(u.userId, u);
        accountType.put(u.userId, type);
        SystemTask.addPoints(u, 50);
        return u;
    }

    /** The day's login point, once a day. */
    static void loggedIn(Data.User u) {
        if (!LocalDate.now().equals(lastLogin.put(u.userId, LocalDate.now())))
            SystemTask.addPoints(u, 1);
    }

    static Data.User byName(String userName) {
        for (Data.User u : Data.users.values())
            if (userName != null && userName.equals(u.userName))
                return u;
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    @Override
    protected TMsgBody handle(int msgId, TMsgBody body) throws Exception {
        switch (msgId) {
        case 1501: {
            TAccountLoginReq req = (TAccountLoginReq) body;
            TAccountLoginResp resp = new TAccountLoginResp();
            Data.User u = byName(req.userName);
            resp.respCode = u != null && req.cryptPasswd.equals(u.cryptPasswd) ? 200 : 401;
            if (resp.respCode == 200) {
                resp.userID = u.userId;
                resp.nickName = u.nickName();
                loggedIn(u);
            }
            return resp;
        }
        case 1503: {
            TAccountRegisterReq req = (TAccountRegisterReq) body;
            TAccountRegisterResp resp = new TAccountRegisterResp();
            resp.respCode = byName(req.userName) == null ? 200 : 401;
            if (resp.respCode == 200)
                resp.userID = newUser(req.userName, req.nickName, req.cryptPasswd, 0).userId;
            return resp;
        }
        case 1505: {
            TAccountVerifyResp resp = new TAccountVerifyResp();
            resp.respCode = byName(((TAccountVerifyReq) body).userName) == null ? 200 : 401;
            return resp;
        }
        case 1507: {
            TPasswdModifyReq req = (TPasswdModifyReq) body;
            TPasswdModifyResp resp = new TPasswdModifyResp();
            Data.User u = Data.user(req.userID);
            resp.respCode = u != null && req.oldPasswd.equals(u.cryptPasswd) ? 200 : 401;
            if (resp.respCode == 200)
                u.cryptPasswd = req.newPasswd;
            return resp;
        }
        case 1509: {
            // No mail leaves this server: the reset is accepted for a registered address only.
            String email = ((TPasswdResetReq) body).email.trim();
            TPasswdResetResp resp = new TPasswdResetResp();
            resp.respCode = 401;
            for (Data.User u : Data.users.values())
                if (email.equalsIgnoreCase(u.userName) || email.equalsIgnoreCase(u.profile.getString("email")))
                    resp.respCode = 200;
            return resp;
        }
        case 1511:
            return profileModify((TProfileModifyReq) body);
        case 1513:
            return profile(Data.user(((TProfileReq) body).userID));
        case 1515:
            return statistics(Data.user(((TSimpleStatisticsReq) body).userID));
        case 1517:
            return thirdPartyLogin((TLoginByThirdPartyReq) body);
        case 1519: {
            TRegisterByThirdPartyReq req = (TRegisterByThirdPartyReq) body;
            TRegisterByThirdPartyResp resp = new TRegisterByThirdPartyResp();
            Data.User u = Data.user(req.userID), other = byName(req.userName);
            resp.respCode = u != null && (other == null || other == u) ? 200 : 401;
            if (resp.respCode == 200) {
                u.userName = req.userName;
                u.cryptPasswd = req.cryptPasswd;
                u.profile.put("nickName", req.nickName);
                resp.setUserID(u.userId);
            }
            return resp;
        }
        case 1521: {
            Data.User u = Data.user(((TExtProfileReq) body).userID);
            TExtProfileResp resp = u == null ? new TExtProfileResp() : u.ext.toJavaObject(TExtProfileResp.class);
            resp.respCode = u == null ? 401 : 200;
            if (u != null)
                resp.userLevel = SystemTask.level(u.userId);
            return resp;
        }
        case 1523:
            return extProfileModify((TExtProfileModifyReq) body);
        case 1525: {
            TPortraitUpdateReq req = (TPortraitUpdateReq) body;
            TPortraitUpdateResp resp = new TPortraitUpdateResp();
            Data.User u = Data.user(req.userId);
            resp.respCode = u != null && !blank(req.userPicUrl) ? 200 : 401;
            if (resp.respCode == 200) {
                if (blank(u.picUrl()))
                    SystemTask.addPoints(u, 50);
                u.profile.put("userPicUrl", req.userPicUrl);
            }
            return resp;
        }
        case 1527: {
            TUserLocUpdateReq req = (TUserLocUpdateReq) body;
            TUserLocUpdateResp resp = new TUserLocUpdateResp();
            Data.User u = Data.user(req.userID);
            resp.respCode = u == null ? 401 : 200;
            if (u != null) {
                u.latitude = req.latitude;
                u.longitude = req.longitude;
                u.located = true;
                resp.updatePeriod = LOC_UPDATE_PERIOD;
            }
            return resp;
        }
        case 1529: {
            TThirdPartyCheckReq req = (TThirdPartyCheckReq) body;
            TThirdPartyCheckResp resp = new TThirdPartyCheckResp();
            Data.User u = Data.user(thirdParty.get(req.thirdPartyType + ":" + req.openID));
            resp.respCode = u == null ? 401 : 200;
            if (u != null) {
                resp.setUserID(u.userId);
                resp.setAccountType(accountType.getOrDefault(u.userId, 0));
                resp.loginStatus = 1;
            }
            return resp;
        }
        case 1531: {
            TUserOptionSetQueryReq req = (TUserOptionSetQueryReq) body;
            TUserOptionSetQueryResp resp = new TUserOptionSetQueryResp();
            resp.respCode = Data.user(req.userId) == null ? 401 : 200;
            resp.isGlobalNoticeSet = noticeOn(req.userId) ? 1 : 0;
            return resp;
        }
        case 1533: {
            TUserOptionSetModifyReq req = (TUserOptionSetModifyReq) body;
            TUserOptionSetModifyResp resp = new TUserOptionSetModifyResp();
            resp.respCode = Data.user(req.userId) == null ? 401 : 200;
            if (resp.respCode == 200)
                globalNotice.put(req.userId, req.isGlobalNoticeSet != 0 ? 1 : 0);
            return resp;
        }
        }
        return null;
    }

    /** Stores the fields whose optionSet bit the translator set (non-blank text, non-zero numbers). */
    private TProfileModifyResp profileModify(TProfileModifyReq r) {
        TProfileModifyResp resp = new TProfileModifyResp();
        Data.User u = Data.user(r.userID);
        resp.respCode = u == null ? 401 : 200;
        if (u == null)
            return resp;
        String[] names = { "nickName", "sex", "email", "mobile", "city", "cityCode", "address", "hometown", "job",
                "company", "birth", "idType", "identification", "trueName", "signature", "school", "skill", "interest" };
        Object[] values = { r.nickName, r.sex, r.email, r.mobile, r.city, r.cityCode, r.address, r.hometown, r.job,
                r.company, r.birth, r.idType, r.identification, r.trueName, r.signature, r.school, r.skill, r.interest };
        for (int i = 0; i < names.length; i++)
            if ((r.optionSet & (1 << i)) != 0)
                u.profile.put(names[i], values[i] instanceof String ? ((String) values[i]).trim() : values[i]);
        if (infoState.put(u.userId, 1) == null)
            SystemTask.addPoints(u, 100);
        return resp;
    }

    private TExtProfileModifyResp extProfileModify(TExtProfileModifyReq r) {
        TExtProfileModifyResp resp = new TExtProfileModifyResp();
        Data.User u = Data.user(r.userID);
        resp.respCode = u == null ? 401 : 200;
        if (u == null)
            return resp;
        String[] names = { "yearBeFans", "positionToPlay", "favoriteTeam", "favoriteClub", "favoritePlayer",
                "favoriteReason", "wonderfulMemory", "wordsToFond", "wordsToFans" };
        Object[] values = { r.yearBeFans, r.positionToPlay, r.favoriteTeam, r.favoriteClub, r.favoritePlayer,
                r.favoriteReason, r.wonderfulMemory, r.wordsToFond, r.wordsToFans };
        for (int i = 0; i < names.length; i++)
            if ((r.optionSet & (1 << i)) != 0)
                u.ext.put(names[i], values[i] instanceof String ? ((String) values[i]).trim() : values[i]);
        return resp;
    }

    private TProfileResp profile(Data.User u) throws Exception {
        if (u == null) {
            TProfileResp resp = new TProfileResp();
            resp.respCode = 401;
            return resp;
        }
        Profile resp = u.profile.toJavaObject(Profile.class);
        // Text the user never set goes out as "", so that the screens show nothing rather than fail.
        for (Field f : TProfileResp.class.getFields())
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers()) && f.get(resp) == null)
                f.set(resp, "");
        resp.respCode = 200;
        resp.userName = u.userName == null ? "" : u.userName;
        resp.accountType = accountType.getOrDefault(u.userId, 0);
        resp.infoState = infoState.getOrDefault(u.userId, 0);
        resp.positiveEnergyScore = SystemTask.points(u.userId);
        resp.latitude = u.latitude;
        resp.longitude = u.longitude;
        resp.points = resp.positiveEnergyScore;
        return resp;
    }

    private TSimpleStatisticsResp statistics(Data.User u) {
        TSimpleStatisticsResp resp = new TSimpleStatisticsResp();
        resp.respCode = u == null ? 401 : 200;
        if (u == null)
            return resp;
        resp.nickName = u.nickName();
        resp.positiveEnergyScore = SystemTask.points(u.userId);
        resp.friendsCounter = u.friends.size();
        for (Integer orgId : u.orgs) {
            Data.Org org = Data.orgs.get(orgId);
            if (org != null && org.orgType == 1)
                resp.fansclubJoinCounter++;
            else if (org != null && org.orgType == 2)
                resp.teamJoinCounter++;
        }
        return resp;
    }

    private TLoginByThirdPartyResp thirdPartyLogin(TLoginByThirdPartyReq req) {
        String key = req.thirdPartyType + ":" + req.openID;
        Data.User u = Data.user(thirdParty.get(key));
        if (u == null) {
            u = newUser(null, blank(req.nickName) ? "球迷" + nextId : req.nickName.trim(), null, req.thirdPartyType);
            thirdParty.put(key, u.userId);
        }
        loggedIn(u);
        TLoginByThirdPartyResp resp = new TLoginByThirdPartyResp();
        resp.respCode = 200;
        resp.setUserID(u.userId);
        resp.setAccountType(accountType.getOrDefault(u.userId, 0));
        return resp;
    }
}
