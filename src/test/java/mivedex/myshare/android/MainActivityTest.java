/*
 * Robolectric tests of MainActivity: the signed-in header, start-up routing when no user is
 * stored, the tabs over the link list, the pull-to-refresh sync, the left menu and its drawer, the
 * options menu, log-off and the back key. setUp starts the server on the sample favourites and
 * stores the sample user before the launch; tests that need another user state rewrite the prefs
 * and launch again. Robolectric only records the activities that a click starts, so tests read
 * them with getNextStartedActivity and build them from that intent.
 */
package mivedex.myshare.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shareserver.ShareServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Shared.signIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void signedInShowsTheUserAndAfterAPullTheUnsharedLinksNewestFirst() throws Exception {
        // The five-character sample nickname is shown as its first four characters followed by
        // "...".
        assertEquals("快乐的小...", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        // Right after launch no rows are loaded, so the empty view shows until the first pull.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals("同步完成", Shared.pull(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        // Only the user's unshared links, newest first.
        assertEquals(Arrays.asList("家常菜做法", "春季旅行指南"), Shared.titles(activity));
    }

    @Test
    public void aUserWithNoHeadPhotoStartsToo() {
        // Stores the sample user with an empty head photo URL; the launch must still succeed and
        // show the name.
        RuntimeEnvironment.getApplication().getSharedPreferences("5dw_pref", 0).edit()
                .putString("5dw_key_user", Shared.SAMPLE_USER.replace("http://www.shareapp.example/head/u1/0", "")).commit();
        MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("快乐的小...", ((TextView) started.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void notSignedInOpensTheGuideFirstThenTheSplash() {
        // With the stored user gone, isExpires() gives true on the next launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("5dw_pref", 0).edit().clear().commit();
        // Only create() runs; the activity must already be finishing after starting the guide.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // Running the guide records that it was seen, so the next MainActivity opens the splash
        // instead.
        Robolectric.buildActivity(GuideActivity.class, guide).setup();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSelectTheirRowsAndSwitchTextsAndColours() throws Exception {
        Shared.pull(activity);
        // The all tab shows one row and turns its own label to the primary colour.
        activity.findViewById(R.id.all).performClick();
        assertEquals(Collections.singletonList("跑步入门"), Shared.titles(activity));
        assertEquals(activity.getResources().getColor(R.color.primary), ((TextView) activity.findViewById(R.id.all)).getCurrentTextColor());

        // In the hot tab the all button is relabelled as history and its icon changes to history2.
        activity.findViewById(R.id.hot).performClick();
        assertEquals("历史", ((TextView) activity.findViewById(R.id.all)).getText().toString());
        ImageView icon = (ImageView) activity.findViewById(R.id.shareimaged);
        assertEquals(R.drawable.history2, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The hot tab stays empty even after a pull; rows appear only once week is chosen, newest
        // first from every owner.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals("同步完成", Shared.pull(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        activity.findViewById(R.id.week).performClick();
        assertEquals(Arrays.asList("摄影技巧", "家常菜做法", "读书笔记", "春季旅行指南", "跑步入门"), Shared.titles(activity));

        activity.findViewById(R.id.my).performClick();
        // Week on the own tab shows the same two own links as before.
        activity.findViewById(R.id.week).performClick();
        assertEquals(Arrays.asList("家常菜做法", "春季旅行指南"), Shared.titles(activity));
    }

    @Test
    public void aPullThatTheServerFailsToastsTheError() throws Exception {
        // With the server stopped, the pull must end with the server-error toast instead of the
        // sync-done one.
        ShareServer.stop();
        assertEquals("服务器错误，请稍候再试", Shared.pull(activity));
    }

    @Test
    public void leftMenuRowsOpenPayOrTheirPage() {
        activity.toggleMenu(null);
        ListView menu = (ListView) activity.findViewById(R.id.listView1);
        // Position 2 is the third CreateMenu entry, whose empty URL leads to PayActivity.
        menu.performItemClick(null, 2, 2);
        assertEquals(PayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 0 starts WebActivity with the help entry's title and URL as extras, which the
        // built activity shows and loads.
        menu.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("使用帮助", web.getTitle().toString());
        assertEquals("http://www.shareapp.example/client/help",
                shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void freshOpensTheShareScreen() {
        activity.findViewById(R.id.fresh).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutToastsTheVersionAndExitOrLogOffRemovesTheUser() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals("当前版本:1.0", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_exit);
        assertLoggedOff(activity);
        // Exit removed the stored user and finished the first activity, so the user is stored
        // again and a new activity is launched.
        Shared.signIn();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.logoff).performClick();
        assertLoggedOff(again);
    }

    /**
     * The three effects every way of logging off must have.
     */
    private static void assertLoggedOff(MainActivity activity) {
        assertNull(App.userInfo);
        assertFalse(activity.getSharedPreferences("5dw_pref", 0).contains("5dw_key_user"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenAsksForASecondPress() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.id_drawerLayout);
        activity.toggleMenu(null);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // While the drawer is open, the main content (child 0) is scaled to about 0.8, within
        // 0.01.
        assertEquals(0.8f, drawer.getChildAt(0).getScaleX(), 0.01f);
        // The first back press only closes the drawer and shows no toast.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals(0, ShadowToast.shownToastCount());
        // The second press, with the drawer closed, toasts the press-again prompt and does not
        // finish yet.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出无敌微媒体", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** The frames in which the drawer slides: Robolectric draws none. */
    private static void settle(DrawerLayout drawer) {
        // Twenty steps of 50 ms advance one second of looper time; computeScroll after each step
        // lets the drawer's scroller move.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }
}
