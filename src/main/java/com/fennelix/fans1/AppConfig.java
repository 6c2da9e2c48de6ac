/*
 * Wraps one private SharedPreferences file, chosen by the constructor, with typed getters and
 * setters for account, login, location and notification settings. Every write goes through a
 * single Editor created in the constructor and is committed immediately, so the value is on disk
 * when the call returns. The generic put methods return the commit result, while the named setters
 * discard it. Each getter supplies its own default for an unset key, and clear wipes the whole
 * file so that every getter falls back to those defaults.
 */
package com.fennelix.fans1;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    /**
     * Reads go through sp, and all writes go through the one editor obtained from it.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * These are public key names. Because the put methods accept any key, storing a value of
     * another type under one of them makes the matching typed getter throw ClassCastException.
     */
    public final static String USER_ID = "userId";
    public final static String USER_ACCOUNT = "userAccount";
    public final static String USER_PASSWORD = "password";
    public final static String LOCATION = "location";
    public final static String RANGE = "range";
    public static final String FIRSTLOGIN = "firstlogin";
    public static final String ACCOUNTINFO = "accountInfo";
    private final static String AUTOLOGIN = "autologin";
    public final static String IFSOUND = "ifsound";
    public final static String IFVIBRATE = "ifvibrate";
    public final static String ALERT_ORDERMSG = "alert_ordermsg";
    public final static String ALERT_PUSHMSG = "alert_pushmsg";
    public final static String ALERT_PASSEDMISSION = "alert_passedmission";
    public final static String ALERT_PASSEDXFISHING = "alert_passedxfishing";
    public final static String ALERT_NEWMSG = "alert_newmsg";
    /**
     * Both sound keys hold strings, and their getters return the same fixed numeric string when
     * the key is unset.
     */
    public final static String ALERT_SOUND_ID = "alert_sound_id";
    public final static String ALERT_SOUND = "alert_sound";
    private final static String CHANNELID = "channelid";
    private final static String NICKNAME = "nickname";
    private final static String REMEMBERPW = "rememberpw";

    // 第三方登录 和普通登陆用
    private final static String THIRDPARTY_TYPE = "thirdparty_type";
    /**
     * Key openId is used by setUserOpenId. setOpenId writes OpenId instead, and because keys are
     * case-sensitive these are two separate entries.
     */
    private final static String OPENID = "openId";

    // 是否需要填入球迷卡
    private final static String IS_NEED_FANS_CARD = "need_fans_card";

    /**
     * tableName selects the preferences file, so two instances built with the same name read and
     * write the same data.
     */
    public AppConfig(Context context, String tableName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * 设置是否需要填入球迷卡
     *
     * @param isNeedFansCard
     */
    public void setIsNeedFansCard(boolean isNeedFansCard) {
        editor.putBoolean(IS_NEED_FANS_CARD, isNeedFansCard);
        editor.commit();
    }

    /**
     * 是否需要填入球迷卡
     */
    public boolean getIsNeedFansCard() {
        // An unset key reads as true until setIsNeedFansCard(false) is committed.
        return sp.getBoolean(IS_NEED_FANS_CARD, true);
    }

    /**
     * 将是否第一次登录保存到配置文件
     */
    public void setFirstLogin(boolean FirstLogin) {
        editor.putBoolean(FIRSTLOGIN, FirstLogin);
        editor.commit();
    }

    /**
     * 将用户ID保存到配置文件
     */
    public void setUserId(String userId) {
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public void setUserAccount(String userAccount) {
        editor.putString(USER_ACCOUNT, userAccount);
        editor.commit();
    }

    public void setUserOpenId(String userOpenId) {
        editor.putString(OPENID, userOpenId);
        editor.commit();
    }

    public String getUserOpenId() {
        return sp.getString(OPENID, "");
    }

    /**
     * 将用户账号密码保存到配置文件
     */
    public void setUserPassword(String password) {
        editor.putString(USER_PASSWORD, password);
        editor.commit();
    }

    /**
     * 将用户地址保存到配置文件
     */
    public void setUserLocation(String latlon) {
        editor.putString(LOCATION, latlon);
        editor.commit();
    }

    /**
     * 将用户搜索范围保存到配置文件
     */
    public void setUserSearchRange(int range) {
        editor.putInt(RANGE, range);
        editor.commit();
    }

    /**
     * 设置提示声保存到配置文件
     *
     * @param alertsound
     */
    public void setAlertSound(String alertsound) {
        editor.putString(ALERT_SOUND, alertsound);
        editor.commit();
    }

    /**
     * 设置提示声编号保存到配置文件
     *
     * @param id
     */
    public void setAlertSoundID(String id) {
        editor.putString(ALERT_SOUND_ID, id);
        editor.commit();
    }

    /**
     * 设置是否开启声音保存到配置文件
     *
     * @param ifsound
     */
    public void setIfSound(boolean ifsound) {
        editor.putBoolean(IFSOUND, ifsound);
        editor.commit();
    }

    /**
     * 设置是否开启震动保存到配置文件
     *
     * @param ifvibrate
     */
    public void setIfVibrate(boolean ifvibrate) {
        editor.putBoolean(IFVIBRATE, ifvibrate);
        editor.commit();
    }

    /**
     * 设置是否接收订单消息推送
     *
     * @param ifalertordermsg
     */
    public void setIfAlertOrderMsg(boolean ifalertordermsg) {
        editor.putBoolean(ALERT_ORDERMSG, ifalertordermsg);
        editor.commit();
    }

    /**
     * 设置是否接收推送分享
     *
     * @param ifalertpushtmsg
     */
    public void setIfAlertPushMsg(boolean ifalertpushtmsg) {
        editor.putBoolean(ALERT_PUSHMSG, ifalertpushtmsg);
        editor.commit();
    }

    /**
     * 设置是否接收审核通过任务消息
     *
     * @param ifalertpassedmission
     */
    public void setIfAlertPassedMission(boolean ifalertpassedmission) {
        editor.putBoolean(ALERT_PASSEDMISSION, ifalertpassedmission);
        editor.commit();
    }

    /**
     * 设置是否接收中奖通知
     *
     * @param ifalertpassedxfishing
     */
    public void setIfAlertPassedXfishing(boolean ifalertpassedxfishing) {
        editor.putBoolean(ALERT_PASSEDXFISHING, ifalertpassedxfishing);
        editor.commit();
    }

    /**
     * 设置是否接收红点 新私信
     *
     * @param ifalertnewmsg
     */
    public void setIfAlertNewMsg(boolean ifalertnewmsg) {
        editor.putBoolean(ALERT_NEWMSG, ifalertnewmsg);
        editor.commit();
    }

    /**
     * 设置用户头像
     *
     * @param userpic
     */
    public void setUserPic(String userpic) {
        // The literal key pic is not one of the constants, so getUserPic must use exactly the same
        // spelling.
        editor.putString("pic", userpic);
        editor.commit();
    }

    public String getUserPic() {
        return sp.getString("pic", "");
    }

    /**
     * 设置城市
     *
     * @param city
     */
    public void setcity(String city) {
        // Stored under the literal key city, which is separate from the constants above.
        editor.putString("city", city);
        editor.commit();
    }

    public String getcity() {
        // An unset city reads as the string 010.
        return sp.getString("city", "010");
    }

    /**
     * 是否第三方登录
     *
     * @param thirdParty
     */
    public void setThirdParty(boolean thirdParty) {
        // A boolean stored under ThirdParty, separate from the int that setThirdPartyType stores
        // under thirdparty_type.
        editor.putBoolean("ThirdParty", thirdParty);
        editor.commit();
    }

    public boolean getThirdParty() {
        return sp.getBoolean("ThirdParty", false);
    }

    public void setOpenId(String openId) {
        // Stored under OpenId, not under the openId key that getUserOpenId reads.
        editor.putString("OpenId", openId);
        editor.commit();
    }

    public String getOpenId() {
        return sp.getString("OpenId", "");
    }

    /**
     * 获取用户ID
     */
    public String getUserId() {
        // User id, account and password all read as an empty string when unset, so callers test
        // for empty rather than null.
        return sp.getString(USER_ID, "");
    }

    /**
     * 获取用户账号
     */
    public String getUserAccount() {
        return sp.getString(USER_ACCOUNT, "");
    }

    /**
     * 获取用户密码
     */
    public String getUserPassword() {
        return sp.getString(USER_PASSWORD, "");
    }

    /**
     * 获取地址
     */
    public String getUserLocation() {
        // An unset location reads as the string -1,-1.
        return sp.getString(LOCATION, "-1,-1");
    }

    /**
     * 获取搜索范围
     */
    public int getUserSearchRange() {
        // An unset range reads as 2.
        return sp.getInt(RANGE, 2);
    }

    /**
     * 获取第一次登陆
     */
    public boolean getFirstLogin() {
        // An unset key reads as true, so a missing or cleared file counts as a first login until
        // false is stored.
        return sp.getBoolean(FIRSTLOGIN, true);
    }

    /**
     * 获取提示声
     */
    public String getAlertSound() {
        // An unset key returns a fixed numeric string, the same one getAlertSoundID returns.
        return sp.getString(ALERT_SOUND, "2131099648");
    }

    /**
     * 获取提示声编号
     */
    public String getAlertSoundID() {
        return sp.getString(ALERT_SOUND_ID, "2131099648");
    }

    /**
     * 是否开启声音
     */
    public boolean getIfSound() {
        // The sound, vibrate and alert toggles all default to true, so each one stays on until
        // false is stored.
        return sp.getBoolean(IFSOUND, true);
    }

    /**
     * 是否开启震动
     */
    public boolean getIfVibrate() {
        return sp.getBoolean(IFVIBRATE, true);
    }

    /**
     * 是否推送订单消息
     */
    public boolean getIfAlertOrderMsg() {
        return sp.getBoolean(ALERT_ORDERMSG, true);
    }

    /**
     * 是否接收推送广播
     */
    public boolean getIfAlertPushMsg() {
        return sp.getBoolean(ALERT_PUSHMSG, true);
    }

    /**
     * 是否接收审核通过任务通知
     */
    public boolean getIfAlertPassedMission() {
        return sp.getBoolean(ALERT_PASSEDMISSION, true);
    }

    /**
     * 是否接收中奖通知
     */
    public boolean getIfAlertPassedXfishing() {
        return sp.getBoolean(ALERT_PASSEDXFISHING, true);
    }

    /**
     * 是否接收新私信
     */
    public boolean getIfAlertNewMsg() {
        return sp.getBoolean(ALERT_NEWMSG, true);
    }

    /**
     * 保存字符串类型的键值
     *
     * @param key   键
     * @param value 值
     * @return true 表示成功 false 表示失败
     */
    public boolean putString(String key, String value) {
        // Returns the result of commit, which is true when the write reached persistent storage.
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 保存int类型的键值
     *
     * @param key   键
     * @param value 值
     * @return true 表示成功 false 表示失败
     */
    public boolean putInt(String key, int value) {
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 保存boolean类型的键值
     *
     * @param key   键
     * @param value 值
     * @return true 表示成功 false 表示失败
     */
    public boolean putBool(String key, boolean value) {
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 保存float类型的键值
     *
     * @param key   键
     * @param value 值
     * @return true 表示成功 false 表示失败
     */
    public boolean putFloat(String key, Float value) {
        // putFloat unboxes value, so a null value throws NullPointerException before anything is
        // stored.
        editor.putFloat(key, value);
        return editor.commit();
    }

    public boolean get(String key) {
        return false;
    }

    /**
     * The autologin and rememberpw keys are private, so only these methods and clear change them;
     * both read as false when unset.
     */
    public void setAutoLogin(boolean autologin) {
        editor.putBoolean(AUTOLOGIN, autologin);
        editor.commit();
    }

    public void setRememberPW(boolean rememberpw) {
        editor.putBoolean(REMEMBERPW, rememberpw);
        editor.commit();
    }

    public boolean getRememberPW() {
        return sp.getBoolean(REMEMBERPW, false);
    }

    public boolean getAutoLogin() {
        return sp.getBoolean(AUTOLOGIN, false);
    }

    /**
     * Channel id and nickname read as an empty string when unset.
     */
    public void setUserChannelId(String userChannelId) {
        editor.putString(CHANNELID, userChannelId);
        editor.commit();
    }

    public String getUserChannelid() {
        return sp.getString(CHANNELID, "");
    }

    public void setUserNickName(String nickName) {
        editor.putString(NICKNAME, nickName);
        editor.commit();
    }

    public String getUserNickName() {
        return sp.getString(NICKNAME, "");
    }

    /**
     * 保存第三方登陆类型
     *
     * @param thirdPartyType
     */
    public void setThirdPartyType(int thirdPartyType) {
        // Any int is stored unchecked, and an unset type reads as 0.
        editor.putInt(THIRDPARTY_TYPE, thirdPartyType);
        editor.commit();
    }

    /**
     * 获取第三方登陆类型
     */
    public int getThirdPartyType() {
        return sp.getInt(THIRDPARTY_TYPE, 0);
    }

    /**
     * Removes every key in this file, including notification choices, then commits. After that,
     * each getter returns its default.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }
}
