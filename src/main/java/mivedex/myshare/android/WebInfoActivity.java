/*
 * Loads the intent's data URI into a WebView that is the whole content view; tapping a row of the
 * link list opens it this way.
 */
package mivedex.myshare.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

//显示收藏的链接
public class WebInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
