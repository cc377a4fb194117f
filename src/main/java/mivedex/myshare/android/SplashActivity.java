/*
 * Splash screen that only inflates its layout; MainActivity opens it when no user is stored and
 * the guide was already seen.
 */
package mivedex.myshare.android;

import android.app.Activity;
import android.os.Bundle;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
