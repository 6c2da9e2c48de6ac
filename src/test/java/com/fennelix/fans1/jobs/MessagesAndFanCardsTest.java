/*
 * Robolectric tests of the messages tab (nearby fans, friends, groups), fan cards, friend requests
 * that arrive by push, editing one's own fan card, avatar upload, and full-screen topic pictures.
 * Setup data goes to the stub server through the request framework's `call`, or, for topics,
 * through raw JSON HTTP posts. `as` switches the app's user, and `city()` gives each test its own
 * city code, so the nearby list holds only that test's users. The nested Gallery provider is
 * registered under MediaStore's authority, so that Save's insert and query reach a temp file.
 */
package com.fennelix.fans1.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennelix.fans1.Wait.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaPushService;
import com.fennelix.fans1.R;
import com.fennelix.fans1.StubServerProcess;
import com.fennelix.fans1.Wait;
import com.fennelix.fans1.newfriend.NewFriendDB;
import com.fennelix.fans1.newfriend.newFriendActivity;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.account.TProfileModifyReq;
import com.fennelix.fans1.nodemsg.account.TUserLocUpdateReq;
import com.fennelix.fans1.nodemsg.im.TImTransmitReq;
import com.fennelix.fans1.ui.friend.FansCardActivity;
import com.fennelix.fans1.ui.friend.TabFriendsActivity;
import com.fennelix.fans1.ui.friend.setFansCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages tab (nearby fans, friends), fan cards, friend requests, own fan card, pictures. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndFanCardsTest {

    @BeforeClass
    public static void server() throws Exception {
        // One stub server is started for all tests in the class.
        StubServerProcess.start();
    }

    /** A registered user with a profile in the city, at the place when lat is not null; returns its id. */
    private static String user(String nick, String city, Float lat, Float lon) {
        // Every user gets a profile in the given city: the name "城" plus the code, a fixed birth
        // date and sex 1. A location is sent only when lat is not null, and neither response is
        // checked.
        String id = register(nick);
        TProfileModifyReq p = new TProfileModifyReq();
        p.userID = id;
        p.nickName = nick;
        p.cityCode = city;
        p.city = "城" + city;
        p.birth = "19900315";
        p.sex = 1;
        call(p);
        if (lat != null) {
            TUserLocUpdateReq l = new TUserLocUpdateReq();
            l.userID = id;
            l.latitude = lat;
            l.longitude = lon;
            call(l);
        }
        return id;
    }

    private static String register(String nick) {
        TAccountRegisterReq reg = new TAccountRegisterReq();
        // Only the user name has to be unique; the nick name is taken as given, since tests match
        // rows by it.
        reg.userName = "f" + System.nanoTime() + "@fans.example";
        reg.nickName = nick;
        reg.cryptPasswd = "e14fcd72fc01736928c70c08a0328de5";
        TAccountRegisterResp r = (TAccountRegisterResp) call(reg);
        assertEquals(200, r.respCode);
        return r.userID;
    }

    private static void as(String userId) {
        // Sets only the user id, statically and in userConfig; the nick name is left unchanged.
        AppContext.userId = userId;
        AppContext.userConfig.setUserId(userId);
    }

    private static String city() {
        // "9" plus nanoTime modulo 10^8, e.g. a nanoTime ending in 12345678 gives "912345678"; a
        // new code per call keeps other tests' users out of the nearby list.
        return "9" + System.nanoTime() % 100000000L;
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Fails with the starting activity's name if nothing was started, and otherwise checks
        // that the target class is the expected one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // Pull-to-refresh lists add header and footer views to the adapter count, so they are
        // subtracted; e.g. 22 with one header and one footer gives 20.
        return a == null ? 0 : a.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static View row(ListView lv, int i) {
        // The index is shifted past the headers, so row 0 is the first data row.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    private static void pull(ListView lv) {
        // Three synthetic touch events make a straight downward drag of 1500 pixels at x 10, the
        // pull gesture that `pull` stands for.
        long t = SystemClock.uptimeMillis();
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 1500, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 1500, 0));
    }

    private static void deviceAt(double lat, double lon) {
        // The GPS provider is enabled on the shadow LocationManager, and a fix stamped with the
        // current time is delivered to its listeners.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    private static TabFriendsActivity tab() {
        return Robolectric.buildActivity(TabFriendsActivity.class).setup().get();
    }

    @Test
    public void nearbyFansSendLocationShowDistancePageAndRefresh() {
        String city = city();
        AppContext.userConfig.setcity(city);
        // 21 users, each 0.01 degrees of latitude further north: 20 fill the first page and 1 is
        // left for the second. One user in another city and the app's own user, with no location,
        // are added as well.
        for (int i = 0; i < 21; i++)
            user("近" + i, city, 39.90f + i * 0.01f, 116.40f);
        user("远方", city(), 39.9f, 116.4f);
        String me = user("我自己", city, null, null);
        as(me);
        TabFriendsActivity tab = tab();
        ListView lv = (ListView) tab.findViewById(R.id.lv_nearby);
        // The list loads with no device location, so the distance text stays empty.
        assertTrue(Wait.until(() -> rows(lv) == 20));
        // not located yet: no distance
        assertEquals("", text(row(lv, 0), R.id.tv_distance));

        // pull: the device's location goes to the server, then the list comes again with distances
        deviceAt(39.90, 116.40);
        pull(lv);
        assertTrue(Wait.until(() -> text(row(lv, 0), R.id.tv_distance).length() > 0));
        assertEquals("近0", text(row(lv, 0), R.id.tv_nickname));
        // 近0 sits exactly at the device's fix, so it shows "100m内"; 近2 is 0.02 degrees north,
        // about 2.2 km at roughly 111 km per degree.
        assertEquals("100m内", text(row(lv, 0), R.id.tv_distance));
        assertEquals("2.2km", text(row(lv, 2), R.id.tv_distance));
        // The delivered fix is also kept in AppContext.Latitude.
        assertEquals(39.90, AppContext.Latitude, 0.001);

        // scrolled to the end: the next page
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        assertTrue(Wait.until(() -> rows(lv) == 21));
        // "远方" has a different city code, so it never appears, even though it is at the same
        // place.
        for (int i = 0; i < rows(lv); i++)
            assertFalse(text(row(lv, i), R.id.tv_nickname).equals("远方"));

        // a fan opens the card
        lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
        Intent card = next(tab, FansCardActivity.class);
        assertFalse(me.equals(card.getStringExtra("id")));
    }

    private static FansCardActivity card(String id) {
        // The card opens from the user id and an empty "url" extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FansCardActivity.class);
        i.putExtra("id", id);
        i.putExtra("url", "");
        return Robolectric.buildActivity(FansCardActivity.class, i).setup().get();
    }

    /** Opens the friends tab of the messages tab and waits for n friends. */
    private static TabFriendsActivity friends(int n) {
        TabFriendsActivity tab = tab();
        // button3tt switches the tab to the friends list. The count is taken straight from the
        // adapter, and for n above 0 the wait also needs the first row's name to be filled.
        tab.findViewById(R.id.button3tt).performClick();
        ListView lv = (ListView) tab.findViewById(R.id.list_view3);
        assertTrue(Wait.until(() -> lv.getAdapter().getCount() == n && (n == 0 || text(row(lv, 0), R.id.tv_name).length() > 0)));
        return tab;
    }

    /**
     * The app's push channel, connected for b (it connects as AppContext's user, some seconds after
     * it is opened): a fresh service for this test's Application, reopened; a's messages are sent
     * until one reaches b by push (the server drops pushes for users not connected).
     */
    private static void pushChannelFor(String b, String a) throws Exception {
        as(b);
        // This class has no @Before, so the push singleton is cleared here, before `instance()` is
        // called for this test's Application.
        java.lang.reflect.Field f = FenviRaPushService.class.getDeclaredField("_instance");
        f.setAccessible(true);
        f.set(null, null);
        FenviRaPushService.instance().stopService();
        Thread.sleep(500);
        FenviRaPushService.instance().startService();
        NotificationManager nm = (NotificationManager) AppContext.instance().getSystemService(Context.NOTIFICATION_SERVICE);
        TImTransmitReq m = new TImTransmitReq();
        m.oUserId = a;
        m.oNickName = "甲";
        m.tUserId = b;
        m.groupId = "0";
        m.content = "在吗";
        // Up to 15 rounds: one send, then up to 2500 ms of polling every 50 ms, idling the main
        // looper each time. The loop stops as soon as any notification exists.
        for (int i = 0; i < 15 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
            call(m);
            for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end
                    && shadowOf(nm).getAllNotifications().isEmpty(); Thread.sleep(50))
                shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("push never arrived", shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void fanCardFriendRequestByPushAcceptAndDelete() throws Exception {
        String city = city();
        String nickA = "甲" + System.nanoTime() % 10000, nickB = "乙" + System.nanoTime() % 10000;
        String a = user(nickA, city, 39.9f, 116.4f), b = user(nickB, city, 39.91f, 116.4f);
        com.fennelix.fans1.nodemsg.org.TOrgJoinReq join = new com.fennelix.fans1.nodemsg.org.TOrgJoinReq();
        join.userId = b;
        join.listLength = 1;
        // b joins org 1, so b's card lists exactly one club.
        join.orgJoinList = new com.fennelix.fans1.nodemsg.org.TOrgIdInfo[] { new com.fennelix.fans1.nodemsg.org.TOrgIdInfo() };
        join.orgJoinList[0].orgId = 1;
        call(join);

        // A opens B's card: profile, level, clubs, relation (B's push channel open meanwhile)
        pushChannelFor(b, a);
        as(a);
        FansCardActivity card = card(b);
        TextView add = (TextView) card.findViewById(R.id.tv_add_friend);
        assertTrue(Wait.until(() -> nickB.equals(text(card, R.id.tv_name)) && text(card, R.id.t_level).startsWith("Lv")
                && ((android.widget.GridView) card.findViewById(R.id.gv_orgs)).getAdapter() != null));
        assertEquals("城" + city, text(card, R.id.tv_place));
        // The points are only checked to be digits, and the level only to start with "Lv", because
        // the server computes them.
        assertTrue(text(card, R.id.t_point).matches("\\d+"));
        assertEquals(1, ((android.widget.GridView) card.findViewById(R.id.gv_orgs)).getAdapter().getCount());
        assertEquals("加为好友", add.getText().toString());

        // Add friend: the server stores the request and pushes a TNotification (type 1) to B
        add.performClick();
        // The app's user becomes b right after the click, so the pushed request is stored as b's;
        // a's card still shows the pending "等待确认".
        as(b);
        assertTrue(Wait.until(() -> "等待确认".equals(add.getText().toString())));
        assertTrue(Wait.until(() -> new NewFriendDB(RuntimeEnvironment.getApplication()).haveNew()));

        // B: red dot on the friends tab, the request listed, accept
        TabFriendsActivity tabB = friends(0);
        assertEquals(View.VISIBLE, tabB.findViewById(R.id.ppppp).getVisibility());
        tabB.findViewById(R.id.button2ee).performClick();
        newFriendActivity requests = Robolectric.buildActivity(newFriendActivity.class,
                next(tabB, newFriendActivity.class)).setup().get();
        ListView rq = (ListView) requests.findViewById(R.id.listView1);
        View r0 = rq.getAdapter().getView(0, null, rq);
        assertEquals(nickA, text(r0, R.id.unreadAll));
        assertEquals("接受", text(r0, R.id.textView2));
        // The accept control is the request row's textView2, which reads "接受" before the click.
        r0.findViewById(R.id.textView2).performClick();
        assertTrue(Wait.until(() -> "加好友成功".equals(ShadowToast.getTextOfLatestToast())));

        // both friends lists show each other
        ListView fb = (ListView) friends(1).findViewById(R.id.list_view3);
        assertEquals(nickA, text(row(fb, 0), R.id.tv_name));
        as(a);
        TabFriendsActivity tabA = friends(1);
        ListView fa = (ListView) tabA.findViewById(R.id.list_view3);
        assertEquals(nickB, text(row(fa, 0), R.id.tv_name));

        // the friend's card offers Delete friend; it removes the friend for both
        fa.performItemClick(row(fa, 0), 0, 0);
        // A tap on the friend's row opens the card from the recorded intent; for a friend, its add
        // button reads "删除好友".
        FansCardActivity card2 = Robolectric.buildActivity(FansCardActivity.class, next(tabA, FansCardActivity.class)).setup().get();
        TextView del = (TextView) card2.findViewById(R.id.tv_add_friend);
        assertTrue(Wait.until(() -> "删除好友".equals(del.getText().toString())));
        del.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the delete dialog removes the friend; the button returns to "加为好友", and both
        // users' friends lists become empty.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Wait.until(() -> "已删除好友".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("加为好友", del.getText().toString());
        friends(0);
        as(b);
        friends(0);
    }

    private static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf makes a dialog with no message read as "null", not throw.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static void submitRefused(setFansCardActivity set, String message) {
        // Old dialogs are cleared first, so a submit that shows no dialog gives null instead of
        // the previous message.
        ShadowAlertDialog.reset();
        set.findViewById(R.id.button2).performClick();
        assertEquals(message, dialogMessage());
        assertFalse(set.isFinishing());
    }

    @Test
    public void editOwnFanCardRefusesMissingInputThenSaves() {
        String nick = "编辑" + System.nanoTime() % 10000;
        String me = register(nick);
        as(me);
        setFansCardActivity set = Robolectric.buildActivity(setFansCardActivity.class).setup().get();
        EditText name = (EditText) set.findViewById(R.id.editText1);
        // Waits until the profile has loaded and filled in the current nick name before editing.
        assertTrue(Wait.until(() -> nick.equals(name.getText().toString())));

        // "ab" has 2 characters, under the minimum of 3, so it is refused. After that, each check
        // fails on the next empty field in turn: birth, then address.
        name.setText("ab");
        submitRefused(set, "昵称字符必须在3到15之间（中文7字）");
        String newNick = "新名" + System.nanoTime() % 10000;
        name.setText(newNick);
        submitRefused(set, "生日不能为空");

        // birth date and the year one became a fan from their pickers, position from its list
        set.findViewById(R.id.birth).performClick();
        // The date picker is accepted with its preset value, which must give 8 digits.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(set, R.id.birth).matches("\\d{8}"));
        submitRefused(set, "地址不能为空");
        set.findViewById(R.id.lovefootball).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fan-since year picker is accepted the same way, giving 4 digits.
        assertTrue(text(set, R.id.lovefootball).matches("\\d{4}"));
        set.findViewById(R.id.footballplace).performClick();
        // The first item of the position list is "前锋".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("前锋", text(set, R.id.footballplace));

        // location from the city list
        set.findViewById(R.id.location).performClick();
        // The location comes from CitysListActivity, started for a result; its result is handed
        // back to this screen by hand.
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(com.fennelix.fans1.ui.citylist.CitysListActivity.class.getName(), pick.getComponent().getClassName());
        Activity cities = Robolectric.buildActivity(com.fennelix.fans1.ui.citylist.CitysListActivity.class, pick).setup().get();
        android.widget.ExpandableListView el = (android.widget.ExpandableListView) cities.findViewById(R.id.expandable_id);
        el.expandGroup(0);
        View child = el.getExpandableListAdapter().getChildView(0, 0, false, null, el);
        // With group 0 expanded, flat position 1 is its first child, right after the group row at
        // 0.
        el.performItemClick(child, 1, 0);
        assertTrue(cities.isFinishing());
        shadowOf(set).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        String place = text(set, R.id.location);
        assertTrue(place.length() > 0);

        // radio0 is chosen before the submit, which must then finish the screen with a success
        // toast.
        set.findViewById(R.id.radio0).performClick();
        set.findViewById(R.id.button2).performClick();
        assertTrue(Wait.until(set::isFinishing));
        assertEquals("个人信息提交成功", ShadowToast.getTextOfLatestToast());

        // the card shows them
        FansCardActivity card = card(me);
        // The card must show the new nick name, the position and the picked place, and the
        // fan-since text ends in "年".
        assertTrue(Wait.until(() -> newNick.equals(text(card, R.id.tv_name)) && "前锋".equals(text(card, R.id.tv_position))));
        assertEquals(place, text(card, R.id.tv_place));
        assertTrue(text(card, R.id.tv_yearbefans).endsWith("年"));
    }

    @Test
    public void groupChatsListShowsTheUsersGroups() {
        String me = register("群友" + System.nanoTime() % 10000);
        com.fennelix.fans1.nodemsg.org.TOrgJoinReq join = new com.fennelix.fans1.nodemsg.org.TOrgJoinReq();
        join.userId = me;
        join.listLength = 1;
        join.orgJoinList = new com.fennelix.fans1.nodemsg.org.TOrgIdInfo[] { new com.fennelix.fans1.nodemsg.org.TOrgIdInfo() };
        // The user joins org 2 before opening the screen, so the groups list has exactly one row.
        join.orgJoinList[0].orgId = 2;
        call(join);
        as(me);
        TabFriendsActivity tab = tab();
        tab.findViewById(R.id.button3tt).performClick();
        tab.findViewById(R.id.button3ee).performClick();
        // button3tt opens the friends list, and button3ee then starts newFreindActivity, which
        // lists the groups.
        Activity groups = Robolectric.buildActivity(com.fennelix.fans1.ui.friend.newFreindActivity.class,
                next(tab, com.fennelix.fans1.ui.friend.newFreindActivity.class)).setup().get();
        ListView lv = (ListView) groups.findViewById(R.id.list_view);
        assertTrue(Wait.until(() -> lv.getAdapter().getCount() == 1));
        View r = lv.getAdapter().getView(0, null, lv);
        assertTrue(text(r, R.id.unreadAll).length() > 0);
        // The row shows a non-empty name in unreadAll and a member count ending in "人".
        assertTrue(text(r, R.id.TextView01).endsWith("人"));
    }

    /** A small PNG file in the tmp dir, as a file Uri. */
    private static android.net.Uri png(int w, int h, int rgb) throws Exception {
        // A solid w×h image in a single RGB colour, written as PNG to a temp file that is deleted
        // when the JVM exits.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                img.setRGB(x, y, rgb);
        java.io.File f = java.io.File.createTempFile("pick", ".png");
        f.deleteOnExit();
        javax.imageio.ImageIO.write(img, "png", f);
        return android.net.Uri.fromFile(f);
    }

    @Test
    public void avatarPickedCroppedUploadedAndShownOnTheCard() throws Exception {
        String me = user("头像" + System.nanoTime() % 10000, city(), null, null);
        as(me);
        setFansCardActivity set = Robolectric.buildActivity(setFansCardActivity.class).setup().get();
        set.findViewById(R.id.textView2).performClick();
        // The negative button of the photo dialog picks from the gallery, which the test confirms
        // by the ACTION_PICK intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries a 120×90 PNG.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(png(120, 90, 0x3366cc)));

        // the cropper, then Save hands the cropped file back
        Intent cropIntent = next(set, com.fennelix.fans1.ui.friend.ImageCropActivity.class);
        com.fennelix.fans1.ui.friend.ImageCropActivity crop = Robolectric.buildActivity(
                com.fennelix.fans1.ui.friend.ImageCropActivity.class, cropIntent).setup().get();
        // tv_right saves the crop, finishes the cropper and returns the cropped file's path as
        // "img_path".
        crop.findViewById(R.id.tv_right).performClick();
        assertTrue(crop.isFinishing());
        Intent cropped = shadowOf(crop).getResultIntent();
        assertTrue(new java.io.File(cropped.getStringExtra("img_path")).length() > 0);
        java.io.File stored = new java.io.File("target/stub-media/user");
        // File names already in the server's media directory are noted first, so that only a file
        // new to this run counts.
        java.util.List<String> before = java.util.Arrays.asList(stored.isDirectory() ? stored.list() : new String[0]);
        shadowOf(set).receiveResult(cropIntent, shadowOf(crop).getResultCode(), cropped);

        // uploaded: the server stores it, and the card shows the new picture, served on port 80
        assertTrue(Wait.until(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // the server answers before its writer thread has stored the file (earlier runs' files stay)
        assertTrue(Wait.until(() -> stored.isDirectory()
                && stored.list((d, n) -> n.endsWith("_" + me + ".jpg") && !before.contains(n)).length == 1));
        // The card's icon must become a bitmap as wide as the cropped file, which proves that the
        // uploaded picture came back.
        FansCardActivity card = card(me);
        android.widget.ImageView icon = (android.widget.ImageView) card.findViewById(R.id.iv_icon);
        android.graphics.Bitmap sent = android.graphics.BitmapFactory.decodeFile(cropped.getStringExtra("img_path"));
        assertTrue(Wait.until(() -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap() != null
                && ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == sent.getWidth()));
        String url = AppContext.getUserPic();
        // The stored picture URL is http, and its file name ends in "_" plus the user id plus
        // ".jpg", the same suffix as the stored file.
        assertTrue(url, url.startsWith("http://") && url.endsWith("_" + me + ".jpg"));
    }

    /** POSTs body to the server and returns its JSON reply (setup only). */
    private static com.alibaba.fastjson.JSONObject post(String path, String type, byte[] body) throws Exception {
        // Writes the body as a POST with the given Content-Type and parses the reply as UTF-8 JSON
        // with fastjson; HttpURLConnection throws on an error status when the input stream is
        // opened.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://api.topics.example:8001" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.addRequestProperty("Content-Type", type);
        c.getOutputStream().write(body);
        try (java.io.InputStream in = c.getInputStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void topicPicturesFullScreenPageAndSave() throws Exception {
        String me = register("看图" + System.nanoTime() % 10000);
        as(me);
        // a topic with three uploaded pictures
        com.alibaba.fastjson.JSONArray pics = new com.alibaba.fastjson.JSONArray();
        for (int c : new int[] { 0xcc0000, 0x00cc00, 0x0000cc }) {
            // The three pictures are 60, 70 and 80 pixels wide, since the width grows with
            // `pics.size()`; the third one's 80 is what the saved file is checked against.
            byte[] b = java.nio.file.Files.readAllBytes(new java.io.File(png(60 + pics.size() * 10, 40, c).getPath()).toPath());
            // Each upload returns a picUrl, which is wrapped as a topicPicUrl item for the topic.
            pics.add(new com.alibaba.fastjson.JSONObject().fluentPut("topicPicUrl", post("/system/pic/upload", "image/jpeg", b).getString("picUrl")));
        }
        // The topic is published in org 1 with listLength 3, matching the three picture entries.
        com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject()
                .fluentPut("creatorId", me).fluentPut("subject", "三张图").fluentPut("topicContent", "看")
                .fluentPut("publishPlace", com.alibaba.fastjson.JSON.parseObject("{\"listLength\":1,\"placeList\":[{\"orgId\":1}]}"))
                .fluentPut("topicPicInfo", new com.alibaba.fastjson.JSONObject().fluentPut("listLength", 3).fluentPut("topicPicUrlList", pics));
        String topicId = post("/topic/rich/publish", "application/json",
                new com.alibaba.fastjson.JSONObject().fluentPut("topicRichPublishInfo", info).toJSONString().getBytes("UTF-8")).getString("topicId");
        assertNotNull(topicId);

        // the topic's main post shows them; a tap on the second opens the full screen there
        Intent ti = new Intent(RuntimeEnvironment.getApplication(), com.fennelix.fans1.ui.subject.SubjectDetailActivity.class);
        ti.putExtra("topicId", topicId);
        Activity d = Robolectric.buildActivity(com.fennelix.fans1.ui.subject.SubjectDetailActivity.class, ti).setup().get();
        ListView lv = (ListView) d.findViewById(R.id.lv_comments);
        final android.widget.LinearLayout[] shown = new android.widget.LinearLayout[1];
        // The lambda cannot assign a local, so the one-element array carries the pictures' layout
        // out of the wait; the row is offset by the headers.
        assertTrue(Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount()
                && (shown[0] = (android.widget.LinearLayout) row(lv, 0).findViewById(R.id.ll_commits_pics)).getChildCount() == 3));
        // A tap on the second picture opens the full screen at index 1, so the title reads "2 / 3"
        // and dot 1 is focused.
        shown[0].getChildAt(1).performClick();
        Intent full = next(d, com.fennelix.fans1.ui.main.ImageFullScreenActivity.class);
        Activity f = Robolectric.buildActivity(com.fennelix.fans1.ui.main.ImageFullScreenActivity.class, full).setup().get();
        android.widget.LinearLayout dots = (android.widget.LinearLayout) f.findViewById(R.id.vp_indicator);
        assertEquals("2 / 3", text(f.findViewById(R.id.tt), R.id.tv_tt));
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.page_indicator_focused, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

        // paging moves the title and the indicator
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) f.findViewById(R.id.vp_full_imgs);
        // Setting the page to 2 without animation and idling the looper moves the title to "3 / 3"
        // and the focus to dot 2, leaving dot 1 plain.
        vp.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 / 3", text(f.findViewById(R.id.tt), R.id.tv_tt));
        assertEquals(R.drawable.page_indicator_focused, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.page_indicator, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

        // Save, once the shown picture is loaded, puts it into the device's pictures
        String big = pics.getJSONObject(2).getString("topicPicUrl").replace(".jpg", "_b.jpg");
        java.io.File cached = new java.io.File(com.fennelix.fans1.util.ImageUtils.getCacheDir(f)
                + com.fennelix.fans1.util.FileUtils.getFileName(big) + ".tmp");
        assertTrue(Wait.until(cached::isFile));
        ShadowToast.reset();
        java.io.File gallery = java.io.File.createTempFile("gallery", ".jpg");
        gallery.deleteOnExit();
        // The static file is set before the provider is created, because `query` reports its path.
        Gallery.file = gallery;
        Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
        // The output stream is registered for id 1, the URI that `Gallery.insert` returns, so
        // Save's bytes land in the temp file.
        shadowOf(f.getContentResolver()).registerOutputStream(
                android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
                new java.io.FileOutputStream(gallery));
        f.findViewById(R.id.tt).findViewById(R.id.tv_right).performClick();
        // The toast, the single path handed to the media scanner, and a width of 80, the third
        // picture's, together prove that the page shown was the one saved.
        assertEquals("已经保存到相册", ShadowToast.getTextOfLatestToast());
        assertEquals(java.util.Collections.singleton(gallery.getPath()),
                org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths());
        assertEquals(80, android.graphics.BitmapFactory.decodeFile(gallery.getPath()).getWidth());
    }

    /** The device's picture store (MediaStore) as far as Save uses it: one picture, written to file. */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test must assign it before
         * `setupContentProvider`.
         */
        static java.io.File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Every insert gets id 1, which must match the URI whose output stream the test
            // registered.
            return android.content.ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // Every query gives one row whose DATA column is the temp file's path.
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { android.provider.MediaStore.Images.Media.DATA });
            c.addRow(new Object[] { file.getPath() });
            return c;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            // Updates always report one row changed, and deletes report none.
            return 1;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI reports the JPEG MIME type.
            return "image/jpeg";
        }
    }
}
