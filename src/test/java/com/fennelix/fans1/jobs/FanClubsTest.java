/*
 * Robolectric tests of the fan club screens against a stub server: OrgActivity's grids of
 * countries, clubs, players and the user's own clubs, OrgClubActivity's club type grids,
 * OrgEditActivity for creating a club and OrgDetailActivity with join and quit. `login` registers
 * a new user and sets only AppContext.userId. Grid helpers read cells by asking the adapter for
 * new views. Dialog and toast texts are read from Robolectric's shadows, and waits go through
 * `Wait.until`.
 */
package com.fennelix.fans1.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennelix.fans1.Wait.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fennelix.fans1.AppContext;
import com.fennelix.fans1.R;
import com.fennelix.fans1.StubServerProcess;
import com.fennelix.fans1.Wait;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterReq;
import com.fennelix.fans1.nodemsg.account.TAccountRegisterResp;
import com.fennelix.fans1.nodemsg.org.TOrgForUserReq;
import com.fennelix.fans1.nodemsg.org.TOrgForUserResp;
import com.fennelix.fans1.nodemsg.org.TOrgIdInfo;
import com.fennelix.fans1.nodemsg.org.TOrgJoinReq;
import com.fennelix.fans1.nodemsg.org.TOrgJoinResp;
import com.fennelix.fans1.nodemsg.org.TOrgSimpleInfo;
import com.fennelix.fans1.ui.org.OrgActivity;
import com.fennelix.fans1.ui.org.OrgClubActivity;
import com.fennelix.fans1.ui.org.OrgDetailActivity;
import com.fennelix.fans1.ui.org.OrgEditActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Fan clubs: my clubs, join (limit 15), quit, club detail, club types, create a club. */
@RunWith(RobolectricTestRunner.class)
public class FanClubsTest {

    @BeforeClass
    public static void server() throws Exception {
        // The server is shared by every test in the class; each test calls `login` first, so no
        // two tests act as the same user.
        StubServerProcess.start();
    }

    /** Registers a fresh user and makes it the app's user; returns its nick name. */
    private static String login() {
        // The user name is made unique with nanoTime; the nick name keeps five digits, e.g. a
        // nanoTime ending in 987654321 gives "会员54321".
        TAccountRegisterReq reg = new TAccountRegisterReq();
        reg.userName = "org" + System.nanoTime() + "@fans.example";
        reg.nickName = "会员" + System.nanoTime() % 100000;
        reg.cryptPasswd = "e14fcd72fc01736928c70c08a0328de5";
        TAccountRegisterResp resp = (TAccountRegisterResp) call(reg);
        assertEquals(200, resp.respCode);
        // Only AppContext.userId is set, which is enough for the screens tested here.
        AppContext.userId = resp.userID;
        return reg.nickName;
    }

    private static GridView grid(Activity a, int id) {
        return (GridView) a.findViewById(id);
    }

    private static int count(Activity a, int id) {
        // The grid must already have an adapter, or this throws; waits therefore poll grids that
        // are set up in onCreate.
        return grid(a, id).getAdapter().getCount();
    }

    /** The grid cell as the grid shows it. */
    private static View cell(Activity a, int id, int position) {
        GridView g = grid(a, id);
        // Each call builds a new cell with a null convertView, so a click reaches whatever
        // listener the adapter set on that view.
        return g.getAdapter().getView(position, null, g);
    }

    private static String name(Activity a, int id, int position) {
        return ((TextView) cell(a, id, position).findViewById(R.id.unreadAll)).getText().toString();
    }

    private static boolean ticksShown(Activity a, int id) {
        // Only the first cell's imageView3 is checked, on the grounds that select mode shows or
        // hides the tick in every cell together.
        return cell(a, id, 0).findViewById(R.id.imageView3).getVisibility() == View.VISIBLE;
    }

    private static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null until some AlertDialog has been shown.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    private static TextView titleRight(Activity a) {
        return (TextView) a.findViewById(R.id.tt).findViewById(R.id.tv_right);
    }

    /**
     * The names map grid ids to what they hold on OrgActivity; MINE is the user's joined clubs.
     */
    private static final int COUNTRIES = R.id.gridView1, CLUBS = R.id.gv_club, PLAYERS = R.id.gv_player,
            MINE = R.id.gridView2;

    @Test
    public void myClubsJoinLimitQuitAndCancel() {
        login();
        OrgActivity a = Robolectric.buildActivity(OrgActivity.class).setup().get();
        // (The club grid may hold a page twice when two loads cross: its second page is appended.)
        assertTrue(Wait.until(() -> count(a, COUNTRIES) == 8 && count(a, CLUBS) >= 24 && count(a, PLAYERS) == 6));
        assertEquals(0, count(a, MINE));
        // One item is picked from each grid, at positions 0, 1 and 2, so that three different
        // grids feed MINE.
        String country = name(a, COUNTRIES, 0), club = name(a, CLUBS, 1), player = name(a, PLAYERS, 2);

        // Edit: select one of each grid and join.
        titleRight(a).performClick();
        assertEquals("取消", titleRight(a).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.button2).getVisibility());
        cell(a, COUNTRIES, 0).performClick();
        cell(a, CLUBS, 1).performClick();
        cell(a, PLAYERS, 2).performClick();
        a.findViewById(R.id.button2).performClick();
        // After joining, MINE holds 3 and each source grid has one fewer (8 to 7, 6 to 5). The
        // joined club must be gone from CLUBS, which a count alone would not prove, since the club
        // grid can hold a page twice.
        assertTrue(Wait.until(() -> count(a, MINE) == 3 && count(a, COUNTRIES) == 7 && count(a, CLUBS) >= 23
                && count(a, PLAYERS) == 5 && !shows(a, CLUBS, club)));
        List<String> mine = new ArrayList<String>();
        for (int i = 0; i < 3; i++)
            mine.add(name(a, MINE, i));
        assertTrue(mine.contains(country) && mine.contains(club) && mine.contains(player));
        assertEquals("编辑", titleRight(a).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.button2).getVisibility());

        // More than 15 in all is refused, nothing is posted.
        titleRight(a).performClick();
        // The user already has 3 clubs, and 13 more ticks make 16, which is over the limit of 15,
        // so the join is refused.
        for (int i = 0; i < 13; i++)
            cell(a, CLUBS, i).performClick();
        a.findViewById(R.id.button2).performClick();
        assertEquals("对不起，报名的球迷会总数不能超过15个", dialogMessage());
        // The looper is idled so any work the refusal posted runs before MINE is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count(a, MINE));

        // Edit mode: a club of mine, confirmed, is quit.
        cell(a, MINE, 0).performClick();
        String quitting = name(a, MINE, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出该组织？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, MINE holds 2 and neither is the club that was quit.
        assertTrue(Wait.until(() -> count(a, MINE) == 2));
        for (int i = 0; i < 2; i++)
            assertTrue(!quitting.equals(name(a, MINE, i)));

        // Cancel leaves select mode in every grid.
        titleRight(a).performClick();
        assertEquals("编辑", titleRight(a).getText().toString());
        // The club that was quit returns to one of the three source grids; which one depends on
        // its type.
        assertTrue(Wait.until(() -> shows(a, COUNTRIES, quitting) || shows(a, CLUBS, quitting) || shows(a, PLAYERS, quitting)));
        assertTrue(!ticksShown(a, COUNTRIES) && !ticksShown(a, CLUBS) && !ticksShown(a, PLAYERS)
                && !ticksShown(a, MINE));
    }

    /** Creates a club through OrgClubActivity's create button and OrgEditActivity; returns its name. */
    private static String createClub(OrgClubActivity club) {
        // button2 on OrgClubActivity starts OrgEditActivity, which is then built from the recorded
        // intent.
        club.findViewById(R.id.button2).performClick();
        Intent edit = shadowOf(club).getNextStartedActivity();
        assertEquals(OrgEditActivity.class.getName(), edit.getComponent().getClassName());
        OrgEditActivity e = Robolectric.buildActivity(OrgEditActivity.class, edit).setup().get();
        // The nanoTime suffix makes the name unique, so later lookups can match the club by exact
        // name.
        String clubName = "新队" + System.nanoTime();
        ((EditText) e.findViewById(R.id.name)).setText(clubName);
        ((EditText) e.findViewById(R.id.kouhao)).setText("一起踢球");
        ((EditText) e.findViewById(R.id.description)).setText("周末踢球的队伍");
        e.findViewById(R.id.ok).performClick();
        assertTrue(Wait.until(() -> "球迷会创建成功".equals(dialogMessage())));
        // Pressing the positive button of the success dialog must close the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(e.isFinishing());
        return clubName;
    }

    private static boolean shows(Activity a, int grid, String name) {
        // A linear scan of the grid, building each cell view to read its name.
        for (int i = 0; i < count(a, grid); i++)
            if (name.equals(name(a, grid, i)))
                return true;
        return false;
    }

    @Test
    public void createClubNeedsANameAndThenShowsInTheLists() {
        login();
        OrgClubActivity club = Robolectric.buildActivity(OrgClubActivity.class).setup().get();
        club.findViewById(R.id.button2).performClick();
        Intent edit = shadowOf(club).getNextStartedActivity();
        OrgEditActivity e = Robolectric.buildActivity(OrgEditActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.kouhao)).setText("没有名字");
        e.findViewById(R.id.ok).performClick();
        assertEquals("球迷会名称不能为空", dialogMessage());
        assertTrue(!e.isFinishing());

        String clubName = createClub(club);
        OrgClubActivity again = Robolectric.buildActivity(OrgClubActivity.class).setup().get();
        // A new OrgClubActivity shows the created club both in gridView2 and in gridView22.
        assertTrue(Wait.until(() -> shows(again, R.id.gridView2, clubName) && shows(again, R.id.gridView22, clubName)));
    }

    @Test
    public void clubTypesJoinTheTicksOfEveryGrid() {
        login();
        // Opened from OrgActivity's title.
        OrgActivity org = Robolectric.buildActivity(OrgActivity.class).setup().get();
        ((TextView) org.findViewById(R.id.tt).findViewById(R.id.tv_tt)).performClick();
        // Clicking the title text starts OrgClubActivity; the test follows that intent instead of
        // building the activity on its own.
        Intent open = shadowOf(org).getNextStartedActivity();
        assertEquals(OrgClubActivity.class.getName(), open.getComponent().getClassName());
        OrgClubActivity a = Robolectric.buildActivity(OrgClubActivity.class, open).setup().get();
        int[] grids = { R.id.gridView1, R.id.gridView22, R.id.gridView3, R.id.gridView4 };
        // Waits until each of the four type grids holds at least 3 items before the first cell of
        // each is ticked.
        assertTrue(Wait.until(() -> {
            for (int g : grids)
                if (count(a, g) < 3)
                    return false;
            return true;
        }));
        assertEquals(0, count(a, R.id.gridView2));
        List<String> ticked = new ArrayList<String>();
        for (int g : grids) {
            cell(a, g, 0).performClick();
            ticked.add(name(a, g, 0));
        }
        // The unreadAll view submits the ticks; the OK of the "关注成功" dialog finishes the screen.
        a.findViewById(R.id.unreadAll).performClick();
        assertTrue(Wait.until(() -> "关注成功".equals(dialogMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        OrgClubActivity again = Robolectric.buildActivity(OrgClubActivity.class).setup().get();
        // A new screen shows exactly the 4 ticked items in gridView2.
        assertTrue(Wait.until(() -> count(again, R.id.gridView2) == 4));
        for (String t : ticked)
            assertTrue(t, shows(again, R.id.gridView2, t));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void clubDetailShowsTheClubAndJoinQuitToggles() {
        String creator = login();
        String creatorId = AppContext.userId;
        String clubName = createClub(Robolectric.buildActivity(OrgClubActivity.class).setup().get());
        // The new club's id is looked up by name among the creator's orgs of orgType 2, and must
        // be positive.
        TOrgForUserReq q = new TOrgForUserReq();
        q.userId = creatorId;
        q.orgType = 2;
        int orgId = -1;
        for (TOrgSimpleInfo o : ((TOrgForUserResp) call(q)).orgList)
            if (o.orgName.equals(clubName))
                orgId = o.orgId;
        assertTrue(orgId > 0);
        // 20 more members, so the member list has a second page.
        for (int i = 0; i < 20; i++) {
            // Each `login` replaces AppContext.userId, so every join request comes from a
            // different new user.
            login();
            TOrgJoinReq j = new TOrgJoinReq();
            j.userId = AppContext.userId;
            TOrgIdInfo id = new TOrgIdInfo();
            id.orgId = orgId;
            j.orgJoinList = new TOrgIdInfo[] { id };
            j.listLength = 1;
            assertEquals(200, ((TOrgJoinResp) call(j)).respCode);
        }

        // The viewer is yet another new user who is not a member; the creator plus 20 joiners give
        // "21人".
        login();
        // The detail screen takes the org id as a String "id" extra and "type" "0".
        Intent intent = new Intent().putExtra("id", String.valueOf(orgId)).putExtra("type", "0");
        OrgDetailActivity a = Robolectric.buildActivity(OrgDetailActivity.class, intent).setup().get();
        assertTrue(Wait.until(() -> "21人".equals(text(a, R.id.textView2))));
        assertEquals(clubName, text(a, R.id.unreadAll));
        assertEquals("周末踢球的队伍", text(a, R.id.textView233));
        // The creator chairs the club; the empty leader grids are hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.a_l).getVisibility());
        assertEquals(1, count(a, R.id.chiarman));
        assertEquals(creator, name(a, R.id.chiarman, 0));
        for (int id : new int[] { R.id.b_l, R.id.c_l, R.id.d_l })
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        // Members: a page of 20, then the rest when the list's end is reached.
        assertTrue(Wait.until(() -> count(a, R.id.menber) == 20));
        // The first page shows 20 members; asking for page 2 loads the 21st, the only one left.
        a.getLvInfo(2);
        assertTrue(Wait.until(() -> count(a, R.id.menber) == 21));

        // Join, then Quit.
        a.findViewById(R.id.button2).performClick();
        assertTrue(Wait.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("退出", ((TextView) a.findViewById(R.id.button2)).getText().toString());
        assertTrue(Wait.until(() -> "22人".equals(text(a, R.id.textView2))));
        a.findViewById(R.id.button2).performClick();
        assertTrue(Wait.until(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("加入", ((TextView) a.findViewById(R.id.button2)).getText().toString());
        assertTrue(Wait.until(() -> "21人".equals(text(a, R.id.textView2))));
    }
}
