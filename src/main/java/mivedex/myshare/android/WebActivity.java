/*
 * Sets the window title from one intent extra, then loads the URL from another into a WebView that
 * is the whole content view.
 */
package mivedex.myshare.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

//显示菜单项的网页
public class WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("5dw_key_path_title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("5dw_key_path"));
    }
}
