/*
 * Robolectric tests that drive the chat screen, the chats list and the group profile screen
 * against a stub server, which is started once for the class. They check that messages sent by
 * server requests reach the app by push. Helpers register users through the request framework's
 * `call` and make one of them the app's user by writing AppContext's static fields and its
 * userConfig. Each push test first switches the user, then reconnects push, then resends until a
 * polled view condition holds, idling the main looper between polls. The push service singleton is
 * cleared before each test, so `instance()` builds it again for the test's Application.
 */
package com.fennelix.fans1.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennelix.fans1.Wait.call;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaPushService;
import com.fennelix.fans1.R;
import com.fennelix.fans1.StubServerProcess;
import com.fennelix.fans1.Wait;
import com.fennelix.fans1.bean.im.User;
import com.fennelix.fans1.bean.im.unitMessageItem;
import com.fennelix.fans1.db.im.groupRceiveDB;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.im.TImAskAddContactReq;
import com.fennelix.fans1.nodemsg.im.TImConfirmAddContactReq;
import com.fennelix.fans1.nodemsg.im.TImTransmitReq;
import com.fennelix.fans1.nodemsg.im.TImTransmitResp;
import com.fennelix.fans1.nodemsg.org.TOrgForUserReq;
import com.fennelix.fans1.nodemsg.org.TOrgForUserResp;
import com.fennelix.fans1.nodemsg.org.TOrgIdInfo;
import com.fennelix.fans1.nodemsg.org.TOrgJoinReq;
import com.fennelix.fans1.nodemsg.org.TOrgJoinResp;
import com.fennelix.fans1.nodemsg.org.TOrgSimpleInfo;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateReq;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateResp;
import com.fennelix.fans1.nodemsg.org.TOrgTeamPublishInfo;
import com.fennelix.fans1.ui.friend.TabFriendsActivity;
import com.fennelix.fans1.ui.im.GroupProfActivity;
import com.fennelix.fans1.ui.im.ImChatActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Chat, push delivery, unread counts and notifications, chats list, group chat and settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatAndPushTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server runs for the whole class, so every helper registers new users with
        // nanoTime-based user names; tests that share the server never reuse an account.
        StubServerProcess.start();
    }

    /** Each test has a new Application; the push service singleton would keep the last one's. */
    @Before
    public void freshPushService() throws Exception {
        // Writing null into the static `_instance` through reflection makes the next
        // `FenviRaPushService.instance()` build a new service; if the field is renamed, this
        // throws NoSuchFieldException before any test runs.
        java.lang.reflect.Field f = FenviRaPushService.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Registers a fresh user; returns {userId, nickName}. */
    private static String[] register() {
        TAccountRegisterReq reg = new TAccountRegisterReq();
        // The user name must be unique on the shared server, hence nanoTime; the nick name keeps
        // only the last five digits, e.g. a nanoTime ending in 123456789 gives "聊56789".
        reg.userName = "im" + System.nanoTime() + "@fans.example";
        reg.nickName = "聊" + System.nanoTime() % 100000;
        // Every user gets the same fixed cryptPasswd; these tests never log in with it, since
        // `become` sets the app's user directly.
        reg.cryptPasswd = "e14fcd72fc01736928c70c08a0328de5";
        TAccountRegisterResp resp = (TAccountRegisterResp) call(reg);
        // Any code other than 200 fails the test right here, before a failed registration can show
        // up later as a missing chat row.
        assertEquals(200, resp.respCode);
        return new String[] { resp.userID, reg.nickName };
    }

    /** Makes the user the app's user, as login does. */
    private static void become(String[] user) {
        // Both the static fields and userConfig are set; `reconnectPush` depends on
        // AppContext.userId, so `become` must come before it.
        AppContext.userId = user[0];
        AppContext.userName = user[1];
        AppContext.userConfig.setUserId(user[0]);
        AppContext.userConfig.setUserNickName(user[1]);
    }

    /** Two registered users that are friends. */
    private static String[][] friends() {
        // Friendship takes two requests: a asks b with reqType 2, and b confirms toward a with
        // result 1. Neither response is checked, and the pair comes back in the order {a, b}.
        String[] a = register(), b = register();
        TImAskAddContactReq ask = new TImAskAddContactReq();
        ask.oUserId = a[0];
        ask.tUserId = b[0];
        ask.reqType = 2;
        call(ask);
        TImConfirmAddContactReq ok = new TImConfirmAddContactReq();
        ok.oUserId = b[0];
        ok.tUserId = a[0];
        ok.result = 1;
        call(ok);
        return new String[][] { a, b };
    }

    /** The push channel is for AppContext.userId when it connects: reconnect it for the app's user. */
    private static void reconnectPush() throws InterruptedException {
        // Stop and start act on the same singleton; the 500 ms sleep keeps the start from running
        // right behind the stop.
        FenviRaPushService.instance().stopService();
        Thread.sleep(500);
        FenviRaPushService.instance().startService();
    }

    /** A message from another user, sent by a framework request as that user's phone would. */
    private static void send(String[] from, String to, String groupId, String text) {
        // Callers pass groupId "0" with a user id for a one-to-one message, and to "0" with a
        // club's group id for a group message.
        TImTransmitReq req = new TImTransmitReq();
        req.oUserId = from[0];
        req.oNickName = from[1];
        req.tUserId = to;
        req.groupId = groupId;
        req.content = text;
        // A failed assert here means the server refused the message, which is a different failure
        // from a push that never arrived.
        assertEquals(200, ((TImTransmitResp) call(req)).respCode);
    }

    private static boolean until(BooleanSupplier c, long ms) {
        // Polls every 50 ms up to the deadline, e.g. 2500 ms allows about 50 checks, and returns
        // false on timeout or on interrupt.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper first runs the UI work the push handler posted, so the
            // condition sees the updated views.
            shadowOf(Looper.getMainLooper()).idle();
            if (c.getAsBoolean())
                return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The push channel connects some seconds after it is opened; messages sent before are not
     * pushed. Sends until one arrives as shown.
     */
    private static void sendUntilPushed(String[] from, String to, String groupId, String text, BooleanSupplier shown) {
        // At most 15 rounds of one send plus a 2500 ms wait, so about 37.5 s pass before the
        // AssertionError. Because earlier copies may arrive late, `shown` must hold no matter how
        // many copies are delivered.
        for (int i = 0; i < 15; i++) {
            send(from, to, groupId, text);
            if (until(shown, 2500))
                return;
        }
        throw new AssertionError("push never arrived");
    }

    private static int rows(Activity a, int list) {
        ListView lv = (ListView) a.findViewById(list);
        // Gives 0 while the list has no adapter, so waits can start polling before the first load
        // finishes.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private static TextView rowText(Activity a, int list, int position, int id) {
        ListView lv = (ListView) a.findViewById(list);
        // `getView` with a null convertView builds a new row from the adapter data, so a row can
        // be read even when it is not laid out on screen.
        return (TextView) lv.getAdapter().getView(position, null, lv).findViewById(id);
    }

    private static ImChatActivity chatWith(String[] user) {
        // The chat partner is passed as the "user" extra, holding a User built from the id and the
        // nick name.
        Intent i = new Intent().putExtra("user", new User(user[0], user[1]));
        return Robolectric.buildActivity(ImChatActivity.class, i).setup().get();
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_msg)).setText(text);
        // The text is set before the send click, because the send button reads et_msg.
        a.findViewById(R.id.btn_send).performClick();
    }

    private static String lastRow(Activity a) {
        int n = rows(a, R.id.listview_chat);
        // Gives null for an empty chat and otherwise the tv_content text of the bottom row, which
        // is where a new message appears.
        return n == 0 ? null : rowText(a, R.id.listview_chat, n - 1, R.id.tv_content).getText().toString();
    }

    @Test
    public void chatSendsAndPushReachesOpenChat() throws Exception {
        String[][] ab = friends();
        String[] a = ab[0], b = ab[1];

        // A writes to B from the chat screen; an empty message is refused.
        become(a);
        ImChatActivity chatA = chatWith(b);
        // A message of spaces only must add no row and must show a toast.
        type(chatA, "  ");
        assertEquals(0, rows(chatA, R.id.listview_chat));
        assertNotNull(ShadowToast.getLatestToast());
        type(chatA, "你好 B");
        assertTrue(Wait.until(() -> "你好 B".equals(lastRow(chatA))));
        // After a send that succeeds, the input box is emptied.
        assertEquals("", ((EditText) chatA.findViewById(R.id.et_msg)).getText().toString());
        chatA.finish();

        // B, with the chat with A open, gets A's messages by push.
        become(b);
        // The push channel has to be reopened after `become(b)`, so that it connects as b.
        reconnectPush();
        ActivityController<ImChatActivity> ctl = Robolectric.buildActivity(ImChatActivity.class,
                new Intent().putExtra("user", new User(a[0], a[1]))).setup();
        ImChatActivity chatB = ctl.get();
        // While the chat is open, a pushed message appears in it and the chat's unread count stays
        // 0.
        sendUntilPushed(a, b[0], "0", "在吗", () -> "在吗".equals(lastRow(chatB)));
        assertEquals(0, AppContext.instance().getChatIdUnread(chatId(chatB)));

        // The app goes to the background: the push connection closes; back in front, it opens again.
        ActivityManager am = (ActivityManager) AppContext.instance().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager is given one process entry for this package marked
        // IMPORTANCE_CACHED before pause, so the app reads itself as backgrounded; the one-second
        // sleep comes before the send.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(
                AppContext.instance().getPackageName(), android.os.Process.myPid(), null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(java.util.Collections.singletonList(p));
        ctl.pause();
        Thread.sleep(1000);
        send(a, b[0], "0", "没人");
        // Waiting 2000 ms with no row proves that this message was not pushed while the app was in
        // the background.
        assertFalse(until(() -> "没人".equals(lastRow(chatB)), 2000));
        // The importance goes back to FOREGROUND before resume, so the app reads itself as in
        // front again when it reopens the channel.
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ctl.resume();
        sendUntilPushed(a, b[0], "0", "回来了", () -> "回来了".equals(lastRow(chatB)));
    }

    private static TabFriendsActivity chatsTab() {
        // Clicking button2tt switches the tab to the chats list, list_view2.
        TabFriendsActivity t = Robolectric.buildActivity(TabFriendsActivity.class).setup().get();
        t.findViewById(R.id.button2tt).performClick();
        return t;
    }

    private static int chatRow(Activity t, String name) {
        // Chats are matched by the nick name shown in each row's unreadAll text; the result is -1
        // when no row matches.
        for (int i = 0; i < rows(t, R.id.list_view2); i++)
            if (name.equals(rowText(t, R.id.list_view2, i, R.id.unreadAll).getText().toString()))
                return i;
        return -1;
    }

    @Test
    public void pushWhileChatClosedIsStoredCountedAndNotified() throws Exception {
        String[][] ab = friends();
        String[] a = ab[0], b = ab[1];
        become(b);
        reconnectPush();
        NotificationManager nm = (NotificationManager) AppContext.instance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notifications are cleared first, so the condition below, "any notification exists",
        // can only be met by this push.
        nm.cancelAll();
        sendUntilPushed(a, b[0], "0", "晚上看球", () -> !shadowOf(nm).getAllNotifications().isEmpty());

        // The chats list shows the chat with its last message and unread count.
        TabFriendsActivity t = chatsTab();
        assertTrue(Wait.until(() -> chatRow(t, a[1]) >= 0));
        int row = chatRow(t, a[1]);
        // textView4 holds the chat's last message. The unread count is checked as at least 1, not
        // exactly 1, because `sendUntilPushed` may have sent more than one copy.
        assertEquals("晚上看球", rowText(t, R.id.list_view2, row, R.id.textView4).getText().toString());
        String unread = rowText(t, R.id.list_view2, row, R.id.unreadNumber).getText().toString();
        assertTrue(Integer.parseInt(unread) >= 1);

        // The notification opens the chat, which shows the stored message and clears the count.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The intent saved in the notification's PendingIntent starts the chat just as a tap on
        // the notification would.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ImChatActivity.class.getName(), open.getComponent().getClassName());
        ImChatActivity chat = Robolectric.buildActivity(ImChatActivity.class, open).setup().get();
        assertEquals("晚上看球", lastRow(chat));
        // The chat's messages are read from the unit message DB with offset 0, using the chat id
        // taken from the activity by reflection.
        List<unitMessageItem> stored = AppContext.instance().getUnitMessageDB().getMsg(chatId(chat), 0);
        assertFalse(stored.isEmpty());
        assertEquals(0, AppContext.instance().getChatIdUnread(chatId(chat)));
    }

    @Test
    public void chatsListFullThenIncremental() throws Exception {
        String[][] ab = friends();
        // c is registered but is not b's friend, and still gets a chat row once it messages b.
        String[] a = ab[0], b = ab[1], c = register();
        // This message is sent before b opens the tab, so it arrives through the first full load
        // of the list, not by push.
        send(a, b[0], "0", "第一条");
        become(b);
        ActivityController<TabFriendsActivity> ctl = Robolectric.buildActivity(TabFriendsActivity.class).setup();
        TabFriendsActivity t = ctl.get();
        t.findViewById(R.id.button2tt).performClick();
        assertTrue(Wait.until(() -> chatRow(t, a[1]) >= 0));
        // After the full load, the "lastLoginTime" preferences record b as loginUser.
        assertEquals(b[0], t.getSharedPreferences("lastLoginTime", Context.MODE_PRIVATE).getString("loginUser", ""));

        // Later opens the same day fetch only what changed.
        send(a, b[0], "0", "第二条");
        send(c, b[0], "0", "你好");
        // Pausing and resuming the tab reloads the list; exactly 2 rows afterwards means the
        // update changed a's row in place and added one row for c.
        ctl.pause().resume();
        assertTrue(Wait.until(() -> chatRow(t, c[1]) >= 0 && chatRow(t, a[1]) >= 0
                && "第二条".equals(rowText(t, R.id.list_view2, chatRow(t, a[1]), R.id.textView4).getText().toString())));
        assertEquals(2, rows(t, R.id.list_view2));
    }

    /** A creates a club (its chat group), B joins it; returns the group id. */
    private static String club(String[] a, String[] b) {
        // The club is found again by its unique nanoTime name among the creator's orgs of orgType
        // 2; if it is not found, orgId stays -1. The org id doubles as the chat group id.
        TOrgTeamCreateReq create = new TOrgTeamCreateReq();
        create.userId = a[0];
        create.teamInfo = new TOrgTeamPublishInfo();
        create.teamInfo.orgName = "群" + System.nanoTime();
        create.teamInfo.cityCode = "010";
        assertEquals(200, ((TOrgTeamCreateResp) call(create)).respCode);
        TOrgForUserReq q = new TOrgForUserReq();
        q.userId = a[0];
        q.orgType = 2;
        int orgId = -1;
        for (TOrgSimpleInfo o : ((TOrgForUserResp) call(q)).orgList)
            if (o.orgName.equals(create.teamInfo.orgName))
                orgId = o.orgId;
        TOrgJoinReq j = new TOrgJoinReq();
        j.userId = b[0];
        TOrgIdInfo id = new TOrgIdInfo();
        id.orgId = orgId;
        j.orgJoinList = new TOrgIdInfo[] { id };
        j.listLength = 1;
        assertEquals(200, ((TOrgJoinResp) call(j)).respCode);
        return String.valueOf(orgId);
    }

    /** B opens the group's chat from the chats list. */
    private static ImChatActivity groupChat(String[] a, String[] b, String groupId) {
        // a sends "欢迎" to the group first, so that b's chats list has a row for the group to
        // click.
        send(a, "0", groupId, "欢迎");
        become(b);
        TabFriendsActivity t = chatsTab();
        // The group's row is found by its target id, the group id, because group rows are not
        // matched by a user's nick name.
        assertTrue(Wait.until(() -> rows(t, R.id.list_view2) > 0 && chatRowOfTarget(t, groupId) >= 0));
        ListView lv = (ListView) t.findViewById(R.id.list_view2);
        int row = chatRowOfTarget(t, groupId);
        lv.performItemClick(lv.getChildAt(row), row, row);
        // The item click only records the intent to start the chat; the chat activity is then
        // built from that intent.
        Intent open = shadowOf(t).getNextStartedActivity();
        return Robolectric.buildActivity(ImChatActivity.class, open).setup().get();
    }

    private static int chatRowOfTarget(TabFriendsActivity t, String target) {
        ListView lv = (ListView) t.findViewById(R.id.list_view2);
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (target.equals(((com.fennelix.fans1.bean.im.ChatListItem) lv.getAdapter().getItem(i)).get_targetId()))
                return i;
        return -1;
    }

    @Test
    public void groupMessageReachesMembersByPush() throws Exception {
        String[][] ab = friends();
        String[] a = ab[0], b = ab[1];
        String groupId = club(a, b);
        ImChatActivity chat = groupChat(a, b, groupId);
        // b became the app's user inside `groupChat`, so the reconnect makes the push channel
        // connect as b.
        reconnectPush();
        sendUntilPushed(a, "0", groupId, "周末踢球", () -> "周末踢球".equals(lastRow(chat)));
        // b's reply in the group chat has to appear in b's own list.
        type(chat, "好的");
        assertTrue(Wait.until(() -> "好的".equals(lastRow(chat))));
    }

    @Test
    public void groupSettingsMembersNoticeAndQuit() throws Exception {
        String[][] ab = friends();
        String[] a = ab[0], b = ab[1];
        String groupId = club(a, b);
        ImChatActivity chat = groupChat(a, b, groupId);
        ((TextView) chat.findViewById(R.id.tv_right)).performClick();
        // The tv_right click starts GroupProfActivity for a result, which is later handed back to
        // the chat.
        Intent prof = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(GroupProfActivity.class.getName(), prof.getComponent().getClassName());
        // The toast is reset so that the null check after loading shows that no error toast came
        // from loading the members.
        ShadowToast.reset();
        GroupProfActivity g = Robolectric.buildActivity(GroupProfActivity.class, prof).setup().get();
        GridView gv = (GridView) g.findViewById(R.id.gridView1);
        // The member grid holds exactly 2 members: a, the creator, and b, who joined.
        assertTrue(Wait.until(() -> gv.getAdapter().getCount() == 2));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        CheckBox cb = (CheckBox) g.findViewById(R.id.checkBox1);
        // Group push starts switched on; a click on ll_switch_msg turns it off, and groupRceiveDB
        // then no longer holds the group.
        assertTrue(cb.isChecked());
        g.findViewById(R.id.ll_switch_msg).performClick();
        assertTrue(Wait.until(() -> "消息推送设置成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new groupRceiveDB(g).check(groupId));

        // btn_logout quits the group. The result code is fed back into the chat, which must
        // finish, and the chats list is then left empty.
        g.findViewById(R.id.btn_logout).performClick();
        assertTrue(Wait.until(() -> g.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
        shadowOf(chat).receiveResult(prof, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertTrue(chat.isFinishing());
        TabFriendsActivity t = chatsTab();
        assertTrue(Wait.until(() -> chatRowOfTarget(t, groupId) < 0 && rows(t, R.id.list_view2) == 0));
    }

    private static String chatId(ImChatActivity a) {
        try {
            // Reads the private chatId field by reflection; any reflection failure is rethrown
            // unchecked, so the test fails.
            java.lang.reflect.Field f = ImChatActivity.class.getDeclaredField("chatId");
            f.setAccessible(true);
            return (String) f.get(a);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
