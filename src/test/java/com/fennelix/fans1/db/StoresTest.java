/*
 * Exercises the local stores reached through AppContext.instance(): the per-chat message store,
 * the chat list, the notification list and NewFriendDB. Each test writes through a store's save
 * method, reads back through its getters and asserts that the columns survive the round trip.
 */
package com.fennelix.fans1.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.bean.im.ChatListItem;
import com.fennelix.fans1.bean.im.NotificationListItem;
import com.fennelix.fans1.bean.im.unitMessageItem;
import com.fennelix.fans1.newfriend.NewFriend;
import com.fennelix.fans1.newfriend.NewFriendDB;

import java.util.List;

import org.fenvira.android.push.pushmsg.TNotification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's local stores, as the push service and the chat screens use them. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void chatMessageKeepsItsColumns() {
        AppContext app = AppContext.instance();
        // One incoming message (isCome true, trailing argument 1) and one outgoing message (false,
        // 0) are saved to chat c7. The last assert expects getNewCount("c7") to be 1 after these
        // two saves.
        app.getUnitMessageDB().saveMsg("c7", new unitMessageItem(0, "小明", "17", "http://p/1.png", 1400000000000L, "你好", true, 1));
        app.getUnitMessageDB().saveMsg("c7", new unitMessageItem(0, "me", "18", "", 1400000001000L, "hi", false, 0));
        // Index 0 is the first message saved, which also has the earlier date, so it is the
        // incoming one whose fields are checked.
        List<unitMessageItem> msgs = app.getUnitMessageDB().getMsg("c7", 0);
        assertEquals(2, msgs.size());
        unitMessageItem in = msgs.get(0);
        assertEquals("小明", in.getONickName());
        assertEquals("17", in.getoUserId());
        assertEquals(1400000000000L, in.getDate());
        assertEquals("你好", in.getcontent());
        assertTrue(in.isCome());
        assertFalse(msgs.get(1).isCome());
        assertEquals(1, app.getUnitMessageDB().getNewCount("c7"));
    }

    @Test
    public void chatListEntryIsSavedAndFound() {
        AppContext app = AppContext.instance();
        // Chat-list entries are kept per owning user: the entry saved under user 18 counts there,
        // and user 19 sees none. The time is in seconds, 1400000000.
        app.getChatListDB().saveChatList("18", new ChatListItem("c7", "17", 1, "小明", "", "你好", "1400000000"), "0");
        assertEquals(1, app.getChatListDB().getCount("18"));
        ChatListItem item = app.getChatListDB().getChatListItem("18", "c7");
        assertEquals("17", item.get_targetId());
        assertEquals("小明", item.get_chatName());
        assertEquals(0, app.getChatListDB().getCount("19"));
        // A refresh drops the chats of the newest chat's day only, not those of the same day a month before.
        app.getChatListDB().saveChatList("18", new ChatListItem("c8", "16", 1, "小红", "", "早", "1397408000"), "0");
        // The two saved times are 1400000000 and 1397408000 seconds, 2592000 seconds (30 days)
        // apart. Deleting with the newest time must remove c7 while c8 stays readable.
        app.getChatListDB().deleteChatList("18", 1400000000L);
        assertNull(app.getChatListDB().getChatListItem("18", "c7"));
        assertEquals("小红", app.getChatListDB().getChatListItem("18", "c8").get_chatName());
    }

    @Test
    public void notificationAndFriendRequestAreStored() {
        AppContext app = AppContext.instance();
        // The push notification is filled by hand with the fields the list item reads back. It is
        // stored with 1 as the second NotificationListItem argument and fetched again by target
        // user 18 and notify id n1.
        TNotification n = new TNotification();
        n.notifyId = "n1";
        n.notifyType = 2;
        n.tUserId = "18";
        n.oUserId = "17";
        n.oNickName = "小明";
        n.alert = "hello";
        app.getNotificationMsgListDB().saveNotificationMsg(new NotificationListItem(n, 1));
        NotificationListItem back = app.getNotificationMsgListDB().getNotificationItem("18", "n1");
        assertEquals("小明", back.getoNickName());
        assertEquals("hello", back.getAlert());

        // The static user id is set to 18 before NewFriendDB is built and used, so the friend
        // checks below run while that id holds 18.
        AppContext.userId = "18";
        NewFriendDB friends = new NewFriendDB(app);
        // The store starts with no new request. One saved request from 17, with status "1", makes
        // haveNew true.
        assertFalse(friends.haveNew());
        friends.saveMsg(new NewFriend("17", "小明", "", "1"));
        assertTrue(friends.haveNew());
        List<NewFriend> list = friends.getNewFriend();
        assertEquals(1, list.size());
        // set gives friend 17 the value 4, and refresh reloads the store; after that haveNew is
        // false, so a request with value 4 no longer counts as new.
        friends.set("17", 4);
        friends.refresh();
        assertFalse(friends.haveNew());
    }
}
