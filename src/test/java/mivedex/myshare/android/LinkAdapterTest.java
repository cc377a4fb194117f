/*
 * Robolectric tests of the rows in MainActivity's link list: how a row shows a favourite, and what
 * its title, delete and favourite/share buttons do. Each test starts the server on the sample
 * favourites with the sample user signed in, launches MainActivity and pulls once, so the rows
 * start as the user's unshared links. Server answers are handled on the main looper after arriving
 * on other threads, so checks of the local database, logs or toasts go through Shared.await, which
 * keeps idling the looper until they hold.
 */
package mivedex.myshare.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shareserver.ShareServer;

@RunWith(RobolectricTestRunner.class)
public class LinkAdapterTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Shared.signIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shared.pull(activity);
    }

    /**
     * Local Sugar copies of one link that belong to user u1 and are neither shared nor hot; an
     * empty list means the copy is gone.
     */
    private static List<Favourite> own(String url) {
        return Favourite.find(Favourite.class, "IS_SHARE_FLAG = 0 AND HOT_FLAG = 0 AND OWNER = ? AND URL = ?",
                new String[]{"u1", url}, null, null, null);
    }

    /**
     * Opens the hot tab with its week filter, then pulls, so the rows come from the server's hot
     * list, which is sorted newest first across all owners.
     */
    private List<View> hotRows() throws Exception {
        activity.findViewById(R.id.hot).performClick();
        activity.findViewById(R.id.week).performClick();
        Shared.pull(activity);
        return Shared.rows(activity);
    }

    /**
     * The resource id a button's background was inflated from, which tells the saved icon from the
     * unsaved one.
     */
    private static int art(View button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void rowsShowTheLinkAndItsDateOrWhetherItIsSaved() throws Exception {
        // On the user's own tab a row shows the link's content and the date it was saved; on the
        // all tab the first row shows a share date instead.
        View row = Shared.rows(activity).get(0);
        assertEquals("红烧肉的三种做法", Shared.text(row, R.id.content));
        assertEquals("收藏日期：2026-03-05", Shared.text(row, R.id.shareTime));
        activity.findViewById(R.id.all).performClick();
        assertEquals("分享日期：2026-02-20", Shared.text(Shared.rows(activity).get(0), R.id.shareTime));

        // In the hot list the first row belongs to another user, so its button shows ic_fav and
        // can be pressed; the second is the user's own, so it shows ic_faved and is disabled.
        List<View> hot = hotRows();
        View otherUsers = hot.get(0).findViewById(R.id.isfav);
        View mine = hot.get(1).findViewById(R.id.isfav);
        assertEquals(R.drawable.ic_fav, art(otherUsers));
        assertTrue(otherUsers.isEnabled());
        assertEquals(R.drawable.ic_faved, art(mine));
        assertFalse(mine.isEnabled());
    }

    @Test
    public void tappingARowOpensItsLink() {
        Shared.rows(activity).get(0).findViewById(R.id.title).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebInfoActivity.class.getName(), link.getComponent().getClassName());
        // Robolectric only records started activities, so the page is built from the captured
        // intent; the WebView is the only child of its content view.
        WebInfoActivity page = Robolectric.buildActivity(WebInfoActivity.class, link).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.shareapp.example/a/2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void deleteRemovesTheRowThenTheServersAndTheLocalCopy() throws Exception {
        View delete = Shared.rows(activity).get(0).findViewById(R.id.delete);
        // After the second click the row is gone at once, before any server answer; the local copy
        // goes only when the answer is handled, hence the await, and the later pull shows that the
        // server dropped it too.
        delete.performClick();
        delete.performClick();
        assertEquals(Collections.singletonList("春季旅行指南"), Shared.titles(activity));
        Shared.await(() -> own("http://www.shareapp.example/a/2").isEmpty());
        Shared.pull(activity);
        assertEquals(Collections.singletonList("春季旅行指南"), Shared.titles(activity));
    }

    @Test
    public void twoDeletesBeforeTheFirstAnswerDeleteBothLocalCopies() throws Exception {
        List<View> rows = Shared.rows(activity);
        // One click each, with no idling in between, so both requests are pending together; the
        // await passes only when both local copies are gone.
        rows.get(0).findViewById(R.id.delete).performClick();
        rows.get(1).findViewById(R.id.delete).performClick();
        Shared.await(() -> own("http://www.shareapp.example/a/2").isEmpty() && own("http://www.shareapp.example/a/1").isEmpty());
    }

    @Test
    public void shareSendsTheLinkToTheWeChatTimeline() {
        // On an own row this button shares rather than saves: the request goes to the timeline
        // with a share URL that differs from the link the row opens.
        Shared.rows(activity).get(0).findViewById(R.id.isfav).performClick();
        // StandInApi keeps in sent only the requests that pass checkArgs, so a share with a
        // thumbnail over 32 KB would not appear and sent.get would throw.
        List<SendMessageToWX.Req> sent = ((WXAPIFactory.StandInApi) App.getWxApi()).sent;
        SendMessageToWX.Req req = sent.get(sent.size() - 1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("http://www.shareapp.example/t/2", req.message.mediaObject.webpageUrl);
        assertEquals("家常菜做法", req.message.title);
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void favOnAHotRowSavesItAsTheUsersOwn() throws Exception {
        View fav = hotRows().get(0).findViewById(R.id.isfav);
        // The count is taken before the click, so awaitToast waits for the toast this click causes
        // and not for an earlier sync toast.
        int toasts = ShadowToast.shownToastCount();
        fav.performClick();
        // The button is disabled and its icon switched at once, before the server answers.
        assertFalse(fav.isEnabled());
        assertEquals(R.drawable.ic_faved, art(fav));
        assertEquals("收藏成功！", Shared.awaitToast(toasts));
        // Exactly one local copy: the server's answer is stored once.
        assertEquals(1, own("http://www.shareapp.example/a/4").size());
        Shared.pull(activity);
        // The server dated the copy now and sorts the hot list newest first, so after the pull the
        // first row is the user's new copy, and its button is disabled.
        fav = Shared.rows(activity).get(0).findViewById(R.id.isfav);
        assertFalse(fav.isEnabled());
        activity.findViewById(R.id.my).performClick();
        Shared.pull(activity);
        // The own tab now lists the saved link first, ahead of the two sample links.
        assertEquals(Arrays.asList("摄影技巧", "家常菜做法", "春季旅行指南"), Shared.titles(activity));
    }

    @Test
    public void favThatTheServerRefusesOrCannotReachSavesNothing() throws Exception {
        List<View> hot = hotRows();
        // Deleting favourite 5 directly on the server makes the later save of the third hot row
        // get code 1 with the message the await looks for in the shareapp log.
        new URL("http://www.shareapp.example/client/delete?id=5").openStream().close();
        hot.get(2).findViewById(R.id.isfav).performClick();
        Shared.await(() -> ShadowLog.getLogsForTag("shareapp").stream().anyMatch(log -> log.msg.equals("no favourite 5")));
        assertTrue(own("http://www.shareapp.example/a/5").isEmpty());

        // With the server stopped the save cannot connect; the app must toast the network error
        // and store nothing.
        ShareServer.stop();
        int toasts = ShadowToast.shownToastCount();
        hot.get(0).findViewById(R.id.isfav).performClick();
        assertEquals("收藏失败，网络连接错误！", Shared.awaitToast(toasts));
        assertTrue(own("http://www.shareapp.example/a/4").isEmpty());
    }
}
