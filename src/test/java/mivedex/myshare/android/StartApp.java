package mivedex.myshare.android;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (README): the server stand-in on the sample file, the sample user as the WeChat sign-in
 * leaves it, MainActivity launched under Robolectric; it pulls to refresh and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Shared.signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("用户: " + Shared.text(activity.findViewById(R.id.id_left_menu), R.id.username));
        System.out.println("下拉刷新: " + Shared.pull(activity));
        List<View> rows = Shared.rows(activity);
        for (View row : rows) {
            System.out.println("  " + Shared.text(row, R.id.title) + " | " + Shared.text(row, R.id.content)
                    + " | " + Shared.text(row, R.id.shareTime));
        }
        boolean empty = activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE;
        System.out.println(empty ? "（列表为空）" : "共 " + rows.size() + " 条");
    }
}
