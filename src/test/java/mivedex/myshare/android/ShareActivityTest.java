/*
 * Robolectric tests of ShareActivity as reached through MainActivity's fresh button: the page it
 * loads for the signed-in user, its two WeChat share buttons, its back button, and the redirect to
 * MainActivity when no user is set.
 */
package mivedex.myshare.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Before
    public void setUp() throws Exception {
        Shared.signIn();
    }

    @Test
    public void showsTheQrPageOfTheUserAndSharesItsUrl() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fresh).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String page = shadowOf((WebView) share.findViewById(R.id.webView)).getLastLoadedUrl();
        String prefix = "http://www.shareapp.example:81/a.html?qrUrl=";
        assertTrue(page.startsWith(prefix));
        // The page carries the WeChat sign-in URL for user u1 in its qrUrl parameter; only its
        // fixed parts are checked, not the state value.
        String url = Uri.parse(page).getQueryParameter("qrUrl");
        assertTrue(url.contains("weixin?id=u1&response_type=code&scope=snsapi_userinfo&state="));
        assertTrue(url.endsWith("#wechat_redirect"));

        List<SendMessageToWX.Req> sent = ((WXAPIFactory.StandInApi) App.getWxApi()).sent;
        // wx1 sends to the timeline (scene 1) and wx2 to a chat (scene 0); sent holds only
        // requests that passed checkArgs, so both must carry the qrUrl link and a small enough
        // thumbnail.
        share.findViewById(R.id.wx1).performClick();
        share.findViewById(R.id.wx2).performClick();
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(0).scene);
        assertEquals(0, sent.get(1).scene);
        assertEquals(url, sent.get(1).message.mediaObject.webpageUrl);

        share.findViewById(R.id.backbtn).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void withNoSignedInUserRestartsTheLauncher() {
        // Only the static field is cleared and the stored user stays in the prefs, yet
        // ShareActivity must start MainActivity.
        App.userInfo = null;
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
