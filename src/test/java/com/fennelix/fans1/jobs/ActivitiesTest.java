/*
 * Drives the discovery-tab screens end to end under Robolectric against a stub server that is
 * started once for the class. Each test first creates its data by sending requests straight
 * through Wait.call: register, profile, location, publish, look and sign up. It then points
 * AppContext at a user with as(), builds a screen with Robolectric and taps its views. Replies
 * reach the paused main looper, so each check that depends on the server is wrapped in Wait.until,
 * which idles the looper until the condition holds or 20 seconds pass. Fresh city codes and
 * nickname suffixes from System.nanoTime keep one test's lists apart from rows left by others.
 */
package com.fennelix.fans1.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennelix.fans1.Wait.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.StubServerProcess;
import com.fennelix.fans1.Wait;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.account.TExtProfileModifyReq;
import com.fennelix.fans1.nodemsg.account.TProfileModifyReq;
import com.fennelix.fans1.nodemsg.account.TUserLocUpdateReq;
import com.fennelix.fans1.nodemsg.activity.TActivityLookReq;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishInfo;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishReq;
import com.fennelix.fans1.nodemsg.activity.TActivityPublishResp;
import com.fennelix.fans1.nodemsg.activity.TActivitySignupReq;
import com.fennelix.fans1.ui.account.LoginActivity;
import com.fennelix.fans1.ui.citylist.CitysListActivity;
import com.fennelix.fans1.ui.doing.AdapterDoing;
import com.fennelix.fans1.ui.doing.BaiduMapActivity;
import com.fennelix.fans1.ui.doing.DoingDetailActivity;
import com.fennelix.fans1.ui.doing.DoingEditActivity;
import com.fennelix.fans1.ui.doing.MyDoingActivity;
import com.fennelix.fans1.ui.doing.TabDoingActivity;
import com.fennelix.fans1.ui.friend.setFansCardActivity;
import com.fennelix.fans1.ui.main.MainActivity;
import com.fennelix.fans1.ui.setActivity.setActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Activities (discovery tab): browse, publish, detail, nearby fans, my activities. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class; the helpers and the screens below send their
        // requests through the framework to this server.
        StubServerProcess.start();
    }

    /** A registered user with a profile in the city, located when lat is not null. */
    private static String user(String nick, String city, Float lat, Float lon) {
        // The account name gets a System.nanoTime suffix, so repeated registrations against one
        // server do not collide.
        return user("d" + System.nanoTime() + "@fans.example", nick, city, lat, lon);
    }

    /** The same, with the account name it logs in with (password 123456). */
    private static String user(String account, String nick, String city, Float lat, Float lon) {
        // Registers, sets the profile (city code, display city, birth date, sex), then optionally
        // sets the location. Each step is a separate call whose reply is awaited before the next
        // one starts. Only the registration reply is checked.
        TAccountRegisterReq reg = new TAccountRegisterReq();
        reg.userName = account;
        reg.nickName = nick;
        reg.cryptPasswd = "e14fcd72fc01736928c70c08a0328de5";
        // A respCode of 200 is asserted as success; the returned userID feeds the profile and
        // location requests and is the helper's result.
        TAccountRegisterResp r = (TAccountRegisterResp) call(reg);
        assertEquals(200, r.respCode);
        TProfileModifyReq p = new TProfileModifyReq();
        p.userID = r.userID;
        p.nickName = nick;
        p.cityCode = city;
        p.city = "城" + city;
        p.birth = "19900315";
        p.sex = 1;
        call(p);
        // lon is read only when lat is non-null, so passing null for lat skips the location update
        // entirely.
        if (lat != null) {
            TUserLocUpdateReq l = new TUserLocUpdateReq();
            l.userID = r.userID;
            l.latitude = lat;
            l.longitude = lon;
            call(l);
        }
        return r.userID;
    }

    /** Makes the user the app's user, in the city. */
    private static void as(String userId, String nick, String city) {
        // Sets the static user id and name and the userConfig user and city. The tests call this
        // before building a screen, so the screen starts as this user in this city.
        AppContext.userId = userId;
        AppContext.userName = nick;
        AppContext.userConfig.setUserId(userId);
        AppContext.userConfig.setcity(city);
    }

    /** Publishes an activity starting in a day (setup); returns its id. */
    private static String publish(String creator, String city, String subject, int limit) {
        // Times are Unix seconds. The cast applies to now before the addition. Begin is now +
        // 86400 (one day), end is now + 90000 (one hour after the begin) and the sign-up deadline
        // is now + 80000, before the begin.
        long now = System.currentTimeMillis() / 1000;
        TActivityPublishInfo i = new TActivityPublishInfo();
        i.creatorId = creator;
        i.subject = subject;
        i.activityContent = "内容" + subject;
        i.activityType = 2;
        i.activityBeginTime = (int) now + 86400;
        i.activityEndTime = (int) now + 90000;
        i.activityDeadline = (int) now + 80000;
        i.cityCode = city;
        i.activityPlace = "球场" + subject;
        // The tests pass 0 where sign-ups play no part and 1 where the limit itself is tested.
        i.signupLimit = limit;
        i.activityCost = 50;
        TActivityPublishReq req = new TActivityPublishReq();
        req.activityPublishInfo = i;
        TActivityPublishResp r = (TActivityPublishResp) call(req);
        assertEquals(200, r.respCode);
        return r.activityId;
    }

    private static String city() {
        // Gives a fresh city code on each call, so a test's lists show only the activities and
        // users it created there.
        return "c" + System.nanoTime();
    }

    private static ListAdapter wrapped(ListView lv) {
        ListAdapter a = lv.getAdapter();
        // Lists with a header or footer wrap their adapter in HeaderViewListAdapter. Unwrapping it
        // means counts and items cover the data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int rows(ListView lv) {
        ListAdapter a = wrapped(lv);
        // A list whose adapter is not set yet counts as 0 rows, so Wait.until conditions can poll
        // before the first reply.
        return a == null ? 0 : a.getCount();
    }

    private static View row(ListView lv, int position) {
        // Positions go through the outer adapter, where position 0 is the header, so the first
        // data row is at 1. For example, with 21 rows the last one is row(lv, 21).
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static TextView footer(ListView lv) {
        // The last position of the outer adapter is the load-more footer. It is a TextView whose
        // click asks for the next page and whose text turns to ptr_footer_no_more at the end.
        return (TextView) row(lv, lv.getAdapter().getCount() - 1);
    }

    /**
     * Fakes a pull-down gesture: a press near the top at y 10, two moves down to y 1500 over 100
     * ms, then a release.
     */
    private static void pull(ListView lv) {
        long t = SystemClock.uptimeMillis();
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 1500, 0));
    }

    /** Lets a second of replies arrive. */
    private static void settle() {
        // Waits a fixed 1500 ms while idling the looper. It is used where nothing should change,
        // so there is no condition to wait on.
        long end = System.currentTimeMillis() + 1500;
        Wait.until(() -> System.currentTimeMillis() > end);
    }

    private static String dialogMessage() {
        // Returns null if no alert dialog has been shown; otherwise it returns the message of the
        // latest one, which is how the form's refusals are read.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps a date field and picks the day after tomorrow at hour:minute. */
    private static void pickDate(Activity a, int field, int hour, int minute) {
        // Tapping the field opens the dialog with a date picker and a time picker. Calendar.add
        // rolls the month and year as needed. Its 0-based month matches what DatePicker.updateDate
        // takes. Idling after the positive click runs whatever the confirm posted.
        a.findViewById(field).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 2);
        ((DatePicker) d.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = (TimePicker) d.findViewById(R.id.time_picker);
        t.setCurrentHour(hour);
        t.setCurrentMinute(minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browsePagesWithoutRepeatsAndRefreshes() {
        // nanoTime % 100000 keeps the nickname suffix to at most five digits.
        String city = city(), nick = "浏览" + System.nanoTime() % 100000;
        String me = user(nick, city, null, null);
        as(me, nick, city);
        // Publishes 25 activities, more than a 20-row first page. With the one published before
        // the refresh there are 26, so load-more later brings the last 6.
        for (int i = 0; i < 25; i++)
            publish(me, city, "活动" + i, 0);

        TabDoingActivity tab = Robolectric.buildActivity(TabDoingActivity.class).setup().get();
        ListView lv = (ListView) tab.findViewById(R.id.huodong_list_view);
        assertTrue(Wait.until(() -> rows(lv) == 20));
        // Newest first: state, times, place, subject, creator, counts, type badge.
        View first = row(lv, 1);
        // Row 1 is 活动24, the last of the 25 published. No one has looked or signed up yet, so both
        // counters read 0.
        assertEquals("召集中", text(first, R.id.textView3));
        assertTrue(text(first, R.id.textView4).contains("至"));
        assertEquals("球场活动24", text(first, R.id.textView6));
        assertEquals("活动24", text(first, R.id.unreadAll));
        assertEquals(nick, text(first, R.id.textView2));
        assertEquals("0", text(first, R.id.textView9));
        assertEquals("0", text(first, R.id.textView11));
        assertNotNull(first.findViewById(R.id.textView7).getBackground());

        // Pull to refresh: the first page again, with the newest on top.
        publish(me, city, "新活动", 0);
        pull(lv);
        // The count stays 20 while 新活动 moves to row 1, which shows the pull reloads the first page
        // instead of appending to it.
        assertTrue(Wait.until(() -> rows(lv) == 20 && text(row(lv, 1), R.id.unreadAll).equals("新活动")));

        // Load more: the last 6, no repeats, then the end.
        footer(lv).performClick();
        // 20 rows already shown + 6 remaining = 26, every activity published in this city.
        assertTrue(Wait.until(() -> rows(lv) == 26));
        AdapterDoing ad = (AdapterDoing) wrapped(lv);
        Set<String> ids = new HashSet<String>();
        // 26 distinct ids in 26 rows shows that the second page neither repeats nor skips rows,
        // even though the refresh shifted every activity down by one.
        for (int i = 0; i < 26; i++)
            ids.add(ad.getId(i));
        assertEquals(26, ids.size());
        assertEquals(tab.getString(R.string.ptr_footer_no_more), footer(lv).getText().toString());
        // Once the footer shows the end, a further click must not add rows; settle lets any late
        // reply arrive before the count is checked.
        footer(lv).performClick();
        settle();
        assertEquals(26, rows(lv));
    }

    @Test
    public void publishRefusesMissingFieldsAndShowsInList() {
        String nick = "发起" + System.nanoTime() % 100000;
        // Uses the fixed code 010, the code the city list returns below, so the new activity lands
        // in the list this tab shows.
        String me = user(nick, "010", null, null);
        as(me, nick, "010");
        TabDoingActivity tab = Robolectric.buildActivity(TabDoingActivity.class).setup().get();
        ListView lv = (ListView) tab.findViewById(R.id.huodong_list_view);
        // Only waits for the first page; what it holds is not asserted.
        Wait.until(() -> rows(lv) > 0);

        tab.findViewById(R.id.edit).performClick();
        // The publish button starts DoingEditActivity. The intent is kept both to build that
        // screen and to hand its result back to the tab later.
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(DoingEditActivity.class.getName(), open.getComponent().getClassName());
        DoingEditActivity edit = Robolectric.buildActivity(DoingEditActivity.class, open).setup().get();

        // Refused: an empty form, then one without dates.
        edit.findViewById(R.id.done).performClick();
        // The name is checked first; with the name and content typed, the next refusal concerns
        // the city.
        assertEquals("活动名称不能为空", dialogMessage());
        String name = "周末观赛" + System.nanoTime() % 100000;
        type(edit, R.id.name, name);
        type(edit, R.id.textView21, "一起看球");
        edit.findViewById(R.id.done).performClick();
        assertEquals("活动城市不能为空", dialogMessage());
        type(edit, R.id.city, "北京");
        edit.findViewById(R.id.done).performClick();
        // Typed city text still leaves the city refused; the form accepts only a city picked from
        // the city list.
        assertEquals("a typed city has no code", "活动城市不能为空", dialogMessage());

        // City from the city list: 北京市, 东城区 (010).
        edit.findViewById(R.id.city).performClick();
        Intent cityIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(CitysListActivity.class.getName(), cityIntent.getComponent().getClassName());
        CitysListActivity cities = Robolectric.buildActivity(CitysListActivity.class, cityIntent).setup().get();
        ExpandableListView el = (ExpandableListView) cities.findViewById(R.id.expandable_id);
        // The first click expands group 0 at flat position 0. The second click picks its child 0
        // at flat position 1, which finishes the list with a result.
        el.performItemClick(el.getExpandableListAdapter().getGroupView(0, false, null, el), 0, 0);
        el.performItemClick(el.getExpandableListAdapter().getChildView(0, 0, false, null, el), 1, 1);
        assertTrue(cities.isFinishing());
        // The list's result code and intent are handed to the edit screen with receiveResult, as a
        // return from the list would deliver them.
        shadowOf(edit).receiveResult(cityIntent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京市 东城区", ((EditText) edit.findViewById(R.id.city)).getText().toString());

        // The map stand-in opens; the place is typed.
        edit.findViewById(R.id.map).performClick();
        // Only the start of the map screen is checked; the place itself is typed into addr.
        assertEquals(BaiduMapActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        type(edit, R.id.addr, "工体");
        edit.findViewById(R.id.done).performClick();
        // With name, content, city and place filled, the missing times are the next refusal.
        assertEquals("举行时间不能为空", dialogMessage());

        // The three date fields each get the day after tomorrow, at 19:00, 21:00 and 18:00 in
        // turn.
        pickDate(edit, R.id.relativeLayout5, 19, 0);
        pickDate(edit, R.id.relativeLayout6, 21, 0);
        pickDate(edit, R.id.relativeLayout7, 18, 0);
        ((android.widget.RadioGroup) edit.findViewById(R.id.type)).check(R.id.type2);
        type(edit, R.id.charge, "30");
        type(edit, R.id.num, "2");
        edit.findViewById(R.id.done).performClick();
        assertTrue(Wait.until(edit::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The list refreshes on the result: the new activity is on top.
        shadowOf(tab).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(Wait.until(() -> rows(lv) > 0 && text(row(lv, 1), R.id.unreadAll).equals(name)));
        View r = row(lv, 1);
        assertEquals("工体", text(r, R.id.textView6));
        assertEquals(nick, text(r, R.id.textView2));
    }

    @Test
    public void detailLookSignupLimitAndComments() {
        String city = city(), nick = "详情" + System.nanoTime() % 100000;
        // The creator publishes both activities. The other user later takes the single place of
        // the full one, so the app's user finds it full.
        String creator = user("组织者", city, null, null), other = user("别人", city, null, null);
        String me = user(nick, city, null, null);
        String full = publish(creator, city, "满员活动", 1);
        String id = publish(creator, city, "看球", 1);
        TActivitySignupReq s = new TActivitySignupReq();
        s.activityId = full;
        s.userId = other;
        s.opType = 1;
        // opType 1 signs the other user up to the full activity, using its only place.
        call(s);
        as(me, nick, city);

        // From a row of the list.
        TabDoingActivity tab = Robolectric.buildActivity(TabDoingActivity.class).setup().get();
        ListView list = (ListView) tab.findViewById(R.id.huodong_list_view);
        // Exactly two rows, both from this test's fresh city. 看球 was published last, so it is at
        // row 1 and its id must travel as the intent's id extra.
        assertTrue(Wait.until(() -> rows(list) == 2));
        list.performItemClick(row(list, 1), 1, 1);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(DoingDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
        DoingDetailActivity d = Robolectric.buildActivity(DoingDetailActivity.class, open).setup().get();
        ListView lv = (ListView) d.findViewById(R.id.lv_doing_detail);
        // Row 1 of the detail list holds the activity itself; its content text shows that the
        // detail reply has arrived.
        assertTrue(Wait.until(() -> text(row(lv, 1), R.id.tv_content_doing).equals("内容看球")));
        View top = row(lv, 1);
        assertEquals("50", text(top, R.id.tv_fee));
        assertEquals("召集中", text(top, R.id.tv_process));
        assertEquals("0", text(top, R.id.tv_lookCounter));
        assertEquals("0", text(top, R.id.tv_signupCounter));

        // Look, then sign up: counters and the sign-up portraits.
        row(lv, 1).findViewById(R.id.btn_look).performClick();
        // Each tap waits for its toast, then reads the counter from row(), which builds a new view
        // from the adapter's current data.
        assertTrue(Wait.until(() -> "围观成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", text(row(lv, 1), R.id.tv_lookCounter));
        row(lv, 1).findViewById(R.id.btn_signup).performClick();
        assertTrue(Wait.until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast())));
        View after = row(lv, 1);
        assertEquals("1", text(after, R.id.tv_signupCounter));
        assertEquals("取消报名", ((TextView) after.findViewById(R.id.btn_signup)).getText().toString());
        GridView portraits = (GridView) after.findViewById(R.id.gv_members);
        // The portraits grid is waited on separately after the sign-up toast.
        assertTrue(Wait.until(() -> portraits.getAdapter().getCount() == 1));
        // Look again: asked first, then cancelled.
        row(lv, 1).findViewById(R.id.btn_look).performClick();
        // A second look tap asks for confirmation first; the positive button cancels the look and
        // the counter returns to 0.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您是否确定取消关注该活动？", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Wait.until(() -> "取消围观成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", text(row(lv, 1), R.id.tv_lookCounter));

        // A comment, shown at once and kept by the server.
        ((EditText) d.findViewById(R.id.et_msg)).setText("我也去");
        d.findViewById(R.id.btn_send).performClick();
        // rows() counts the data rows, so 2 means the activity row plus the new comment at row 2.
        assertTrue(Wait.until(() -> rows(lv) == 2));
        assertEquals("我也去", text(row(lv, 2), R.id.tv_content));
        assertEquals(nick, text(row(lv, 2), R.id.tv_nickname));
        // A second detail screen from the same intent loads again from the server: the sign-up and
        // the comment remain and the look stays cancelled.
        DoingDetailActivity again = Robolectric.buildActivity(DoingDetailActivity.class, open).setup().get();
        ListView lv2 = (ListView) again.findViewById(R.id.lv_doing_detail);
        assertTrue(Wait.until(() -> rows(lv2) == 2 && text(row(lv2, 1), R.id.tv_signupCounter).equals("1")));
        assertEquals("我也去", text(row(lv2, 2), R.id.tv_content));
        assertEquals("0", text(row(lv2, 1), R.id.tv_lookCounter));

        // Full: the sign-up is refused and the counter stays.
        Intent fullIntent = new Intent(tab, DoingDetailActivity.class).putExtra("id", full);
        DoingDetailActivity f = Robolectric.buildActivity(DoingDetailActivity.class, fullIntent).setup().get();
        ListView lv3 = (ListView) f.findViewById(R.id.lv_doing_detail);
        // The full activity already shows 1 signed up, the other user's place; the app user's tap
        // gets the failure toast and the counter stays at 1.
        assertTrue(Wait.until(() -> text(row(lv3, 1), R.id.tv_signupCounter).equals("1")));
        row(lv3, 1).findViewById(R.id.btn_signup).performClick();
        assertTrue(Wait.until(() -> "报名失败,请检查网络".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", text(row(lv3, 1), R.id.tv_signupCounter));
    }

    @Test
    public void nearbyFansWithDistanceStopAtTheEnd() {
        String city = city(), nick = "附近" + System.nanoTime() % 100000;
        // The app's user stands at 39.90, 116.40. Fan i stands 0.01 × (i + 1) degrees farther
        // north, so 球迷0 is nearest and 球迷20 farthest. 远方 stands at the same spot but in another
        // fresh city.
        String me = user(nick, city, 39.90f, 116.40f);
        for (int i = 0; i < 21; i++)
            user("球迷" + i, city, 39.90f + 0.01f * (i + 1), 116.40f);
        user("远方", city(), 39.90f, 116.40f);
        as(me, nick, city);

        TabDoingActivity tab = Robolectric.buildActivity(TabDoingActivity.class).setup().get();
        ((android.widget.RadioButton) tab.findViewById(R.id.fujinqiumi)).setChecked(true);
        // Idling lets the tab switch run before the nearby list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = (ListView) tab.findViewById(R.id.fujiqiumi_list_view);
        assertNotNull(lv);
        // The first page holds 20 rows, nearest first; the nearest fan's row shows a distance
        // label ending in km.
        assertTrue(Wait.until(() -> rows(lv) == 20));
        View first = row(lv, 1);
        assertEquals("球迷0", text(first, R.id.tv_nickname));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_distance).getVisibility());
        assertTrue(text(first, R.id.tv_distance).endsWith("km"));

        footer(lv).performClick();
        // One more row, 球迷20, then the end. The count stops at 21 of the 22 located users, so 远方
        // in the other city is never listed.
        assertTrue(Wait.until(() -> rows(lv) == 21));
        assertEquals("球迷20", text(row(lv, 21), R.id.tv_nickname));
        assertEquals(tab.getString(R.string.ptr_footer_no_more), footer(lv).getText().toString());
        footer(lv).performClick();
        settle();
        assertEquals(21, rows(lv));
    }

    @Test
    public void myActivitiesByOpType() {
        String city = city(), nick = "我的" + System.nanoTime() % 100000;
        String creator = user("别人发起", city, null, null);
        String me = user(nick, city, null, null);
        // Three activities in one fresh city, one for each relation to the app's user: looked at,
        // signed up to, and published by that user.
        String watched = publish(creator, city, "围观的", 0), joined = publish(creator, city, "报名的", 0);
        publish(me, city, "我发起的", 0);
        TActivityLookReq l = new TActivityLookReq();
        l.activityId = watched;
        l.userId = me;
        l.opType = 1;
        call(l);
        TActivitySignupReq s = new TActivitySignupReq();
        s.activityId = joined;
        s.userId = me;
        s.opType = 1;
        call(s);
        as(me, nick, city);

        setActivity set = Robolectric.buildActivity(setActivity.class).setup().get();
        // Each counter row opens MyDoingActivity with opType i + 1 (1 looked, 2 signed up, 3
        // published), and the list must show the matching subjects[i].
        int[] rowsIds = { R.id.activityLookCounter, R.id.activitySignupCounter, R.id.activityPublishCounter };
        String[] subjects = { "围观的", "报名的", "我发起的" };
        for (int i = 0; i < 3; i++) {
            set.findViewById(rowsIds[i]).performClick();
            Intent open = shadowOf(set).getNextStartedActivity();
            assertEquals(MyDoingActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(i + 1, open.getIntExtra("opType", 0));
            MyDoingActivity my = Robolectric.buildActivity(MyDoingActivity.class, open).setup().get();
            ListView lv = (ListView) my.findViewById(R.id.pv_activities);
            // Each list must hold exactly one activity, the one matching that op type.
            assertTrue(Wait.until(() -> rows(lv) == 1));
            assertEquals(subjects[i], text(row(lv, 1), R.id.unreadAll));
        }
    }

    /**
     * Taps the card field that opens the city list, picks the first city of the given province
     * (the only group expanded) and hands the answer back; returns the picked city's code.
     */
    private static String pickCity(setFansCardActivity set, int field, int province) {
        // Groups 0 to province − 1 stay collapsed, so group province is at flat position province
        // and its first child is at province + 1. The picked code is read from the cityCode extra
        // of the list's result intent.
        set.findViewById(field).performClick();
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        CitysListActivity cities = Robolectric.buildActivity(CitysListActivity.class, pick).setup().get();
        ExpandableListView el = (ExpandableListView) cities.findViewById(R.id.expandable_id);
        el.expandGroup(province);
        el.performItemClick(el.getExpandableListAdapter().getChildView(province, 0, false, null, el), province + 1, 0);
        shadowOf(set).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        return shadowOf(cities).getResultIntent().getStringExtra("cityCode");
    }

    /** The city saved on the user's fan card is the one the lists ask for. */
    @Test
    public void aCardInAnotherCityListsThatCitysActivities() {
        String nick = "换城" + System.nanoTime() % 100000;
        // The account name is kept so that the test can log in with it again later.
        String account = "c" + System.nanoTime() + "@fans.example";
        String me = user(account, nick, "010", null, null);
        // Saves extended profile fields (year became a fan, position played) for the user before
        // the card screen is built.
        TExtProfileModifyReq x = new TExtProfileModifyReq();
        x.userID = me;
        x.yearBeFans = 2006;
        x.positionToPlay = "前锋";
        call(x);
        AppContext.userId = me;
        AppContext.userConfig.setUserId(me);

        // the card: another city from the list (a district of the third province), saved
        setFansCardActivity set = Robolectric.buildActivity(setFansCardActivity.class).setup().get();
        // Waits until the nickname and footballplace fields show loaded values before editing the
        // card.
        assertTrue(Wait.until(() -> nick.equals(((EditText) set.findViewById(R.id.editText1)).getText().toString())
                && ((TextView) set.findViewById(R.id.footballplace)).getText().length() > 0));
        // Group 2 is the third province; its first district must differ from the default 010.
        String code = pickCity(set, R.id.location, 2);
        assertNotEquals("010", code);
        // a hometown in another province afterwards leaves the card's city as it is
        assertNotEquals(code, pickCity(set, R.id.hometown, 3));
        // Saving finishes the card screen and must make the picked code the app's city.
        set.findViewById(R.id.button2).performClick();
        assertTrue(Wait.until(set::isFinishing));
        assertEquals(code, AppContext.getCity());

        // an activity there is in the list
        publish(user("那边的", code, null, null), code, "换城后的活动", 0);
        TabDoingActivity tab = Robolectric.buildActivity(TabDoingActivity.class).setup().get();
        ListView lv = (ListView) tab.findViewById(R.id.huodong_list_view);
        assertTrue(Wait.until(() -> rows(lv) > 0));
        assertEquals("换城后的活动", text(row(lv, 1), R.id.unreadAll));

        // logged out and in again: the lists are the card's city again, not the default one
        setActivity center = Robolectric.buildActivity(setActivity.class).setup().get();
        // Drains the started-activity queue, so the next getNextStartedActivity after the tap is
        // the login screen.
        while (shadowOf(center).getNextStartedActivity() != null) // the screens started before
            ;
        center.findViewById(R.id.login).performClick();
        // Logging out must reset the app's city to 010 before the login.
        assertEquals("010", AppContext.getCity());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.tvmail)).setText(account);
        ((EditText) login.findViewById(R.id.tvpswd)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // A login with the saved account starts the next screen, which is then built. The app's
        // city must come back to the card's code after it, and the tab lists that city again.
        assertTrue(Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null));
        Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        assertTrue(Wait.until(() -> code.equals(AppContext.getCity())));
        ListView again = (ListView) Robolectric.buildActivity(TabDoingActivity.class).setup().get()
                .findViewById(R.id.huodong_list_view);
        assertTrue(Wait.until(() -> rows(again) > 0));
        assertEquals("换城后的活动", text(row(again, 1), R.id.unreadAll));
    }
}
