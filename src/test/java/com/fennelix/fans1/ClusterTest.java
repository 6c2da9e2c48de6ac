/*
 * Runs app requests against a two-node cluster started once for the class: a front node and a back
 * node that both register with a separate MR process, each request crossing from front to back and
 * its answer returning. The first test checks the MR log for both registrations, then that a login
 * finds the account a registration created. The second sends one request of each message family,
 * feeds returned ids into follow-up requests and checks the values come back, ending with two
 * plain JSON posts.
 */
package com.fennelix.fans1;

import static com.fennelix.fans1.Wait.call;
import static com.fennelix.fans1.Wait.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennelix.fans1.nodemsg.account.TAccountLoginReq;
import com.fennelix.fans1.nodemsg.account.TAccountLoginResp;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.activity.TActivityDetailInfo;
import com.fennelix.fans1.nodemsg.activity.TActivityDetailReq;
import com.fennelix.fans1.nodemsg.activity.TActivityDetailResp;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishInfo;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishReq;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupAutoJoinReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupAutoJoinResp;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileReq;
import com.fennelix.fans1.nodemsg.im.TChatGroupProfileResp;
import com.fennelix.fans1.nodemsg.im.TImBindReq;
import com.fennelix.fans1.nodemsg.im.TImBindResp;
import com.fennelix.fans1.nodemsg.org.TFansClubDetailReq;
import com.fennelix.fans1.nodemsg.org.TFansClubDetailResp;
import com.fennelix.fans1.nodemsg.org.TOrgIdInfo;
import com.fennelix.fans1.nodemsg.system.TSystemFeedbackReq;
import com.fennelix.fans1.nodemsg.system.TSystemFeedbackResp;
import com.fennelix.fans1.nodemsg.topic.TPublishPlaceInfo;
import com.fennelix.fans1.nodemsg.topic.TTopicListFetchReq;
import com.fennelix.fans1.nodemsg.topic.TTopicListFetchResp;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishInfo;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishReq;
import com.fennelix.fans1.nodemsg.topic.TTopicPublishResp;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cluster configuration (its own Maven execution): every framework request of the app goes
 * from the front node through the MR stand-in to the back node in the binary codec, and its answer
 * comes back the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ClusterTest {

    /**
     * Sent unchanged as cryptPasswd on every registration and login, so each login matches the
     * password its account was registered with.
     */
    private static final String PASSWORD = "e14fcd72fc01736928c70c08a0328de5";

    /**
     * Runs once before any test; startCluster returns after port 8001 answers and the MR log shows
     * both front_mp and back_mp registered, or when its wait runs out.
     */
    @BeforeClass
    public static void cluster() throws Exception {
        StubServerProcess.startCluster();
    }

    /**
     * The reply of call is cast, so a response of another type fails the test with a
     * ClassCastException.
     */
    private static TAccountRegisterResp register(String name, String nick) {
        TAccountRegisterReq reg = new TAccountRegisterReq();
        reg.userName = name;
        reg.nickName = nick;
        reg.cryptPasswd = PASSWORD;
        return (TAccountRegisterResp) call(reg);
    }

    @Test
    public void bothNodesRegisterWithTheMrAndRegistrationAndLoginCrossIt() throws Exception {
        // Path relative to the working directory, where startCluster has the MR process write its
        // output.
        String mr = new String(Files.readAllBytes(Paths.get("target/cluster-mr.log")), "UTF-8");
        // (1 << 24) + 1 is 16777217 for front_mp and (1 << 24) + 2 is 16777218 for back_mp, the
        // nodes started with node numbers 1 and 2; the whole log is the failure message.
        assertTrue(mr, mr.contains("registered front_mp phyAddr " + ((1 << 24) + 1)));
        assertTrue(mr, mr.contains("registered back_mp phyAddr " + ((1 << 24) + 2)));

        // nanoTime makes the user name new on each call, so no registration reuses a name an
        // earlier test took.
        String name = "cluster" + System.nanoTime() + "@fans.example";
        TAccountRegisterResp reg = register(name, "跨节点球迷");
        assertEquals(200, reg.respCode);
        assertNotNull(reg.userID);

        TAccountLoginReq login = new TAccountLoginReq();
        login.userName = name;
        login.cryptPasswd = PASSWORD;
        TAccountLoginResp resp = (TAccountLoginResp) call(login);
        assertEquals(200, resp.respCode);
        // The same userID shows the login found the account the registration created.
        assertEquals(reg.userID, resp.userID);
        assertEquals("跨节点球迷", resp.nickName);
    }

    @Test
    public void aRequestOfEveryFamilyIsAnsweredWithTheValuesSent() throws Exception {
        String user = register("cluster" + System.nanoTime() + "@fans.example", "各类消息").userID;

        TImBindReq bind = new TImBindReq();
        bind.userID = user;
        bind.channelID = "channel";
        bind.bPushID = "push";
        bind.deviceType = 3;
        assertEquals(200, ((TImBindResp) call(bind)).respCode);

        TFansClubDetailReq club = new TFansClubDetailReq();
        club.userId = user;
        club.orgId = 2;
        TFansClubDetailResp clubResp = (TFansClubDetailResp) call(club);
        assertEquals(2, clubResp.fansClubDetailInfo.orgId);
        assertEquals("阿根廷球迷会", clubResp.fansClubDetailInfo.orgName);

        TChatGroupAutoJoinReq join = new TChatGroupAutoJoinReq();
        join.userId = user;
        join.orgId = 2;
        assertEquals(200, ((TChatGroupAutoJoinResp) call(join)).respCode);
        TChatGroupProfileReq group = new TChatGroupProfileReq();
        group.userId = user;
        group.groupId = "2";
        TChatGroupProfileResp groupResp = (TChatGroupProfileResp) call(group);
        assertEquals("2", groupResp.groupInfo.groupId);
        // Index memberNumber - 1 is the last member listed, so the test expects the join to put
        // the user at the end; a memberNumber of 0 would give index -1 and throw.
        assertEquals(user, groupResp.groupInfo.memberInfoList[groupResp.groupInfo.memberNumber - 1].userId);

        // Seconds since the epoch; now is cast to int before each offset is added: begin is one
        // day ahead (86400), end an hour after begin (90000), deadline before begin (80000).
        long now = System.currentTimeMillis() / 1000;
        TActivityPublishInfo a = new TActivityPublishInfo();
        a.creatorId = user;
        a.subject = "周末约球";
        a.activityContent = "五人制";
        a.activityType = 2;
        a.activityBeginTime = (int) now + 86400;
        a.activityEndTime = (int) now + 90000;
        a.activityDeadline = (int) now + 80000;
        a.cityCode = "110000";
        a.activityPlace = "工体";
        a.signupLimit = 10;
        a.activityCost = 50;
        TActivityPublishReq publish = new TActivityPublishReq();
        publish.activityPublishInfo = a;
        TActivityDetailReq detail = new TActivityDetailReq();
        detail.userId = user;
        // The id returned by the publish call becomes the detail request's activityId, so detail
        // reads back the activity just stored.
        detail.activityId = ((TActivityPublishResp) call(publish)).activityId;
        TActivityDetailInfo info = ((TActivityDetailResp) call(detail)).activityDetailInfo;
        assertEquals(detail.activityId, info.activityId);
        assertEquals("周末约球", info.subject);
        assertEquals("工体", info.activityPlace);
        assertEquals(50, info.activityCost);

        TTopicPublishInfo t = new TTopicPublishInfo();
        t.creatorId = user;
        t.subject = "跨节点话题";
        t.topicContent = "内容";
        t.publishPlace = new TPublishPlaceInfo();
        // listLength matches the one-entry placeList.
        t.publishPlace.listLength = 1;
        t.publishPlace.placeList = new TOrgIdInfo[] { new TOrgIdInfo() };
        t.publishPlace.placeList[0].orgId = 2;
        TTopicPublishReq topic = new TTopicPublishReq();
        topic.topicPublishInfo = t;
        assertEquals(200, ((TTopicPublishResp) call(topic)).respCode);
        TTopicListFetchReq list = new TTopicListFetchReq();
        list.userId = user;
        list.setBeginAt(0);
        TTopicListFetchResp topics = (TTopicListFetchResp) call(list);
        // Index 0 is expected to hold this topic, so the list starting at beginAt 0 must put it
        // first.
        assertEquals("跨节点话题", topics.topicList[0].subject);

        TSystemFeedbackReq feedback = new TSystemFeedbackReq();
        feedback.userID = user;
        feedback.description = "好用";
        assertEquals(200, ((TSystemFeedbackResp) call(feedback)).respCode);

        // a path the screens call with plain JSON: its task, beside the users, is on the back node
        JSONObject comment = new JSONObject();
        // The list request below uses the same targetId and targetType, which is how it finds this
        // comment.
        comment.put("targetId", "n1");
        comment.put("targetType", 1);
        comment.put("writerId", user);
        comment.put("commentContent", "跨节点评论");
        JSONObject req = new JSONObject();
        req.put("commentInfo", comment);
        // post returns the reply text; getIntValue yields 0 when respCode is absent, so a missing
        // field fails the comparison as 0 rather than throwing.
        assertEquals(200, JSON.parseObject(post("/system/comment/publish", req)).getIntValue("respCode"));
        JSONObject target = new JSONObject();
        target.put("targetId", "n1");
        target.put("targetType", 1);
        String comments = post("/system/comment/list", target);
        assertTrue(comments, comments.contains("跨节点评论"));
    }
}
