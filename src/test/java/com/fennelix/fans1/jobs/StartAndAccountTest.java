/*
 * Robolectric tests cover the first-start slides, registration and its input checks, choosing fan
 * clubs, login with auto-login, the forgotten-password screen and the main tab bar, all against a
 * stub server. next() takes the next started intent and checks its class. That intent is passed to
 * buildActivity so the following screen opens with the extras the app gave it. Tests set
 * AppContext.userId and userConfig directly to stand for a logged-in user, a first start or a
 * different phone. Account names are unique per call through System.nanoTime.
 */
package com.fennelix.fans1.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.StubServerProcess;
import com.fennelix.fans1.Wait;
import com.fennelix.fans1.ui.account.LoginActivity;
import com.fennelix.fans1.ui.account.RegistrationActivity;
import com.fennelix.fans1.ui.firstintro.ScreenSlideActivity;
import com.fennelix.fans1.ui.main.IntroActivity;
import com.fennelix.fans1.ui.main.MainActivity;
import com.fennelix.fans1.ui.org.OrgActivity;
import com.fennelix.fans1.ui.org.OrgFirstActivity;
import com.fennelix.fans1.ui.org.orgAdapter;
import com.fennelix.fans1.ui.setActivity.FindPasswordActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** First start, register, choose fan clubs, log in, forgot password, main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    /**
     * Starts the stub server once before any test in the class.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // checked only once. Callers that only wait use peekNextStartedActivity instead.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Calling equals on the expected text gives false when no toast exists yet.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static String newName() {
        return "u" + System.nanoTime() + "@fans.example";
    }

    /** Registers through the login and registration screens; returns the intent of the screen that follows. */
    private static Intent registered(String account, String nick, String password) {
        RegistrationActivity reg = register(account, nick, password);
        // Registration finishes asynchronously. Peeking waits for the next screen without using up
        // the intent that next() then checks.
        assertTrue(Wait.until(() -> shadowOf(reg).peekNextStartedActivity() != null));
        return next(reg, OrgFirstActivity.class);
    }

    private static RegistrationActivity register(String account, String nick, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // TextView01 on the login screen opens registration.
        login.findViewById(R.id.TextView01).performClick();
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class,
                next(login, RegistrationActivity.class)).setup().get();
        type(reg, R.id.EditText01, account);
        type(reg, R.id.EditText02, nick);
        type(reg, R.id.EditText05, password);
        // Returns right after the click without waiting, so callers can check success or refusal
        // themselves.
        reg.findViewById(R.id.ok).performClick();
        return reg;
    }

    /**
     * The intro screen opens the slides on a first start and the main screen on a later start with
     * auto-login. Finishing the slides goes to login and clears the first-login flag.
     */
    @Test
    public void firstStartShowsSlidesThenLoginAndLaterGoesToMain() {
        assertTrue(AppContext.userConfig.getFirstLogin());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Nothing starts at once, because the intro moves on only after a delay.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());
        // Advancing the looper clock by 2300 ms runs the intro's delayed step, which must be due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        assertTrue(intro.isFinishing());
        ScreenSlideActivity slides = Robolectric.buildActivity(ScreenSlideActivity.class,
                next(intro, ScreenSlideActivity.class)).setup().get();
        ViewPager pager = (ViewPager) slides.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        // Idling lets the pager build the pages around the new current item.
        shadowOf(Looper.getMainLooper()).idle();
        View ok = null;
        // The pager keeps neighbouring pages as children, so every child's start button is checked
        // and the visible one is kept.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.ok);
            if (b.getVisibility() == View.VISIBLE)
                ok = b;
        }
        assertNotNull("no start button on the last slide", ok);
        ok.performClick();
        next(slides, LoginActivity.class);
        assertFalse(AppContext.userConfig.getFirstLogin());

        // a later start, with a logged-in user who chose auto-login
        AppContext.userConfig.setUserId("10001");
        // Setting the stored id, auto-login and the static userId together stands for a user who
        // logged in earlier.
        AppContext.userConfig.setAutoLogin(true);
        AppContext.userId = "10001";
        IntroActivity again = Robolectric.buildActivity(IntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300));
        next(again, MainActivity.class);
    }

    @Test
    public void registerChecksNameAndInputThenOpensOrgFirst() throws Exception {
        String account = newName();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.TextView01).performClick();
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class,
                next(login, RegistrationActivity.class)).setup().get();
        EditText etAccount = (EditText) reg.findViewById(R.id.EditText01);
        TextView enable = (TextView) reg.findViewById(R.id.TextView011);

        // leaving the account field checks the name
        etAccount.requestFocus();
        etAccount.setText(account);
        // Moving focus out of the account field triggers the name check, whose result appears in
        // TextView011 after the server answers.
        reg.findViewById(R.id.EditText02).requestFocus();
        assertTrue(Wait.until(() -> enable.getVisibility() == View.VISIBLE));
        assertEquals("可用", enable.getText().toString());

        // input rules
        String[][] bad = { { "abc", "球迷甲", "123456", "邮箱格式不正确" },
                { account, "ab", "123456", "昵称字符长度须在3到15之间（中文7字）" },
                { account, "一二三四五六七八", "123456", "昵称字符长度须在3到15之间（中文7字）" },
                { account, "球迷甲", "12345", "密码长度至少6位，请重新输入" } };
        // Each row is account, nick, password and expected toast: a malformed email, a 2-character
        // nick, an 8-character Chinese nick (over the 7-character limit), and a 5-character
        // password.
        for (String[] b : bad) {
            type(reg, R.id.EditText01, b[0]);
            type(reg, R.id.EditText02, b[1]);
            type(reg, R.id.EditText05, b[2]);
            reg.findViewById(R.id.ok).performClick();
            // Idling lets the posted toast appear. Every bad row must leave the screen without
            // starting another one.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(b[3], ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(reg).getNextStartedActivity());
        }

        // a valid form
        AppContext.Latitude = 39.9;
        AppContext.Longitude = 116.4;
        type(reg, R.id.EditText01, account);
        type(reg, R.id.EditText02, "球迷甲");
        type(reg, R.id.EditText05, "123456");
        reg.findViewById(R.id.ok).performClick();
        // A valid form is sent to the server, so the test waits for the next screen before
        // checking it.
        assertTrue(Wait.until(() -> shadowOf(reg).peekNextStartedActivity() != null));
        next(reg, OrgFirstActivity.class);
        assertTrue(reg.isFinishing());
        // After success, the user's id is held both in the static field and in the stored config,
        // and auto-login is on.
        assertFalse(AppContext.userId.isEmpty());
        assertEquals(AppContext.userId, AppContext.userConfig.getUserId());
        assertEquals("球迷甲", AppContext.userName);
        assertEquals(account, AppContext.userConfig.getUserAccount());
        assertTrue(AppContext.userConfig.getAutoLogin());
        assertFalse(AppContext.userConfig.getFirstLogin());

        // the name is now taken: the check says so and the form is refused (on another phone)
        AppContext.userConfig.clear();
        // Clearing the config and the static id stands for the same account being used on a
        // different phone.
        AppContext.userId = "";
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.TextView01).performClick();
        RegistrationActivity reg2 = Robolectric.buildActivity(RegistrationActivity.class,
                next(login, RegistrationActivity.class)).setup().get();
        EditText etAccount2 = (EditText) reg2.findViewById(R.id.EditText01);
        TextView enable2 = (TextView) reg2.findViewById(R.id.TextView011);
        etAccount2.requestFocus();
        etAccount2.setText(account);
        reg2.findViewById(R.id.EditText02).requestFocus();
        assertTrue(Wait.until(() -> enable2.getVisibility() == View.VISIBLE));
        assertEquals("用户名不可用", enable2.getText().toString());
        type(reg2, R.id.EditText02, "球迷乙");
        type(reg2, R.id.EditText05, "654321");
        reg2.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier "taken" result makes the screen refuse the form with its own toast, and
        // nothing is started.
        assertEquals("该邮箱已被注册不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(reg2).getNextStartedActivity());

        // refused by the server too, when the form is sent without the check: the server answers
        // 401 as the HTTP status, so AQuery hands the screen no body and it shows its failure text
        RegistrationActivity reg3 = register(account, "球迷丙", "654321");
        // reg3 skips the name check, so only the server's refusal stops it.
        assertTrue(Wait.until(() -> toasted("注册失败，请重试")));
        assertEquals(null, shadowOf(reg3).getNextStartedActivity());

        // the taken name edited to a free one without leaving the field: the form is sent
        etAccount2.setText(newName());
        // Changing the text without leaving the field runs no new check, and the form with the
        // free name goes through.
        reg2.findViewById(R.id.ok).performClick();
        assertTrue(Wait.until(() -> shadowOf(reg2).peekNextStartedActivity() != null));
        next(reg2, OrgFirstActivity.class);
    }

    @Test
    public void chooseFanClubsJoinsThemAndOpensMain() {
        // registered() returns the OrgFirstActivity intent, so this screen opens as it would after
        // a real registration.
        OrgFirstActivity first = Robolectric.buildActivity(OrgFirstActivity.class,
                registered(newName(), "球迷丁", "123456")).setup().get();
        int[] grids = { R.id.country, R.id.club, R.id.player };
        // The three grids load from the server, so the test waits until none is empty.
        assertTrue(Wait.until(() -> {
            for (int g : grids)
                if (((GridView) first.findViewById(g)).getAdapter().getCount() == 0)
                    return false;
            return true;
        }));
        // nothing ticked: refused
        first.findViewById(R.id.button3).performClick();
        // With nothing ticked, the screen refuses at once with a toast.
        assertEquals("请先选择球队或球员", ShadowToast.getTextOfLatestToast());

        Set<String> chosen = new HashSet<String>();
        for (int g : grids) {
            GridView grid = (GridView) first.findViewById(g);
            orgAdapter adapter = (orgAdapter) grid.getAdapter();
            // Clicking a freshly built view for item 0 marks that item in the adapter, so
            // getSelect then holds exactly one entry per grid.
            adapter.getView(0, null, grid).performClick();
            JSONArray sel = adapter.getSelect();
            assertEquals(1, sel.length());
            chosen.add(sel.optJSONObject(0).optString("orgId"));
        }
        first.findViewById(R.id.button3).performClick();
        // The join confirmation dialog shows only after an asynchronous step, so the wait requires
        // it to be showing, not only created.
        assertTrue(Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(first, MainActivity.class);

        // the joined clubs are now the user's own
        OrgActivity mine = Robolectric.buildActivity(OrgActivity.class).setup().get();
        GridView myGrid = (GridView) mine.findViewById(R.id.gridView2);
        // The user's own clubs load from the server; the wait ends once at least as many as were
        // chosen are listed.
        assertTrue(Wait.until(() -> myGrid.getAdapter().getCount() >= chosen.size()));
        JSONArray list = ((orgAdapter) myGrid.getAdapter()).list;
        Set<String> got = new HashSet<String>();
        for (int i = 0; i < list.length(); i++)
            got.add(list.optJSONObject(i).optString("orgId"));
        // Comparing sets checks that exactly the chosen orgIds were joined, in any order.
        assertEquals(chosen, got);
    }

    @Test
    public void loginRefusesWrongPasswordAndKeepsChoices() {
        String account = newName();
        registered(account, "球迷戊", "secret1");
        // Clearing the config stands for logging in on another phone, where nothing is stored yet.
        AppContext.userConfig.clear(); // log in on another phone
        AppContext.userId = "";
        String id = null;

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.tvmail, account);
        type(login, R.id.tvpswd, "wrong12");
        login.findViewById(R.id.login).performClick();
        assertTrue(Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("账号或密码错误，请重新输入",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        // A failed login leaves the static user id empty.
        assertEquals("", AppContext.userId);

        type(login, R.id.tvpswd, "secret1");
        // Ticking checkBox1 turns on auto-login, which also turns on remembering the password, as
        // the two asserts below check.
        login.findViewById(R.id.checkBox1).performClick(); // auto-login, which also remembers
        login.findViewById(R.id.login).performClick();
        assertTrue(Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null));
        next(login, MainActivity.class);
        id = AppContext.userId;
        assertFalse(id.isEmpty());
        assertTrue(AppContext.userConfig.getRememberPW());
        assertTrue(AppContext.userConfig.getAutoLogin());

        // the next login screen fills in the account and logs in by itself
        AppContext.userId = "";
        // With remembered details, the new login screen fills in the account and logs in without a
        // click.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(account, ((EditText) again.findViewById(R.id.tvmail)).getText().toString());
        assertTrue(Wait.until(() -> shadowOf(again).peekNextStartedActivity() != null));
        next(again, MainActivity.class);
        // The automatic login restores the same user id as the manual one.
        assertEquals(id, AppContext.userId);
    }

    /**
     * An empty address is refused locally. A malformed one is sent, fails, and keeps the screen
     * open. A registered address gets the reset mail and closes the screen.
     */
    @Test
    public void forgotPasswordRefusesBadEmailAndResetsRegisteredOne() {
        String account = newName();
        registered(account, "球迷己", "123456");
        AppContext.userConfig.clear();
        AppContext.userId = "";

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.TextView02).performClick();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                next(login, FindPasswordActivity.class)).setup().get();
        find.findViewById(R.id.ok).performClick();
        assertEquals("请填写完整邮箱", ShadowToast.getTextOfLatestToast());

        type(find, R.id.editText1, "not-an-email");
        // The malformed address is not empty, so it gets past the local check and the failure
        // comes back from the request; hence the wait.
        find.findViewById(R.id.ok).performClick();
        assertTrue(Wait.until(() -> toasted("密码重置失败！请检查网络")));
        assertFalse(find.isFinishing());

        type(find, R.id.editText1, account);
        find.findViewById(R.id.ok).performClick();
        assertTrue(Wait.until(() -> toasted("密码重置邮件已发送到您的邮箱！请查收")));
        assertTrue(find.isFinishing());
    }

    @Test
    public void mainSidebarSwitchesTabsAndHighlightsTheChosenOne() {
        // A non-empty user id keeps MainActivity from redirecting to the login screen.
        AppContext.userId = "10001";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost host = main.getTabHost();
        // These five arrays are parallel: index k gives a tab's clickable area, its icon, its idle
        // and selected drawables, and its tab tag.
        int[] areas = { R.id.lv_fans_meeting, R.id.lv_discovery, R.id.lv_message, R.id.lv_fans_news, R.id.lv_person_center };
        int[] icons = { R.id.btn_fans_meeting, R.id.btn_discovery, R.id.btn_msg, R.id.btn_fans_news, R.id.btn_person_center };
        int[] off = { R.drawable.qiumihuiweixuanzhong, R.drawable.faxianweixuanzhong, R.drawable.tab_msg_0,
                R.drawable.zixunweixuanzhong, R.drawable.woweixuanzhong };
        int[] on = { R.drawable.qiumihuixuanzhong, R.drawable.faxianxuanzhong, R.drawable.tab_msg_1,
                R.drawable.zixunxuanzhong, R.drawable.woxuanzhong };
        String[] tags = { "tab_letter_bar", "tab_comment_bar", "tab_msg_bar", "tab_new_bar", "tab_more_bar" };
        assertEquals(tags[0], host.getCurrentTabTag());
        // Visiting tabs 1 to 4 and then 0 selects every tab and returns to the first one after
        // leaving it.
        for (int k : new int[] { 1, 2, 3, 4, 0 }) {
            main.findViewById(areas[k]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tags[k], host.getCurrentTabTag());
            // After each switch, only the chosen tab's icon may show its selected drawable,
            // checked through the resource its background was created from.
            for (int j = 0; j < 5; j++)
                assertEquals("icon " + j + " after tab " + k, j == k ? on[j] : off[j],
                        shadowOf(main.findViewById(icons[j]).getBackground()).getCreatedFromResId());
        }
    }
}
