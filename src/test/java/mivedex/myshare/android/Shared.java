package mivedex.myshare.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shareserver.ShareServer;

/** What the tests and the start share: the server stand-in, the signed-in sample user, the list as shown. */
class Shared {
    static final String SAMPLE_USER =
            "{\"headimgurl\":\"http://www.shareapp.example/head/u1/0\",\"nickname\":\"快乐的小明\",\"unionid\":\"u1\"}";

    /** Starts the server on the sample favourites and saves the sample user as the WeChat sign-in leaves it. */
    static void signIn() throws Exception {
        ShareServer.start("stubs/favourites.json");
        RuntimeEnvironment.getApplication().getSharedPreferences("5dw_pref", 0).edit()
                .putString("5dw_key_user", SAMPLE_USER).commit();
    }

    /** Runs the main looper until the condition holds: the server's answers come back on other threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Awaits the next toast and gives its text. */
    static String awaitToast(int shownBefore) throws InterruptedException {
        await(() -> ShadowToast.shownToastCount() > shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Pulls the list down, as the user does to refresh it, and gives the toast that ends the sync. */
    static String pull(MainActivity activity) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        int toasts = ShadowToast.shownToastCount();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list(activity).mSwipeRefreshLayout)).onRefresh();
        return awaitToast(toasts);
    }

    static UltimateRecyclerView list(MainActivity activity) {
        return (UltimateRecyclerView) activity.findViewById(R.id.my_recycler_view);
    }

    /** The rows that the list shows, laid out. */
    static List<View> rows(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView recycler = list(activity).mRecyclerView;
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) titles.add(text(row, R.id.title));
        return titles;
    }
}
