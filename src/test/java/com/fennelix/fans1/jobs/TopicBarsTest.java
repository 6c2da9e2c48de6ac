/*
 * Drives the club-bar screens end to end against one stub server started for the class. Each test
 * registers a new user, usually founds a club so the user has a bar, then builds activities with
 * Robolectric and follows the Intents each screen starts to build the next one by hand. Helpers
 * read views by id, strip the header wrapper the pull lists add, and feed activity results back,
 * since Robolectric launches nothing itself. The current user lives in static AppContext fields,
 * so every screen built after a login() acts as that user. Names carry System.nanoTime() so
 * records made by other tests on the same server don't match.
 */
package com.fennelix.fans1.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennelix.fans1.Wait.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.StubServerProcess;
import com.fennelix.fans1.Wait;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateReq;
import com.fennelix.fans1.nodemsg.org.TOrgTeamCreateResp;
import com.fennelix.fans1.nodemsg.org.TOrgTeamPublishInfo;
import com.fennelix.fans1.nodemsg.topic.TTopicReplyInfo;
import com.fennelix.fans1.nodemsg.topic.TTopicReplyReq;
import com.fennelix.fans1.nodemsg.topic.TTopicReplyResp;
import com.fennelix.fans1.ui.main.MainActivity;
import com.fennelix.fans1.ui.org.OrgActivity;
import com.fennelix.fans1.ui.subject.MySubjectActivity;
import com.fennelix.fans1.ui.subject.SubjectDetailActivity;
import com.fennelix.fans1.ui.subject.SubjectEditActivity;
import com.fennelix.fans1.ui.subject.TabSubjectActivity;
import com.fennelix.fans1.ui.subject.TopicBarInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Topic bars: my bars and hot clubs, a bar's topics and check-in, post, detail, reply, praise. */
@RunWith(RobolectricTestRunner.class)
public class TopicBarsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test, so all tests in the class share the same stub server process.
        StubServerProcess.start();
    }

    /** Registers a fresh user and makes it the app's user; returns its nick name. */
    private static String login() {
        TAccountRegisterReq reg = new TAccountRegisterReq();
        // nanoTime makes each call's account name new, so a second login() in one test registers a
        // second user rather than reusing the first.
        reg.userName = "bar" + System.nanoTime() + "@fans.example";
        // Only the last five digits of nanoTime go into the nick name, which keeps it short; tests
        // compare it with the author and admin names the screens show.
        reg.nickName = "吧友" + System.nanoTime() % 100000;
        reg.cryptPasswd = "e14fcd72fc01736928c70c08a0328de5";
        // The reply is cast to the register response, and its code must be 200 before its user id
        // is trusted.
        TAccountRegisterResp resp = (TAccountRegisterResp) call(reg);
        assertEquals(200, resp.respCode);
        // Screens and later requests read the user from these static fields, so from here on every
        // activity built acts as this user until the next login().
        AppContext.userId = resp.userID;
        AppContext.userName = reg.nickName;
        return reg.nickName;
    }

    /** The user founds a club of its own (so it is in one club, with a bar); returns the club's name. */
    private static String ownClub() {
        TOrgTeamCreateReq c = new TOrgTeamCreateReq();
        // Takes the id set by login(), so login() must run before this.
        c.userId = AppContext.userId;
        c.teamInfo = new TOrgTeamPublishInfo();
        // The unique name is what openMyBar later matches against the bar it opens.
        c.teamInfo.orgName = "吧" + System.nanoTime();
        // The "冲冲冲" prefix is what the check-in tips are checked to start with; the suffix varies
        // per call.
        c.teamInfo.orgSlogan = "冲冲冲" + System.nanoTime() % 1000;
        // The header test expects this text back unchanged as the bar's description.
        c.teamInfo.orgDesc = "我们的吧";
        c.teamInfo.cityCode = "010";
        assertEquals(200, ((TOrgTeamCreateResp) call(c)).respCode);
        return c.teamInfo.orgName;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown; otherwise the message of the most recent one,
        // which may be left over from an earlier step.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** My bars: opens the only one through the list and returns the bar screen. */
    private static TabSubjectActivity openMyBar(String clubName) {
        MySubjectActivity my = Robolectric.buildActivity(MySubjectActivity.class).setup().get();
        ListView lv = (ListView) my.findViewById(R.id.listView1);
        // The list loads asynchronously, so this polls until it holds exactly one row; a user in
        // more than one club would never satisfy it.
        assertTrue(Wait.until(() -> lv.getAdapter().getCount() == 1));
        // Position 0 is the only club's row; no row view is needed for the click.
        lv.performItemClick(null, 0, 0);
        Intent bar = shadowOf(my).getNextStartedActivity();
        assertEquals(TabSubjectActivity.class.getName(), bar.getComponent().getClassName());
        // The club travels as a serializable TopicBarInfo extra, checked here by name.
        assertEquals(clubName, ((TopicBarInfo) bar.getSerializableExtra("topicBarInfo")).orgName);
        // The Intent the list started is turned into a real bar activity by hand.
        return Robolectric.buildActivity(TabSubjectActivity.class, bar).setup().get();
    }

    private static ListAdapter adapter(Activity a, int id) {
        return ((ListView) a.findViewById(id)).getAdapter();
    }

    /** The bar's list adapter (the pull list wraps it with its header). */
    private static ListAdapter topics(TabSubjectActivity bar) {
        ListAdapter ad = adapter(bar, R.id.lv_fans_meeting);
        // The wrapper also counts the pull list's own header; in the wrapped adapter, position 0
        // is the bar's header view and topic rows start at 1.
        return ad instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    @Test
    public void myBarsHotClubsAndTheJoinPrompt() {
        // A user with no club, so the first screen shows the empty state.
        login();
        // MainActivity's first tab is the fans-club tab (Robolectric starts no tab content: start it here).
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("tab_letter_bar", main.getTabHost().getCurrentTabTag());
        // Built on its own because Robolectric does not start the tab's content.
        MySubjectActivity my = Robolectric.buildActivity(MySubjectActivity.class).setup().get();
        // No bars: the join prompt, which opens OrgActivity.
        assertTrue(Wait.until(() -> my.findViewById(R.id.ll_join).getVisibility() == View.VISIBLE));
        // Hot clubs: two cards and the rest in the grid.
        assertTrue(Wait.until(() -> ((android.widget.GridView) my.findViewById(R.id.gv)).getAdapter() != null));
        // Both hot-club cards must show a name once the grid has loaded.
        assertTrue(text(my.findViewById(R.id.name1)).length() > 0 && text(my.findViewById(R.id.name2)).length() > 0);
        assertTrue(text(my.findViewById(R.id.renshu1)).startsWith("吼声 "));
        android.widget.GridView gv = (android.widget.GridView) my.findViewById(R.id.gv);
        assertTrue(gv.getAdapter().getCount() > 0);
        // Tapping the handle must leave the grid visible.
        my.findViewById(R.id.handle).performClick();
        assertEquals(View.VISIBLE, gv.getVisibility());
        // gv_r11 is the first card; the Intent it starts must carry the club whose name name1
        // shows.
        my.findViewById(R.id.gv_r11).performClick();
        Intent card = shadowOf(my).getNextStartedActivity();
        assertEquals(text(my.findViewById(R.id.name1)),
                ((TopicBarInfo) card.getSerializableExtra("topicBarInfo")).orgName);
        // The join button on the empty state starts OrgActivity.
        my.findViewById(R.id.btn_join).performClick();
        assertEquals(OrgActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());

        // In a club: its bar with members and check-in points.
        String club = ownClub();
        // A fresh screen is needed because the first one loaded its list before the club existed.
        MySubjectActivity again = Robolectric.buildActivity(MySubjectActivity.class).setup().get();
        ListView lv = (ListView) again.findViewById(R.id.listView1);
        assertTrue(Wait.until(() -> lv.getAdapter().getCount() == 1));
        // A null convert view makes the adapter build a new row to read from.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(club, text(row, R.id.tv_name));
        // The founder is the only member and no topic is posted yet, hence "成员 1" and "0".
        assertEquals("成员 1", text(row, R.id.tv_people));
        assertEquals("0", text(row, R.id.tv_topics));
        assertEquals(View.GONE, again.findViewById(R.id.ll_join).getVisibility());
    }

    /** The overlay (RefreshView) that the bar put on the window for its check-in tips, or null. */
    private static View tips(Activity a) {
        // findViewById on the decor view returns null until the bar has added the overlay.
        return a.getWindow().getDecorView().findViewById(R.id.rl_show_tips);
    }

    @Test
    public void barHeaderAndDailyCheckinOnceADay() {
        String me = login();
        String club = ownClub();
        TabSubjectActivity bar = openMyBar(club);
        ListAdapter ad = topics(bar);
        ListView lv = (ListView) bar.findViewById(R.id.lv_fans_meeting);
        // Position 0 of the unwrapped adapter is the bar's header, holding the check-in button and
        // club details.
        View header = ad.getView(0, null, lv);
        // Both texts are awaited because the header is filled only when the bar's data arrives.
        assertTrue(Wait.until(() -> "每日一吼".equals(text(header, R.id.txt_sign_in))
                && "成员 1".equals(text(header, R.id.txt_member))));
        assertEquals("已连吼0天", text(header, R.id.sign_in_days));
        assertEquals("吼声 0", text(header, R.id.txt_popularity));
        assertEquals("我们的吧", text(header, R.id.txt_describe));
        // The admin line is the prefix, the founder's nick name and a trailing space.
        assertEquals("管理员：" + me + " ", text(header, R.id.txt_admin));

        // Check in: the button turns gray, the tips show the slogan and the level.
        header.findViewById(R.id.btn_sign_in).performClick();
        // The check-in answers asynchronously, so this waits for both the label change and the
        // overlay.
        assertTrue(Wait.until(() -> "今日已吼".equals(text(header, R.id.txt_sign_in))
                && tips(bar) != null && tips(bar).isShown()));
        // The streak goes from 0 to 1 after the first check-in of the day.
        assertEquals("已连吼1天", text(header, R.id.sign_in_days));
        assertTrue(text(tips(bar), R.id.qiandao1).startsWith("冲冲冲"));
        assertEquals("个人积分+1 & 球迷会吼声+1", text(tips(bar), R.id.qiandao2));

        // The same day again: the bar shows it done, and a second check-in is refused with its message.
        TabSubjectActivity again = openMyBar(club);
        // A new bar screen reloads, so its header shows the day's check-in and popularity 1
        // without any tap.
        View h2 = topics(again).getView(0, null, (ListView) again.findViewById(R.id.lv_fans_meeting));
        assertTrue(Wait.until(() -> "今日已吼".equals(text(h2, R.id.txt_sign_in)) && "吼声 1".equals(text(h2, R.id.txt_popularity))));
        assertEquals("已连吼1天", text(h2, R.id.sign_in_days));
        // A second check-in on the same day must be refused.
        h2.findViewById(R.id.btn_sign_in).performClick();
        // The refusal is read from the qiandao_n line of the tips overlay, so that line must be
        // shown.
        assertTrue(Wait.until(() -> tips(again) != null && tips(again).isShown()
                && again.getWindow().getDecorView().findViewById(R.id.qiandao_n).isShown()));
        assertEquals("吼失败了，请稍后再试", text(tips(again), R.id.qiandao_n));
    }

    private static SubjectEditActivity openEditor(TabSubjectActivity bar) {
        // subjectpublish starts the editor for a result; the tests later hand that result back
        // themselves.
        bar.findViewById(R.id.subjectpublish).performClick();
        Intent edit = shadowOf(bar).getNextStartedActivity();
        assertEquals(SubjectEditActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(SubjectEditActivity.class, edit).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** A picture file as an image-pick intent hands it back. */
    private static Uri picture(Activity a, int color) throws Exception {
        // A new name per call in the cache dir keeps earlier picked files from being overwritten.
        File f = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".png");
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Filling with the given color gives picks distinct content.
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri is what the result Intent's data carries back to the editor.
        return Uri.fromFile(f);
    }

    /** Taps a row of the MyListDialog that shows last. */
    private static void choose(int row) {
        // The dialog opened last, which must be the list dialog the editor shows.
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) d.findViewById(R.id.lv_my_list_dialog);
        // The row is passed as both position and id.
        lv.performItemClick(null, row, row);
    }

    /**
     * "本地选取" in the dialog, answered with a picture. The editor names a picture by the second
     * plus two random digits, so picks are a second apart to keep their names apart.
     */
    private static void pick(SubjectEditActivity e, int row, int color) throws Exception {
        Thread.sleep(1000);
        choose(row);
        // The dialog row starts an ACTION_PICK for a result; the test answers it with RESULT_OK
        // and a file Uri as the picked image.
        Intent pick = shadowOf(e).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(e, color)));
    }

    /** Subjects of the bar's topics as the rows show them. */
    private static List<String> subjects(TabSubjectActivity bar) {
        ListAdapter ad = topics(bar);
        ListView lv = (ListView) bar.findViewById(R.id.lv_fans_meeting);
        List<String> out = new ArrayList<String>();
        // Starts at 1 to skip the header at position 0; index 0 of the result is the top topic
        // row.
        for (int i = 1; i < ad.getCount(); i++)
            out.add(text(ad.getView(i, null, lv), R.id.tv_topic_name));
        return out;
    }

    @Test
    public void postATopicTextOnlyAndWithPictures() throws Exception {
        String me = login();
        String club = ownClub();
        TabSubjectActivity bar = openMyBar(club);
        // A new bar holds only its header, so a count of 1 means no topics yet.
        assertTrue(Wait.until(() -> topics(bar).getCount() == 1));

        // Empty subject: refused. A subject without text is posted.
        SubjectEditActivity e = openEditor(bar);
        // Content with no subject name gets the alert checked below; textView5 is the submit
        // button.
        type(e, R.id.textView21, "内容");
        e.findViewById(R.id.textView5).performClick();
        assertEquals("话题名称不能为空", dialogMessage());
        // The content is cleared so the next post has a subject and no text.
        type(e, R.id.textView21, "");
        type(e, R.id.edtname, "没有内容");
        e.findViewById(R.id.textView5).performClick();
        // Success shows a toast and finishes the editor.
        assertTrue(Wait.until(() -> "话题创建成功!".equals(ShadowToast.getTextOfLatestToast()) && e.isFinishing()));
        // The bar started the editor for a result, and Robolectric delivers none when it finishes,
        // so RESULT_CANCELED is handed back here before waiting for the new topic.
        shadowOf(bar).receiveResult(shadowOf(bar).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(Wait.until(() -> subjects(bar).contains("没有内容")));
        View row = topics(bar).getView(1, null, (ListView) bar.findViewById(R.id.lv_fans_meeting));
        assertEquals(me, text(row, R.id.tv_topic_author_name));
        // A new topic's info line begins with zero replies, in the spacing the row uses.
        assertTrue(text(row, R.id.tv_topic_info).startsWith("回复  0   "));
        // A fresh topic is neither pinned nor hot.
        assertEquals(View.GONE, row.findViewById(R.id.tv_topic_top).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_topic_hot).getVisibility());

        // With pictures: add three, replace the second, delete the first.
        SubjectEditActivity p = openEditor(bar);
        type(p, R.id.edtname, "带图的话题");
        type(p, R.id.textView21, "看图");
        LinearLayout pics = (LinearLayout) p.findViewById(R.id.ll_pics);
        // Each pass adds one picture; Color.RED + i only changes the blue byte, giving 0xFFFF0000,
        // 0xFFFF0001 and 0xFFFF0002.
        for (int i = 0; i < 3; i++) {
            // btn_add opens the list dialog; row 1 there is the local pick.
            p.findViewById(R.id.btn_add).performClick();
            pick(p, 1, Color.RED + i);
        }
        assertEquals(3, pics.getChildCount());
        // A picture view's tag identifies the picture, so it shows whether a replace took effect.
        Object second = pics.getChildAt(1).getTag();
        // Tapping a picture opens the dialog again; row 1 replaces it in place.
        pics.getChildAt(1).performClick();
        pick(p, 1, Color.BLUE);
        assertEquals(3, pics.getChildCount());
        // Same count, new tag at index 1: the second picture was replaced, not added.
        assertTrue(!second.equals(pics.getChildAt(1).getTag()));
        Object kept = pics.getChildAt(1).getTag();
        pics.getChildAt(0).performClick();
        // Row 2 of the dialog deletes the tapped first picture.
        choose(2);
        assertEquals(2, pics.getChildCount());
        // After the delete, the picture that was at index 1 moves to index 0.
        assertEquals(kept, pics.getChildAt(0).getTag());
        p.findViewById(R.id.textView5).performClick();
        assertTrue(Wait.until(() -> p.isFinishing()));
        assertEquals("话题创建成功!", ShadowToast.getTextOfLatestToast());
        shadowOf(bar).receiveResult(shadowOf(bar).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Two topics now, and the newer one is listed first.
        assertTrue(Wait.until(() -> subjects(bar).size() == 2 && subjects(bar).get(0).equals("带图的话题")));

        // Its detail shows the two uploaded pictures.
        SubjectDetailActivity d = openTopic(bar, 1);
        ListView lv = (ListView) d.findViewById(R.id.lv_comments);
        // Position 0 of the detail list is the main post, filled once it loads.
        assertTrue(Wait.until(() -> "看图".equals(text(detail(d).getView(0, null, lv), R.id.tv_content))));
        View main = detail(d).getView(0, null, lv);
        assertEquals("1楼", text(main, R.id.tv_floor));
        LinearLayout shown = (LinearLayout) main.findViewById(R.id.ll_commits_pics);
        // Two pictures remain after three adds and one delete.
        assertEquals(2, shown.getChildCount());
        // After the upload, each picture's tag is a server path containing "/im/image/".
        assertTrue(((String) shown.getChildAt(0).getTag()).contains("/im/image/"));
    }

    private static ListAdapter detail(SubjectDetailActivity d) {
        // Same unwrapping as topics(); position 0 is the main post and replies follow in floor
        // order.
        ListAdapter ad = ((ListView) d.findViewById(R.id.lv_comments)).getAdapter();
        return ad instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** Taps the bar's topic row n (1 = the first topic) and opens the topic screen it starts. */
    private static SubjectDetailActivity openTopic(TabSubjectActivity bar, int n) {
        ListView lv = (ListView) bar.findViewById(R.id.lv_fans_meeting);
        // Row n is built so a real view can be passed with the click.
        View row = topics(bar).getView(n, null, lv);
        // The pull list's own header is position 0, so topic row n is at n + 1.
        lv.performItemClick(row, n + 1, 0);
        // The row click must start the topic screen, which is then built from that Intent.
        Intent open = shadowOf(bar).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SubjectDetailActivity.class, open).setup().get();
    }

    @Test
    public void topicDetailReplyAndPraiseOncePerUser() {
        String author = login();
        String club = ownClub();
        TabSubjectActivity bar = openMyBar(club);
        SubjectEditActivity e = openEditor(bar);
        type(e, R.id.edtname, "周末约球");
        type(e, R.id.textView21, "谁来？");
        e.findViewById(R.id.textView5).performClick();
        assertTrue(Wait.until(() -> e.isFinishing()));
        shadowOf(bar).receiveResult(shadowOf(bar).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(Wait.until(() -> subjects(bar).contains("周末约球")));

        SubjectDetailActivity d = openTopic(bar, 1);
        ListView lv = (ListView) d.findViewById(R.id.lv_comments);
        assertTrue(Wait.until(() -> "谁来？".equals(text(detail(d).getView(0, null, lv), R.id.tv_content))));
        // The main post shows its author's nick name.
        assertEquals(author, text(detail(d).getView(0, null, lv), R.id.tv_nickname));

        // An empty reply is refused; a reply shows as floor 2.
        d.findViewById(R.id.btn_send).performClick();
        // An empty reply is refused with an alert before anything is sent.
        assertEquals("回复内容不能为空哦", dialogMessage());
        ((EditText) d.findViewById(R.id.et_msg)).setText("我来！");
        d.findViewById(R.id.btn_send).performClick();
        // The reply appears at position 1, after the main post.
        assertTrue(Wait.until(() -> detail(d).getCount() == 2));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        View floor = detail(d).getView(1, null, lv);
        assertEquals("我来！", text(floor, R.id.tv_content));
        // The first reply is floor 2, the main post being floor 1.
        assertEquals("2楼", text(floor, R.id.tv_floor));
        assertEquals(author, text(floor, R.id.tv_nickname));

        // Praise the main post: +1, once per user.
        View main = detail(d).getView(0, null, lv);
        TextView praise = (TextView) main.findViewById(R.id.tv_praise);
        // A new topic starts with no praise.
        assertEquals("0", praise.getText().toString());
        praise.performClick();
        assertTrue(Wait.until(() -> "1".equals(praise.getText().toString())));
        // A second tap by the same user must not raise the count; idling the main looper lets any
        // posted update run before the check.
        praise.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", praise.getText().toString());
        // Opened again: the count is the server's, and this user can't praise it again.
        SubjectDetailActivity d2 = openTopic(bar, 1);
        ListView lv2 = (ListView) d2.findViewById(R.id.lv_comments);
        // A freshly opened detail reads the count from the server, which must already hold the
        // praise.
        assertTrue(Wait.until(() -> "1".equals(text(detail(d2).getView(0, null, lv2), R.id.tv_praise))));
        TextView p2 = (TextView) detail(d2).getView(0, null, lv2).findViewById(R.id.tv_praise);
        // The server-side record also stops this user from praising again on a new screen.
        p2.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", p2.getText().toString());

        // Over 40 replies: the bar marks the topic hot.
        String topicId = d.getIntent().getStringExtra("topicId");
        // Forty replies sent straight to the server plus the one posted above give 41, which the
        // row must show and mark hot.
        for (int i = 0; i < 40; i++) {
            TTopicReplyReq r = new TTopicReplyReq();
            // Writer and sender are both the current user, the topic's author.
            r.userId = AppContext.userId;
            r.topicReplyInfo = new TTopicReplyInfo();
            r.topicReplyInfo.topicId = topicId;
            r.topicReplyInfo.writerId = AppContext.userId;
            r.topicReplyInfo.replyContent = "顶" + i;
            assertEquals(200, ((TTopicReplyResp) call(r)).respCode);
        }
        // A new bar screen is opened so the list reloads with the new reply count.
        TabSubjectActivity hot = openMyBar(club);
        ListView hl = (ListView) hot.findViewById(R.id.lv_fans_meeting);
        // Header plus the one topic gives 2 rows.
        assertTrue(Wait.until(() -> topics(hot).getCount() == 2));
        View hotRow = topics(hot).getView(1, null, hl);
        assertTrue(text(hotRow, R.id.tv_topic_info).startsWith("回复  41   "));
        assertEquals(View.VISIBLE, hotRow.findViewById(R.id.tv_topic_hot).getVisibility());

        // Another user praises it too: 2.
        login();
        // The old bar screen is reused; the new login already changed AppContext, so this detail
        // acts as the second user.
        SubjectDetailActivity d3 = openTopic(bar, 1);
        ListView lv3 = (ListView) d3.findViewById(R.id.lv_comments);
        // The second user sees the first user's praise before tapping.
        assertTrue(Wait.until(() -> "1".equals(text(detail(d3).getView(0, null, lv3), R.id.tv_praise))));
        TextView p3 = (TextView) detail(d3).getView(0, null, lv3).findViewById(R.id.tv_praise);
        p3.performClick();
        // A different user's praise raises the count from 1 to 2.
        assertTrue(Wait.until(() -> "2".equals(p3.getText().toString())));
    }
}
