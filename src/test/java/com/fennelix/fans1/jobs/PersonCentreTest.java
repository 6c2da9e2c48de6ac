/*
 * Robolectric tests drive the person-centre settings screen and the screens reached from it
 * (update check, password change, feedback, level rules, log-out) against a stub server that is
 * started once for the class. The helpers register an account straight through the service
 * framework, then log in through the real login screen, because the screens under test read the
 * logged-in user from AppContext. Test outcomes are read from toasts, alert dialogs, the next
 * started intent and ShadowLog entries. Each account name carries System.nanoTime, so
 * registrations from different tests or runs never share a name on the shared server.
 */
package com.fennelix.fans1.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.FenviRaActivity;
import com.fennelix.fans1.R;
import com.fennelix.fans1.StubServerProcess;
import com.fennelix.fans1.Wait;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetQueryReq;
import com.fennelix.fans1.nodemsg.account.TUserOptionSetQueryResp;
import com.fennelix.fans1.ui.account.LoginActivity;
import com.fennelix.fans1.ui.main.MainActivity;
import com.fennelix.fans1.ui.setActivity.AboutActivity;
import com.fennelix.fans1.ui.setActivity.ChangePasswordActivity;
import com.fennelix.fans1.ui.setActivity.InstructionActivity;
import com.fennelix.fans1.ui.setActivity.MAdapter;
import com.fennelix.fans1.ui.setActivity.adviseActivity;
import com.fennelix.fans1.ui.setActivity.setActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.fenvira.android.serviceinterface.wrapper.ServiceInterfaceWrapper;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The person-centre tab (setActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

    /**
     * Runs before any test in the class, so every helper below can reach the stub server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    /** Sends a request through the app's framework and waits for its reply. */
    private static Object invoke(Object req) {
        // The reply comes back as a Message on the main looper, and the handler only appends
        // msg.obj here. The wait below ends once the first reply lands, and only that first reply
        // is returned.
        final List<Object> got = new ArrayList<Object>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.obj);
            }
        };
        // The framework sends req and routes its reply to h; the caller casts the returned object
        // to the matching response type.
        ServiceInterfaceWrapper.instance().invokeService(req, h);
        // If no reply arrives in time, the test fails here instead of reading an empty list.
        assertTrue(Wait.until(() -> !got.isEmpty()));
        return got.get(0);
    }

    private static String register(String password) {
        TAccountRegisterReq reg = new TAccountRegisterReq();
        // The nanoTime suffix makes the name unique on every call, so registering never collides
        // with an account left by an earlier test.
        reg.userName = "set" + System.nanoTime() + "@fans.example";
        reg.nickName = "球迷";
        // The server is given the MD5 form of the password; login() later types the plain password
        // into the login screen.
        reg.cryptPasswd = FenviRaActivity.encryptToMD5(password);
        // Any code other than 200 fails the test at registration, before any screen is built.
        assertEquals(200, ((TAccountRegisterResp) invoke(reg)).respCode);
        return reg.userName;
    }

    /** Logs in on the login screen; whether MainActivity was opened. */
    private static boolean login(String name, String password) {
        // setup() takes the activity through create, start and resume, so its click listeners are
        // attached.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.tvmail)).setText(name);
        ((EditText) a.findViewById(R.id.tvpswd)).setText(password);
        // Clearing the dialog record makes sure a failure dialog from an earlier login is not
        // taken as this one's result.
        ShadowAlertDialog.reset();
        a.findViewById(R.id.login).performClick();
        // Success finishes the login screen and failure shows an alert, so the wait stops on
        // either one. Its result is ignored, so a timeout falls through to the check below and
        // returns false.
        Wait.until(() -> a.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Only an intent that names MainActivity counts as a successful login; no started activity
        // gives false.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    private static boolean toastIs(String text) {
        // Calling equals on the expected text gives false when no toast has been shown yet,
        // instead of throwing.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The tests read log entries tagged POST or GET as requests the app sent, so the log is
     * cleared before each count that must start at zero.
     */
    private static int sends(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    /**
     * Turning new-message alerts off must be stored locally at once and on the server's option
     * set. Reopening the screen must restore the state from local config without sending a
     * request.
     */
    @Test
    public void newMessageAlertsAreSavedAndSentToTheOptionSet() {
        String name = register("secret1");
        assertTrue(login(name, "secret1"));
        // The id is captured right after login, because the option-set query below needs it.
        String userId = AppContext.userId;
        // Clearing here means the count below covers only what setActivity sends when it opens.
        ShadowLog.clear();

        setActivity s = Robolectric.buildActivity(setActivity.class).setup().get();
        CheckBox cb = s.findViewById(R.id.cb_switch_msg);
        // A newly registered user starts with alerts on.
        assertTrue(cb.isChecked());
        assertEquals("opening sends nothing", 0, sends("POST") + sends("GET"));

        // The click goes to the surrounding row, not the checkbox itself; the row toggles the box.
        s.findViewById(R.id.ll_switch_msg).performClick();
        assertFalse(cb.isChecked());
        assertFalse(AppContext.userConfig.getIfAlertNewMsg());
        TUserOptionSetQueryReq q = new TUserOptionSetQueryReq();
        q.userId = userId;
        // The server update is asynchronous, so each poll sends a fresh query until the option set
        // reads 0 (off).
        assertTrue(Wait.until(() -> ((TUserOptionSetQueryResp) invoke(q)).isGlobalNoticeSet == 0));

        ShadowLog.clear();
        setActivity again = Robolectric.buildActivity(setActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_switch_msg)).isChecked());
        // Running the main looper's pending tasks gives any request the reopened screen might post
        // a chance to be logged before the count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reopening sends nothing", 0, sends("POST") + sends("GET"));
    }

    /**
     * The about screen must show the installed version, report the stub server's newer one,
     * download it on confirmation, and show the up-to-date text once the installed version
     * matches.
     */
    @Test
    public void aboutOffersTheNewerVersionAndDownloadsIt() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView tv = a.findViewById(R.id.textView2);
        // Before the server answers, the label shows the installed version.
        assertTrue(tv.getText().toString().contains("1.0"));
        assertTrue(Wait.until(() -> tv.getText().toString().contains("最新版本为1.1")));
        tv.performClick();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本,是否升级？", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download reports completion as a toast made of this prefix followed by the saved
        // file's path.
        assertTrue(Wait.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成: ")));
        // The path is whatever follows the prefix, cut out by the prefix's length.
        File apk = new File(ShadowToast.getTextOfLatestToast().substring("下载完成: ".length()));
        assertEquals("fans1-1.1.apk", apk.getName());
        // Without external storage (as under Robolectric) AboutActivity names the app's cache dir.
        assertEquals(a.getCacheDir().getAbsoluteFile(), apk.getParentFile().getAbsoluteFile());
        // The saved file must match, byte for byte, the file the stub server serves from its
        // download folder.
        assertArrayEquals(Files.readAllBytes(new File("stubs/www/download/fans1-1.1.apk").toPath()),
                Files.readAllBytes(apk.toPath()));

        // Changing versionName in the shadow package manager makes the next AboutActivity believe
        // the app is already at 1.1.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.1";
        AboutActivity same = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView tv2 = same.findViewById(R.id.textView2);
        assertTrue(Wait.until(() -> tv2.getText().toString().equals("此版本是最球迷1.1版,已是最新版本")));
    }

    /**
     * Three submits cover an empty old password (refused locally), a wrong old password (refused
     * by the server) and a correct one. After the change, only the new password logs in.
     */
    @Test
    public void changePasswordRefusesTheWrongOldOneAndChangesIt() {
        String name = register("oldpass1");
        assertTrue(login(name, "oldpass1"));

        ChangePasswordActivity c = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText old = c.findViewById(R.id.EditText01), neu = c.findViewById(R.id.EditText05);
        // With both fields empty the toast appears at once, so no wait is needed here.
        c.findViewById(R.id.ok).performClick();
        assertTrue(toastIs("请填写旧密码"));

        old.setText("wrongpass");
        neu.setText("newpass1");
        c.findViewById(R.id.ok).performClick();
        // The wrong old password is rejected after a round trip, and the screen stays open for
        // another try.
        assertTrue(Wait.until(() -> toastIs("旧密码错误，请重试")));
        assertFalse(c.isFinishing());

        old.setText("oldpass1");
        c.findViewById(R.id.ok).performClick();
        assertTrue(Wait.until(() -> toastIs("密码修改成功！")));
        assertTrue(c.isFinishing());

        // The old password now fails, and the failure is shown as the login screen's alert
        // message.
        assertFalse(login(name, "oldpass1"));
        assertEquals("账号或密码错误，请重新输入",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(login(name, "newpass1"));
    }

    /**
     * An empty submit must show the failure toast and keep the screen open; text must be stored
     * and close the screen.
     */
    @Test
    public void feedbackRefusesEmptyTextAndStoresText() {
        String name = register("secret1");
        assertTrue(login(name, "secret1"));

        adviseActivity a = Robolectric.buildActivity(adviseActivity.class).setup().get();
        // Even the empty case is checked by waiting, since the toast may come after the request.
        a.findViewById(R.id.button3).performClick();
        assertTrue(Wait.until(() -> toastIs("反馈提交失败,请重试")));
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.editText1)).setText("希望增加比赛直播提醒");
        a.findViewById(R.id.button3).performClick();
        assertTrue(Wait.until(() -> toastIs("反馈提交成功!谢谢您的支持!")));
        assertTrue(a.isFinishing());
    }

    /**
     * The rules screen shows fixed rule lines and an adapter with exactly six levels, the last
     * being Lv6 at 9000 points.
     */
    @Test
    public void levelRulesShowTheRulesAndSixLevels() {
        InstructionActivity a = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        assertEquals("最球迷用户等级及积分体系规则如下", ((TextView) a.findViewById(R.id.txt)).getText().toString());
        assertEquals("1 注册成功可获得50积分；", ((TextView) a.findViewById(R.id.t1)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.t8)).getText().toString().startsWith("8 帖子被设为精华"));
        ListView lv = a.findViewById(R.id.listview);
        // Laying out the list's rows makes getChildAt below return real row views.
        shadowOf(lv).populateItems();
        // The list has header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives MAdapter, whose count excludes the headers.
        MAdapter adapter = (MAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        assertEquals(6, adapter.getCount());
        // Child positions include the headers, so the sixth level row sits at the header count
        // plus 5.
        View row = lv.getChildAt(lv.getHeaderViewsCount() + 5);
        assertEquals("Lv6球王", ((TextView) row.findViewById(R.id.t_level)).getText().toString());
        assertEquals("9000", ((TextView) row.findViewById(R.id.t_point)).getText().toString());
    }

    /**
     * The login view on the person-centre screen acts as log-out: it opens the login screen,
     * finishes itself and clears the stored user. The main screen must then send the user to
     * login, both in this process and after AppContext is created again.
     */
    @Test
    public void logOutClearsTheUserAndAsksToLogInAgain() {
        String name = register("secret1");
        assertTrue(login(name, "secret1"));

        setActivity s = Robolectric.buildActivity(setActivity.class).setup().get();
        s.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
        // An empty string, not null, marks "no user" in the stored config.
        assertEquals("", AppContext.userConfig.getUserId());
        // A main screen opened in the same process sends the user straight to the login screen.
        Activity sameProcess = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(sameProcess).getNextStartedActivity().getComponent().getClassName());

        // The next start of the app: a new AppContext, then the main screen.
        AppContext.instance().onCreate();
        // A fresh onCreate reloads userId from the cleared config, so it comes back empty.
        assertEquals("", AppContext.userId);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
