package mivedex.myshare.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import shareserver.ShareServer;

/** What the tests and the start share: the server stand-in on the sample file and the signed-in sample user. */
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
}
