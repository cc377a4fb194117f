/*
 * Holds process-wide state for the activities: the signed-in user, one shared HTTP client, the
 * WeChat API object and the favourite being shared. onCreate, which Android runs before any
 * activity, initialises SugarORM's database context and Fresco, then creates the WeChat API object
 * for WX_APP_ID.
 */
package mivedex.myshare.android;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.loopj.android.http.AsyncHttpClient;
import com.orm.SugarContext;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class App extends Application {
    //微信开放平台的应用id
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    //登录用户，BaseActivity.isExpires()载入
    public static UserInfo userInfo;

    private static Context context;
    private static IWXAPI wxApi;
    private static Favourite currentFav;
    /**
     * Created once when the class loads, so every caller of getHttpClient() gets this same
     * instance.
     */
    private static final AsyncHttpClient httpClient = new AsyncHttpClient();

    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
        Fresco.initialize(this);
        // wxApi stays null until this line runs, so getWxApi() gives null before the application
        // is created.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
    }

    public static void setContext(Context context) {
        App.context = context;
    }

    public static AsyncHttpClient getHttpClient() {
        return httpClient;
    }

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    //正在分享的收藏
    public static void setCurrentFav(Favourite fav) {
        currentFav = fav;
    }
}
