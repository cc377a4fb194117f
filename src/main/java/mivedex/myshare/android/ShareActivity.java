/*
 * Share screen that builds an OAuth authorize link containing the current user's unionid. It shows
 * that link through a web page (passed as the qrUrl parameter) and lets the user send it through
 * the WeChat SDK as a timeline post or a chat message. Without a user it relaunches the app's
 * launch activity instead. The Cordova interface methods are minimal: the activity returns itself,
 * a two-thread pool and null for messages.
 */
package mivedex.myshare.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class ShareActivity extends Activity implements CordovaInterface{

    ImageView QQ;
    ImageView wx1;
    ImageView wx2;

    WebView view;
    String  url;
    ImageView backbtn;
    /**
     * Returned by getThreadPool; holds at most two worker threads.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(2);

    /* (non-Javadoc)
     * @see org.apache.cordova.CordovaInterface#startActivityForResult(org.apache.cordova.CordovaPlugin, android.content.Intent, int)
     */
    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent,
                                       int requestCode) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // With no signed-in user, the launch intent is started with CLEAR_TOP; url and the buttons
        // are left unset in that case.
        if (App.userInfo == null) {
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {

        // The unionid is placed in the redirect URI, which is already percent-encoded so it stays
        // a single query value of the authorize URL.
        String unionId = App.userInfo.unionid;
        url="https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WX_APP_ID&redirect_uri=" +
                "http%3A%2F%2Fwww.shareapp.example%2Fclient%2Fweixin?id="+ unionId +"&response_type=code&scope=snsapi_userinfo&state=YOUR_OAUTH_STATE#wechat_redirect";

        wx1 = (ImageView) findViewById(R.id.wx1);
            wx1.setOnClickListener(click);

            wx2 = (ImageView) findViewById(R.id.wx2);
            wx2.setOnClickListener(click);

            backbtn = (ImageView) findViewById(R.id.backbtn);
            backbtn.setOnClickListener(click);

            view=(WebView) findViewById(R.id.webView);
            view.getSettings().setJavaScriptEnabled(true);
            // Uri.encode keeps the "&", "=" and "#" of the authorize URL inside the single qrUrl
            // parameter instead of splitting the page URL.
            view.loadUrl("http://www.shareapp.example:81/a.html?qrUrl="+Uri.encode(url));
        }

    }
    /**
     * wx1 posts the link to the timeline, wx2 sends it as a chat message, and backbtn closes the
     * screen; the boolean result of each share is not used here.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id){
                case R.id.backbtn:
                    finish();
                    break;
                case R.id.wx1:
                    shareToWX("分享无敌微媒体", url);
                    break;
                case R.id.wx2:
                    shareToFriend("分享无敌微媒体", url);
                    break;
                default:break;
            }
        }
    };


    /* (non-Javadoc)
     * @see org.apache.cordova.CordovaInterface#setActivityResultCallback(org.apache.cordova.CordovaPlugin)
     */
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }
    /* (non-Javadoc)
     * @see org.apache.cordova.CordovaInterface#getActivity()
     */
    @Override
    public Activity getActivity() {
        // Returns this activity to callers of the Cordova interface.
        return this;
    }
    /* (non-Javadoc)
     * @see org.apache.cordova.CordovaInterface#onMessage(java.lang.String, java.lang.Object)
     */
    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }
    /* (non-Javadoc)
     * @see org.apache.cordova.CordovaInterface#getThreadPool()
     */
    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }
    /**
     * Wraps url in a web page object titled with title and an empty description, then sends it
     * with the timeline scene. Returns the SDK's sendReq result.
     */
    private boolean shareToWX(String title, String url){
        Log.d("ShareApp", "share ->" + title + ":" + url);
        //初始化一个WXWebpageObject对象

        WXWebpageObject webpage = new WXWebpageObject(url);

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = "";

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // The current time in milliseconds serves as the transaction id that tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //调用api接口发送数据到微信
        req.checkArgs();
        // checkArgs is run again so its result can be logged next to the transaction id.
        Log.d("ShareDebug", req.transaction + ":" + "send req check:" + req.checkArgs());

        return App.getWxApi().sendReq(req);
    }
    private boolean shareToFriend(String title, String url){
        Log.d("ShareApp", "share ->" + title + ":" + url);
        //初始化一个WXWebpageObject对象

        WXWebpageObject webpage = new WXWebpageObject(url);
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;

        msg.description = "";

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Identical to shareToWX except for the session scene, which sends to a chat instead of
        // the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //调用api接口发送数据到微信
        req.checkArgs();
        Log.d("ShareDebug", req.transaction + ":" + "send req check:" + req.checkArgs());

        return App.getWxApi().sendReq(req);
    }

}
