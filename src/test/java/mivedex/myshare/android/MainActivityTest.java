package mivedex.myshare.android;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Shared.signIn();
    }

    @Test
    public void signedInShowsTheUserAndTheSyncedUnsharedLinks() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("快乐的小...", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        activity.sync();
        Shared.await(() -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
    }
}
