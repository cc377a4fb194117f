/*
 * Base for activities that need the stored sign-in and short toasts.
 */
package mivedex.myshare.android;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.Gson;

public class BaseActivity extends AppCompatActivity {

    //载入存储的用户信息，没有则为过期
    protected boolean isExpires() {
        // Rereads the private prefs on every call and overwrites App.userInfo; with no stored JSON
        // it becomes null and the result is true.
        String json = getSharedPreferences("5dw_pref", MODE_PRIVATE).getString("5dw_key_user", null);
        App.userInfo = json == null ? null : new Gson().fromJson(json, UserInfo.class);
        return App.userInfo == null;
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
