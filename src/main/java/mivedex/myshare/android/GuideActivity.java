/*
 * First-run guide screen; showing it stores the string "false" under MainActivity's simple class
 * name, and the next MainActivity then skips the guide.
 */
package mivedex.myshare.android;

import android.app.Activity;
import android.os.Bundle;

//首次进入的引导页
public class GuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apply() updates the in-memory prefs at once, so an activity created right after already
        // sees the value.
        setContentView(R.layout.activity_guide);
        //记录已进入过，MainActivity.isFirstEnter读取
        getSharedPreferences("my_pref", MODE_PRIVATE).edit()
                .putString(MainActivity.class.getSimpleName(), "false").apply();
    }
}
