/*
 * One test checks the points total and level on a user's fan card after a scripted series of
 * actions. Each action is sent straight to the stub server through Wait.call, Wait.post or the
 * portrait upload client, not through screens. The trailing comments give each action's points and
 * limit. Each limited action is done twice, so the expected total only holds if the server counts
 * it once: 50 + 1 + 100 + 50 + 5 + 2 + 1 = 209. FansCardActivity must then show 209 points and
 * level Lv1球童.
 */
package com.fennelix.fans1.jobs;

import static com.fennelix.fans1.Wait.call;
import static com.fennelix.fans1.Wait.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennelix.fans1.R;
import com.fennelix.fans1.StubServerProcess;
import com.fennelix.fans1.Wait;
import com.fennelix.fans1.nodemsg.account.TAccountLoginReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.account.TProfileModifyReq;
import com.fennelix.fans1.nodemsg.org.TOrgIdInfo;
import com.fennelix.fans1.nodemsg.topic.TPublishPlaceInfo;
import com.fennelix.fans1.nodemsg.topic.TTopicPraiseReq;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishInfo;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishReq;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishResp;
import com.fennelix.fans1.ui.friend.FansCardActivity;

import org.fenvira.plugin.pa.httpclientsyn.media.portrait.UploadPortraitClient;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Points and levels by the rules that InstructionActivity tells the user. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndLevelsTest {

    /**
     * A fixed cryptPasswd used for every account in this class, sent as is in both registration
     * and login requests.
     */
    private static final String PASSWORD = "e14fcd72fc01736928c70c08a0328de5";

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    /**
     * Returns the new user's id from the registration response; the tests use that id, not the
     * name, to refer to the user.
     */
    private static String register(String name, String nick) {
        TAccountRegisterReq reg = new TAccountRegisterReq();
        reg.userName = name;
        reg.nickName = nick;
        reg.cryptPasswd = PASSWORD;
        return ((TAccountRegisterResp) call(reg)).userID;
    }

    private static String text(FansCardActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRuleCountsOnceWhereItSaysSoAndTheLevelFollowsThePoints() throws Exception {
        // The nick suffix is nanoTime mod 10000, so it stays at most four digits; for example, a
        // nanoTime ending in 12345 gives 积分2345.
        String name = "p" + System.nanoTime() + "@fans.example", nick = "积分" + System.nanoTime() % 10000;
        String me = register(name, nick);                                  // 50
        // Each limited action runs twice. Login counts once a day, and the card and avatar count
        // only the first time, so the second pass must add nothing.
        for (int i = 0; i < 2; i++) {
            TAccountLoginReq login = new TAccountLoginReq();               // 1, once a day
            login.userName = name;
            login.cryptPasswd = PASSWORD;
            call(login);
            TProfileModifyReq card = new TProfileModifyReq();              // 100, the first card
            card.userID = me;
            card.nickName = nick;
            card.birth = "19900315";
            call(card);
            byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 };  // 50, the first avatar
            // The upload client returns the server's status as a string, checked on both passes.
            assertEquals("200", new UploadPortraitClient().uploadPortrait(
                    "http://api.sample-host.example:8001/account/portraitupdate", me, jpeg));
        }
        TTopicPublishInfo t = new TTopicPublishInfo();                    // 5
        t.creatorId = me;
        t.subject = "积分话题";
        t.topicContent = "内容";
        t.publishPlace = new TPublishPlaceInfo();
        // listLength is kept equal to the length of placeList, which holds one place with orgId 1.
        t.publishPlace.listLength = 1;
        t.publishPlace.placeList = new TOrgIdInfo[] { new TOrgIdInfo() };
        t.publishPlace.placeList[0].orgId = 1;
        TTopicPublishReq topic = new TTopicPublishReq();
        topic.topicPublishInfo = t;
        // The returned topicId is what the praise requests below point at.
        String topicId = ((TTopicPublishResp) call(topic)).topicId;
        // The comment is sent as raw JSON to the publish path through Wait.post, with no typed
        // request class.
        JSONObject comment = new JSONObject();                             // 2
        comment.put("commentInfo", new JSONObject().fluentPut("targetType", 1).fluentPut("targetId", "1")
                .fluentPut("writerId", me).fluentPut("commentContent", "好球"));
        assertEquals(200, JSON.parseObject(post("/system/comment/publish", comment)).getIntValue("respCode"));
        // Praise comes from a second account. Its two praises on the same topic must add only 1
        // point to the topic's author.
        String fan = register("q" + System.nanoTime() + "@fans.example", "点赞的");
        for (int i = 0; i < 2; i++) {
            TTopicPraiseReq praise = new TTopicPraiseReq();               // 1, once per user
            praise.userId = fan;
            praise.topicId = topicId;
            call(praise);
        }

        Intent i = new Intent(RuntimeEnvironment.getApplication(), FansCardActivity.class);
        // The card is opened for this user's id with an empty url extra.
        i.putExtra("id", me);
        i.putExtra("url", "");
        FansCardActivity card = Robolectric.buildActivity(FansCardActivity.class, i).setup().get();
        // The failure message shows the points and level actually shown. The wait needs both
        // values at once, because the card may fill them in after loading.
        assertTrue(text(card, R.id.t_point) + " " + text(card, R.id.t_level),
                Wait.until(() -> "209".equals(text(card, R.id.t_point)) && "Lv1球童".equals(text(card, R.id.t_level))));
    }
}
