/*
 * Robolectric tests drive the app's news tab and news detail screens against a stub HTTP server
 * that is started once for the class. Helpers register a fresh user over raw HTTP, open the
 * screens, find each pager page's fragment list, fake touch gestures and read rows by asking the
 * adapter to build them. Lists fill asynchronously, so checks poll with Wait.until rather than
 * asserting at once. The static AppContext.userId and userName, set by login, are shared with the
 * app and with publishDirect, so each test logs in before opening any screen.
 */
package com.fennelix.fans1.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.StubServerProcess;
import com.fennelix.fans1.Wait;
import com.fennelix.fans1.ui.main.MainActivity;
import com.fennelix.fans1.ui.news.NewsDetail2Activity;
import com.fennelix.fans1.ui.news.TabNewsActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The news tab, its lists, the news detail with comments, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Expected tab labels in pager page order: index i is page i and the i-th radio button in
     * channelsBecomeTabs.
     */
    private static final String[] CHANNELS = { "国际足球", "中国足球", "球迷生活", "球星", "装备", "校园足球" };

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    // ---- helpers ----

    private static String http(String method, String path, String body) throws Exception {
        // Sends one request and returns the whole response body decoded as UTF-8. A body is
        // written only when non-null, so GET callers pass null. HttpURLConnection.getInputStream
        // throws on an error status, so a failing call fails the test rather than returning an
        // error body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8001" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    /** Registers a fresh user and makes it the app's user. */
    private static void login(String nick) throws Exception {
        // nanoTime makes each registered account name distinct, so repeated runs do not collide
        // with accounts already on the server.
        String name = "news" + System.nanoTime() + "@fans.example";
        JSONObject r = JSON.parseObject(http("POST", "/account/register",
                "{\"userName\":\"" + name + "\",\"nickName\":\"" + nick + "\",\"cryptPasswd\":\"e14fcd72fc01736928c70c08a0328de5\"}"));
        // Static state read by the app under test and by publishDirect; a reply without userID
        // would leave it null.
        AppContext.userId = r.getString("userID");
        AppContext.userName = nick;
    }

    /**
     * Returns only after the channel list has arrived, shown by the pager adapter reaching six
     * pages; the lists inside those pages may still be loading.
     */
    private static TabNewsActivity openNewsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lv_fans_news).performClick();
        assertEquals("tab_new_bar", main.getTabHost().getCurrentTabTag());
        // Robolectric's LocalActivityManager starts no tab content: start the tab's activity here
        TabNewsActivity news = Robolectric.buildActivity(TabNewsActivity.class).setup().get();
        ViewPager vp = (ViewPager) news.findViewById(R.id.vp_news);
        // Six is the CHANNELS count; fewer pages means the channel request failed or has not
        // returned.
        assertTrue("channels", Wait.until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 6));
        return news;
    }

    /**
     * Switches the pager without animation and waits for that page's fragment view. The Wait.until
     * result is not checked, so a timeout surfaces as an exception on the next line.
     */
    private static ListView channelList(TabNewsActivity news, int page) {
        ViewPager vp = (ViewPager) news.findViewById(R.id.vp_news);
        vp.setCurrentItem(page, false);
        Wait.until(() -> pageFragment(news, page) != null && pageFragment(news, page).getView() != null);
        return (ListView) pageFragment(news, page).getView().findViewById(R.id.zixun_list_view);
    }

    private static Fragment pageFragment(TabNewsActivity news, int page) {
        ViewPager vp = (ViewPager) news.findViewById(R.id.vp_news);
        // the fragment the pager shows (a second channel reply builds new ones the pager does not use)
        return news.getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + page);
    }

    private static int items(ListView lv) {
        // Counts news rows only: for example an adapter count of 22 with one header and one footer
        // gives 20.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The row view the list shows for the list position, laid out as the list does. */
    private static View row(ListView lv, int position) {
        ListAdapter a = lv.getAdapter();
        // A null convertView makes the adapter inflate a fresh row, so each call returns a
        // separate view bound to that position's data.
        return a.getView(position, null, lv);
    }

    /**
     * A long downward drag, from y=10 through 400 to 1500 and release, sharing down time t with
     * event times 50 ms apart, intended to trip the list's pull-to-refresh.
     */
    private static void pull(ListView lv) {
        long t = SystemClock.uptimeMillis();
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 1500, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 1500, 0));
    }

    private static TextView footer(ListView lv) {
        // The footer is the last adapter position, and the cast assumes it is a TextView.
        return (TextView) row(lv, lv.getAdapter().getCount() - 1);
    }

    /**
     * position is a 0-based news index; adding 1 skips the header row. The started intent may be
     * recorded on the tab activity or on its parent, so both are checked.
     */
    private static Intent itemIntent(TabNewsActivity news, int page, int position) {
        ListView lv = channelList(news, page);
        Wait.until(() -> items(lv) > position);
        lv.performItemClick(row(lv, position + 1), position + 1, position + 1);
        Intent i = shadowOf(news).getNextStartedActivity();
        if (i == null)
            i = shadowOf(news.getParent()).getNextStartedActivity();
        return i;
    }

    private static ActivityController<NewsDetail2Activity> openDetail(String newsId) {
        ActivityController<NewsDetail2Activity> c = Robolectric.buildActivity(NewsDetail2Activity.class,
                new Intent().putExtra("newsId", newsId)).setup();
        ListView lv = (ListView) c.get().findViewById(R.id.zixun2_list_view);
        // At least four rows means header, web page row, comment header and a first comment or
        // footer are in place.
        assertTrue("detail", Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 4));
        return c;
    }

    private static List<String> commentTexts(ListView lv) {
        List<String> out = new ArrayList<String>();
        // Comment rows run from position 3 up to but not including the last row, the footer.
        for (int p = 3; p < lv.getAdapter().getCount() - 1; p++)
            out.add(((TextView) row(lv, p).findViewById(R.id.tv_content)).getText().toString());
        return out;
    }

    private static String header(ListView lv) {
        // Position 2 holds the comment count header.
        return ((TextView) row(lv, 2).findViewById(R.id.pl_count)).getText().toString();
    }

    /**
     * Posts a comment straight to the server, bypassing the UI, as the logged-in user on a news
     * target (targetType 1).
     */
    private static void publishDirect(String newsId, String content) throws Exception {
        JSONObject info = new JSONObject();
        info.put("targetId", newsId);
        info.put("targetType", 1);
        info.put("writerId", AppContext.userId);
        info.put("writerNickName", AppContext.userName);
        info.put("commentContent", content);
        JSONObject req = new JSONObject();
        req.put("commentInfo", info);
        // Success is judged by respCode in the JSON body, not only by the HTTP status.
        assertEquals(200, JSON.parseObject(http("POST", "/system/comment/publish", req.toJSONString())).getIntValue("respCode"));
    }

    // ---- jobs ----

    /** Job 1: channels become pages and tab labels; swiping and tapping tabs move together. */
    @Test
    public void channelsBecomeTabs() throws Exception {
        login("频道" + System.nanoTime());
        TabNewsActivity news = openNewsTab();
        ViewPager vp = (ViewPager) news.findViewById(R.id.vp_news);
        // Same order as CHANNELS and the pager pages.
        int[] tabs = { R.id.rb_outland, R.id.rb_inland, R.id.rb_hifi_area, R.id.rb_ear_area, R.id.rb_head_area, R.id.rb_bluetooth_area };
        for (int i = 0; i < 6; i++)
            assertEquals(CHANNELS[i], ((RadioButton) news.findViewById(tabs[i])).getText().toString());
        // swipe to page 2: its tab is checked
        vp.setCurrentItem(1, false);
        // Moving the pager alone must check the matching tab.
        assertTrue(((RadioButton) news.findViewById(R.id.rb_inland)).isChecked());
        assertFalse(((RadioButton) news.findViewById(R.id.rb_outland)).isChecked());
        // tap tab 3: the pager follows
        news.findViewById(R.id.rb_hifi_area).performClick();
        assertEquals(2, vp.getCurrentItem());
        assertTrue(((RadioButton) news.findViewById(R.id.rb_hifi_area)).isChecked());
        // the last tab too, with its own channel's list
        news.findViewById(R.id.rb_bluetooth_area).performClick();
        assertEquals(5, vp.getCurrentItem());
        ListView lv = channelList(news, 5);
        // 20 is the first page size the stub returns.
        assertTrue(Wait.until(() -> items(lv) == 20));
        assertTrue(((TextView) row(lv, 1).findViewById(R.id.news_title)).getText().toString().startsWith("校园联赛快讯"));
    }

    /** Job 2: each channel's list, one or three pictures, paging to the end, refresh; offline banner. */
    @Test
    public void newsListsPageAndRefresh() throws Exception {
        login("列表" + System.nanoTime());
        TabNewsActivity news = openNewsTab();
        ListView lv = channelList(news, 1);
        // Page 1 is the second channel.
        assertTrue(Wait.until(() -> items(lv) == 20));
        // channel 2: first item is news 26, every third item has three pictures
        assertTrue(((TextView) row(lv, 1).findViewById(R.id.news_title)).getText().toString().startsWith("中超联赛周报"));
        assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.news_img).getVisibility());
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.img1).getVisibility());
        assertEquals(View.VISIBLE, row(lv, 3).findViewById(R.id.img1).getVisibility());
        assertEquals(View.VISIBLE, row(lv, 3).findViewById(R.id.img3).getVisibility());
        assertEquals(View.GONE, row(lv, 3).findViewById(R.id.news_img).getVisibility());
        assertEquals(View.GONE, pageFragment(news, 1).getView().findViewById(R.id.isnet).getVisibility());

        // tap the footer: the next page ends the list
        footer(lv).performClick();
        // The next page adds 5 rows, after which the footer reports there is no more.
        assertTrue(Wait.until(() -> items(lv) == 25));
        assertEquals(news.getString(R.string.ptr_footer_no_more), footer(lv).getText().toString());
        // pull: the first page again
        pull(lv);
        // A refresh replaces the list with the first page instead of appending.
        assertTrue(Wait.until(() -> items(lv) == 20));

        // offline: the banner shows
        ConnectivityManager cm = (ConnectivityManager) AppContext.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline; a new tab activity is opened so
        // the lists load under that state.
        shadowOf(cm).setActiveNetworkInfo(null);
        TabNewsActivity offline = openNewsTab();
        channelList(offline, 0);
        assertEquals(View.VISIBLE, pageFragment(offline, 0).getView().findViewById(R.id.isnet).getVisibility());
    }

    /** Job 3: an item opens the detail; the page loads in the web view; count and comments show. */
    @Test
    public void detailShowsPageAndComments() throws Exception {
        login("详情" + System.nanoTime());
        TabNewsActivity news = openNewsTab();
        // Page 2, index 1: the second item of the third channel, expected to be news 52.
        Intent open = itemIntent(news, 2, 1);
        assertEquals(NewsDetail2Activity.class.getName(), open.getComponent().getClassName());
        String newsId = open.getStringExtra("newsId");
        assertEquals("52", newsId);
        String text = "看得过瘾" + System.nanoTime();
        publishDirect(newsId, text);
        // The expected count comes from the server after publishing, so the header is compared
        // with what the server reports, including comments left by other runs.
        int count = JSON.parseObject(http("GET", "/system/comment/list?userId=" + AppContext.userId + "&targetId=" + newsId + "&targetType=1&beginAt=0", null)).getIntValue("listLength");

        ActivityController<NewsDetail2Activity> c = openDetail(newsId);
        NewsDetail2Activity a = c.get();
        ListView lv = (ListView) a.findViewById(R.id.zixun2_list_view);
        // On failure the message shows the actual header, the expected count and the comments.
        assertTrue(header(lv) + " / " + count + " " + commentTexts(lv), Wait.until(() -> header(lv).equals("评论  (" + count + ")")));
        assertTrue(commentTexts(lv).contains(text));

        // Row 1 holds the web view that shows the news page.
        View page = row(lv, 1);
        WebView web = (WebView) page.findViewById(R.id.news_web);
        ShadowWebView sw = shadowOf(web);
        assertEquals("http://share.newsapp.example/news/6.html", sw.getLastLoadedUrl());
        View overlay = a.findViewById(R.id.showhide);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Driving the chrome client by hand checks that progress reaches the bar; onPageFinished
        // must then hide the loading overlay.
        sw.getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, ((ProgressBar) a.findViewById(R.id.pro)).getProgress());
        sw.getWebViewClient().onPageFinished(web, sw.getLastLoadedUrl());
        assertEquals(View.GONE, overlay.getVisibility());
        // the page is served
        HttpURLConnection pc = (HttpURLConnection) new URL("http://127.0.0.1:80/news/6.html").openConnection();
        assertEquals(200, pc.getResponseCode());
    }

    /** Job 4: empty refused; a comment and a reply post and show at once and after reopening. */
    @Test
    public void commentAndReply() throws Exception {
        String nick = "评论" + System.nanoTime();
        login(nick);
        String newsId = "60";
        ActivityController<NewsDetail2Activity> c = openDetail(newsId);
        NewsDetail2Activity a = c.get();
        ListView lv = (ListView) a.findViewById(R.id.zixun2_list_view);
        EditText edt = (EditText) a.findViewById(R.id.edt_discuss);

        // Sending with the input still empty must raise an alert instead of posting.
        a.findViewById(R.id.news_send).performClick();
        Dialog d = ShadowAlertDialog.getLatestDialog();
        assertNotNull(d);
        assertEquals("评论内容不能为空哦", shadowOf((android.app.AlertDialog) d).getMessage().toString());
        d.dismiss();

        String text = "好球" + System.nanoTime();
        edt.setText(text);
        a.findViewById(R.id.news_send).performClick();
        assertTrue(Wait.until(() -> commentTexts(lv).contains(text)));
        // A successful send clears the input.
        assertEquals("", edt.getText().toString());

        // reply to the first commenter
        String first = ((TextView) row(lv, 3).findViewById(R.id.tv_nickname)).getText().toString();
        // Clicking a comment prefills a reply prefix with that commenter's nickname and a
        // full-width colon.
        lv.performItemClick(row(lv, 3), 3, 3);
        assertEquals("回复@" + first + "：", edt.getText().toString());
        edt.append("同意");
        String reply = "回复@" + first + "：同意";
        a.findViewById(R.id.news_send).performClick();
        assertTrue(Wait.until(() -> commentTexts(lv).contains(reply)));
        // Destroying the first screen makes the reopened one load comments from the server, which
        // shows both posts were stored.
        c.pause().stop().destroy();

        ActivityController<NewsDetail2Activity> again = openDetail(newsId);
        ListView lv2 = (ListView) again.get().findViewById(R.id.zixun2_list_view);
        assertTrue(Wait.until(() -> commentTexts(lv2).contains(text) && commentTexts(lv2).contains(reply)));
    }

    /** Job 5: the share button opens ShowShare's chooser with the news link. */
    @Test
    public void shareSendsNewsLink() throws Exception {
        login("分享" + System.nanoTime());
        ActivityController<NewsDetail2Activity> c = openDetail("3");
        NewsDetail2Activity a = c.get();
        a.findViewById(R.id.news_share).performClick();
        // Sharing must start a chooser wrapping an ACTION_SEND intent, not the send intent itself.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The link at the end of the text and the title at the start of the subject are the only
        // parts fixed by news 3.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share.newsapp.example/news/?nId=1"));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("欧洲联赛周报"));
    }
}
