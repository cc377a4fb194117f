/*
 * Main screen that lists the signed-in user's favourites from the local Favourite table, split by
 * the flags isPersonal and isRecent into four lists: personal unshared, personal shared, hot
 * recent and hot history. When isExpires() is true, onCreate starts a guide or splash screen and
 * finishes. The header click listener flips one flag, setTextAndIcon restyles the header and
 * rebuilds the adapter, and refresh re-queries the table into mDataset, the list the adapter
 * reads. Pull-to-refresh calls sync, which downloads the current category, replaces the matching
 * local rows and then calls refresh. A left drawer shows the user's avatar, name and a link menu.
 */
package mivedex.myshare.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.update.UmengUpdateAgent;

import mivedex.myshare.android.utils.BitmapUtil;
import mivedex.myshare.android.utils.CreateMenu;
import mivedex.myshare.android.utils.MyListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class MainActivity extends BaseActivity {

    /**
     * Assigned in initView; onKeyDown, the drawer listener and toggleMenu all use it, so initView
     * must run before any of them.
     */
    private DrawerLayout mDrawerLayout;

    SimpleDraweeView mainPageImage;
    ImageView mainImagePoints;
    TextView week;
    TextView all;
    TextView hot;
    TextView my;
    ImageView shareimage;
    ImageView shareimaged;

    LinearLayout linearLayoutLeft;
    LinearLayout linearLayoutRight;
    private Gson gson = new Gson();
    /**
     * One-element argument array for the single "?" placeholder in the personal queries; refresh
     * fills it with the current unionid before each query.
     */
    private String[] args = new String[1];

    /**
     * Together with isPersonal, selects one of four lists. When isPersonal is true it means
     * unshared versus shared; when false it means recent versus history for hot items.
     */
    private boolean isRecent = true;
    private boolean isPersonal = true;
    /**
     * Resolved once in onCreate, before any setTextColor call that uses them.
     */
    int primaryTextColor,primaryColor,headerUnchosenColor,headerChosenColor;

    SimpleDraweeView cover_user_photo;
    private RelativeLayout leftLayout;

    ListView myListView;


    private UltimateRecyclerView recyclerView;
    /**
     * The one list object that every adapter built here wraps; refresh clears and refills it in
     * place instead of replacing it, so the current adapter sees the new rows.
     */
    private List<Favourite> mDataset;
    private LinkAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private TextView mEmpty;
    ImageView fresh;


    /**
     * Order matters here: colours are read before they are applied, mDataset and mAdapter exist
     * before the recycler gets them, and initView assigns mDrawerLayout before initEvents attaches
     * the listener to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUpdateAgent.update(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        App.setContext(this);
        // When this is true, a first run (per isFirstEnter) goes to GuideActivity and any other
        // run goes to SplashActivity; finish() does not stop the rest of onCreate, which still
        // completes.
        if (isExpires()){
            boolean mFirst = isFirstEnter(this,this.getClass().getName());

            if(mFirst) {
                startActivity(new Intent(this, GuideActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }

        }

        fresh = (ImageView) findViewById(R.id.fresh);
        fresh.setOnClickListener(click);

        mEmpty = (TextView) findViewById(R.id.empty);

        week = (TextView) findViewById(R.id.week);
        week.setOnClickListener(click);
        week.setText(Html.fromHtml("<u>未分享</u>"));
        all = (TextView) findViewById(R.id.all);
        all.setOnClickListener(click);

        hot = (TextView) findViewById(R.id.hot);
        hot.setOnClickListener(click);
        my = (TextView) findViewById(R.id.my);
        my.setOnClickListener(click);

        //image
        shareimage = (ImageView) findViewById(R.id.shareimage);
        shareimaged = (ImageView) findViewById(R.id.shareimaged);

        mainImagePoints = (ImageView) findViewById(R.id.ad_image_points);

        linearLayoutLeft = (LinearLayout) findViewById(R.id.linearLayoutLeft);
        linearLayoutRight = (LinearLayout) findViewById(R.id.linearLayoutRight);

        //颜色
        primaryTextColor = getResources().getColor(R.color.primary_text);
        primaryColor = getResources().getColor(R.color.primary);
        headerUnchosenColor = getResources().getColor(R.color.headerUchoosed_text_meun);
        headerChosenColor = getResources().getColor(R.color.headerChoosed_text_text_menu);

        // Starts as the personal and unshared view, so drag is enabled and isPersonal is true,
        // matching the initial flag values.
        mDataset = new ArrayList<>();
        mAdapter = new LinkAdapter(mDataset,true,true);
        mAdapter.setMode(SwipeItemManagerInterface.Mode.Single);

        recyclerView= (UltimateRecyclerView)findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still posts sync to the next turn of the main looper rather than
                // running it inside the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sync();
                    }
                }, 0);
            }
        });

        // Applies the same colours setTextAndIcon uses for the personal and unshared state, so the
        // first screen matches the initial flags.
        my.setTextColor(headerChosenColor);
        hot.setTextColor(headerUnchosenColor);
        week.setTextColor(primaryColor);
        all.setTextColor(primaryTextColor);

        initView();
        initEvents();

        //获取控件
        leftLayout = (RelativeLayout) findViewById(R.id.id_left_menu);
        myListView = (ListView) leftLayout.findViewById(R.id.listView1);
        //获取listview的数组ArrayList
        ArrayList<HashMap<String, String>>  myArrayList = CreateMenu.getItemList();
        //加载适配器

        MyListAdapter mySimpleAdapter = new MyListAdapter(this,myArrayList);
        //  设置这个适配器
        myListView.setAdapter(mySimpleAdapter);
        // 设置监听
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 2 opens the payment screen. Every other row asks CreateMenu.getItemUrl for a
                // pair, element 0 being the page path and element 1 its title, and passes both to
                // WebActivity.
                if (position==2){
                    final Intent intent = new Intent(MainActivity.this, PayActivity.class);
                    startActivity(intent);
                }else{
                    String [] item = CreateMenu.getItemUrl(position);

                    final Intent intent = new Intent(MainActivity.this,WebActivity.class);
                    intent.putExtra("5dw_key_path",item[0]);
                    intent.putExtra("5dw_key_path_title",item[1]);
                    startActivity(intent);
                }
            }
        });
    }


    //退出确认
    private long exitTime = 0;
    /**
     * Back key: an open left drawer is closed first. Otherwise the first press shows a toast and
     * stamps exitTime, and a second press within 2000 ms finishes and exits the process. Because
     * exitTime starts at 0, the first press always shows the toast. For example, presses at
     * t=10000 and t=11500 exit, while presses at t=10000 and t=12500 only show the toast twice.
     */
    public boolean onKeyDown(int keycode, KeyEvent event)
    {
        boolean result = true;

        if (keycode == KeyEvent.KEYCODE_BACK)
        {
            if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
            else
            if ((System.currentTimeMillis() - exitTime) > 2000)
            {
                Toast.makeText(getApplicationContext(), "再按一次退出无敌微媒体", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else
            {
                finish();
                System.exit(0);
            }
        } else
        {
            result = super.onKeyDown(keycode, event);
        }
        return result;
    }



    /**
     * Header and list are rebuilt on every resume, so changes made on other screens (new share
     * state, a new user) appear on return. Both calls read App.userInfo, so a user must be set
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initLeftMenuHead();
        refresh();
    }


    /**
     * 标题及切换按钮的点击处理
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each header button only acts when it would change its flag, so tapping the already
            // selected tab does not rebuild the adapter or re-query.
            int id = v.getId();
            switch (id){
                case R.id.fresh :
                    // The fresh image does not refresh the list; it opens the share screen.
                    Intent intent = new Intent(MainActivity.this,ShareActivity.class);
                    startActivity(intent);
                    break;
                case R.id.week :
                    if (!isRecent) {//最近或历史
                        isRecent = true;
                        setTextAndIcon();
                    }
                    break;
                case R.id.all:
                    if (isRecent) {//最近或历史
                        isRecent = false;
                        setTextAndIcon();
                    }
                    break;
                case R.id.hot:
                    if (isPersonal) {//我的或热门
                        isPersonal = false;
                        setTextAndIcon();
                    }
                    break;
                case R.id.my:
                    if (!isPersonal) {//我的或热门
                        isPersonal = true;
                        setTextAndIcon();
                    }
                    break;


                default:
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The exit item clears the stored user and finishes; both branches still fall through to the
     * superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_exit) {
            logOff();
            finish();
        }else if (id == R.id.action_about) {
            Toast.makeText(this, "当前版本:" + getVersionName(), Toast.LENGTH_LONG).show();
        }
        return super.onOptionsItemSelected(item);
    }

    //返回当前程序版本名
    public String getVersionName() {
        // Returns an empty string if the package lookup fails.
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            versionName=pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /*判断是否为第一次进入*/
    private boolean isFirstEnter(Context context,String className) {

        // Null or empty arguments count as not first entry.
        if(context==null || className == null ||"".equalsIgnoreCase(className)) return false;

        SharedPreferences mPreferences = context.getSharedPreferences("my_pref",Context.MODE_WORLD_READABLE);
        //取得相应的值，如果没有该值，说明还未写入
        String isFirstIn = mPreferences.getString(MainActivity.class.getSimpleName(), "");

        // Only the stored value "false" (case-insensitive) means the user has entered before; a
        // missing key reads as "" and so counts as a first entry. The key is always MainActivity's
        // simple name, whatever className is passed.
        if(isFirstIn.equalsIgnoreCase("false")) return false;
        else return true;

    }

    //初始化View
    private void initView() {
        // The right drawer is locked closed here and again in onDrawerClosed, so only the left
        // drawer can be swiped.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        //禁止右侧抽屉滑动
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        // Screen size is measured so the background bitmap is loaded scaled to the display rather
        // than at full resource size.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);//获取屏幕的宽度和高度
        int height = metrics.heightPixels;//获取屏幕的高度
        int width = metrics.widthPixels;//获取屏幕的宽度

        mDrawerLayout.setBackgroundDrawable(BitmapUtil.getDrawableRes(this.getResources(),R.drawable.backgroundpic,height,width));
        // A transparent scrim leaves the content undimmed; the slide animation below provides the
        // visual effect instead.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

    }

    private void initEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Child 0 of the DrawerLayout is the main content, which is moved and scaled while
                // the menu opens.
                View mContent = mDrawerLayout.getChildAt(0);
                View mMenu = drawerView;
                // scale runs from 1 (closed) to 0 (open). At slideOffset 0.5, scale is 0.5, the
                // content shrinks to 0.8+0.5*0.2=0.9, the menu grows to 1-0.3*0.5=0.85 with alpha
                // 0.6+0.4*0.5=0.8, and the content shifts right by half the menu width.
                float scale = 1 - slideOffset;

                float rightScale = 0.8f + scale * 0.2f;
                // Only a drawer view tagged "LEFT" is animated. mainPageImage is assigned in
                // initLeftMenuHead, which onResume calls before any user slide.
                if (drawerView.getTag().equals("LEFT")) {

                    float leftScale = 1 - 0.3f * scale;
                    ViewHelper.setScaleX(mMenu, leftScale);
                    ViewHelper.setScaleY(mMenu, leftScale);
                    ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                    mainPageImage.setAlpha(scale);
                    mainImagePoints.setAlpha(scale);


                    ViewHelper.setTranslationX(mContent,
                            mMenu.getMeasuredWidth() * (1 - scale));
                    // Pivot at the left edge and vertical centre, so the content shrinks toward
                    // the left while the menu slides over.
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent,
                            mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    //根据当前选择切换文字和图标
    private void setTextAndIcon() {


        // Drag is enabled only in the personal unshared state: the first branch passes isPersonal
        // (true), the last passes isRecent (false), and the other two pass false. Personal tabs
        // use weight sum 5 and hot tabs use 8.
        if (isPersonal) {
            if (isRecent) {
                linearLayoutLeft.setWeightSum(5);
                linearLayoutRight.setWeightSum(5);
                week.setText(Html.fromHtml("<u>未分享</u>"));
                all.setText("已分享");
                week.setTextColor(primaryColor);
                all.setTextColor(primaryTextColor);

                hot.setTextColor(headerUnchosenColor);
                my.setTextColor(headerChosenColor);

                shareimage.setImageResource(R.drawable.ic_share);
                shareimaged.setImageResource(R.drawable.ic_shared);
                setDragEnable(isPersonal);

            } else {
                linearLayoutLeft.setWeightSum(5);
                linearLayoutRight.setWeightSum(5);
                week.setText("未分享");
                all.setText(Html.fromHtml("<u>已分享</u>"));
                week.setTextColor(primaryTextColor);
                all.setTextColor(primaryColor);

                hot.setTextColor(headerUnchosenColor);
                my.setTextColor(headerChosenColor);

                shareimage.setImageResource(R.drawable.ic_share1);
                shareimaged.setImageResource(R.drawable.ic_shared1);

                setDragEnable(false);
            }
        } else {
            if (isRecent) {
                linearLayoutLeft.setWeightSum(8);
                linearLayoutRight.setWeightSum(8);

                week.setText(Html.fromHtml("<u>最近</u>"));
                all.setText("历史");
                week.setTextColor(primaryColor);
                all.setTextColor(primaryTextColor);

                hot.setTextColor(headerChosenColor);
                my.setTextColor(headerUnchosenColor);

                shareimage.setImageResource(R.drawable.recent);
                shareimaged.setImageResource(R.drawable.history1);



                setDragEnable(false);

            } else {
                linearLayoutLeft.setWeightSum(8);
                linearLayoutRight.setWeightSum(8);

                 shareimage.setImageResource(R.drawable.recent1);
                 shareimaged.setImageResource(R.drawable.history2);


                week.setText("最近");
                all.setText(Html.fromHtml("<u>历史</u>"));
                week.setTextColor(primaryTextColor);
                all.setTextColor(primaryColor);

                hot.setTextColor(headerChosenColor);
                my.setTextColor(headerUnchosenColor);

                setDragEnable(isRecent);
            }
        }
        // The adapter was replaced by setDragEnable just above, and refresh now fills mDataset and
        // notifies that new adapter.
        refresh();
    }

    /**
     * Removes the saved user and clears App.userInfo. Code that later reads App.userInfo fields,
     * such as refresh or initLeftMenuHead, needs a user set again first.
     */
    private void logOff() {
        //删除存储的用户信息
        SharedPreferences sp = getSharedPreferences("5dw_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("5dw_key_user");
        editor.apply();
        App.userInfo = null;
    }

    //LeftHead
    private void initLeftMenuHead() {
        //头像
        cover_user_photo = (SimpleDraweeView) findViewById(R.id.cover_user_photo);
        mainPageImage = (SimpleDraweeView) findViewById(R.id.ad_image);
        String userPhoto = App.userInfo.headimgurl;
        //将最后的0换成132
        if (userPhoto.contains("0")) {
            userPhoto = userPhoto.substring(0, userPhoto.lastIndexOf("0"));
            userPhoto += "132";
        }
        cover_user_photo.setImageURI(Uri.parse(userPhoto));
        mainPageImage.setImageURI(Uri.parse(userPhoto));
        //用户名
        TextView textNickName = (TextView) findViewById(R.id.username);
        String nickName = App.userInfo.nickname;
        // Names of 5 or more characters keep their first 4 and gain "...". For example "abcdef"
        // shows as "abcd...", while "abcd" is unchanged.
        if (nickName.length() >= 5) {
            nickName = nickName.substring(0, 4) + "...";
        }
        textNickName.setText(nickName);

    }

    //未分享拖拽启用
    private void setDragEnable(boolean enable) {
        // A new adapter is built each time because the drag flag and the personal flag are passed
        // to the LinkAdapter constructor; it still wraps the shared mDataset.
        mAdapter = new LinkAdapter(mDataset,enable,isPersonal);
        mAdapter.setMode(SwipeItemManagerInterface.Mode.Single);
        recyclerView.setAdapter(mAdapter);
    }

    //数据刷新
    public void refresh() {
        // Personal queries filter on this owner id; the hot query takes no arguments.
        args[0] = App.userInfo.unionid;
        // Cleared before the query so that an empty result leaves the list empty and shows mEmpty.
        mDataset.clear();

        List<Favourite> allList;
        if(isPersonal){
            //我的收藏
            if (isRecent) {
                //未分享 个人
                allList = Favourite.find(Favourite.class, "IS_SHARE_FLAG = 0 AND HOT_FLAG = 0 AND OWNER = ?", args, null, "CREATED_AT DESC", null);
            } else {
                //已分享 个人
                allList = Favourite.find(Favourite.class, "IS_SHARE_FLAG <> 0 AND HOT_FLAG = 0 AND OWNER = ?", args, null, "CREATED_AT DESC", null);
            }
            // Both personal queries keep only HOT_FLAG = 0 rows for this owner, newest first;
            // IS_SHARE_FLAG = 0 means unshared and any non-zero value means shared.
            mDataset.addAll(allList);
        }else{
            //热门收藏
            allList = Favourite.find(Favourite.class, "HOT_FLAG = 1", null, null, "CREATED_AT DESC", null);
            // Hot rows are split by position in the newest-first list: the first 100 are recent
            // and the rest are history. With 250 rows, recent gets 0 to 99 and history gets 100 to
            // 249; with 80 rows, recent gets all 80 and history is empty.
            int listSize = allList.size();
            if(isRecent){
                //最近 热门
                mDataset.addAll(listSize > 100 ? allList.subList(0, 100) : allList);
            }else{
                //历史 热门
                mDataset.addAll(listSize > 100 ? allList.subList(100, listSize) : new ArrayList<Favourite>());
            }
        }
        Log.d("ShareApp", "refresh..." + mDataset.size());

        // mEmpty stands in for the list whenever the chosen category has no rows.
        if(mDataset.size() == 0){
            mEmpty.setVisibility(View.VISIBLE);
        }else{
            mEmpty.setVisibility(View.GONE);
        }

        mAdapter.notifyDataSetChanged();
    }

    //同步
    public void sync() {
        // Both URLs pass the user's unionid; only the hot request adds limit=200.
        String url;
        if(isPersonal){
            //个人
            url = "http://www.shareapp.example/client" + "/favs" + String.format("?uid=%s", App.userInfo.unionid);
        }else{
            //热门
            StringBuffer sb = new StringBuffer("http://www.shareapp.example/client" + "/favs");
            sb.append(String.format("?uid=%s", App.userInfo.unionid));
            sb.append(String.format("&limit=%s", "200"));
            url = sb.toString();
        }
        Log.d("ShareApp", url);
        App.getHttpClient().get(this, url, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the local rows are kept; only the spinner stops and the list scrolls
                // to the top.
                Toast.makeText(MainActivity.this, "服务器错误，请稍候再试", Toast.LENGTH_SHORT).show();
                recyclerView.setRefreshing(false);
                mLayoutManager.scrollToPosition(0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("ShareApp", responseString);

                // The body is parsed as a JSON array of Favourite objects.
                ArrayList<Favourite> data = gson.fromJson(responseString, new TypeToken<ArrayList<Favourite>>() {
                }.getType());
                // Replaces all rows of the synced category, not only this owner's, then stamps
                // hotFlag on each downloaded item so the refresh queries can tell the two kinds
                // apart.
                if(isPersonal){
                    //删除个人
                    Favourite.deleteAll(Favourite.class, "HOT_FLAG = 0", (String[]) null);
                    for (Favourite fav : data) {
                        //个人
                        fav.hotFlag = "0";
                        fav.save();
                    }
                }else{
                    //删除热门
                    Favourite.deleteAll(Favourite.class, "HOT_FLAG = 1", (String[]) null);
                    for (Favourite fav : data) {
                        //热门
                        fav.hotFlag = "1";
                        fav.save();
                    }
                }
                // Re-reads the replaced rows into mDataset before the spinner is stopped and the
                // list is scrolled to the top.
                refresh();
                recyclerView.setRefreshing(false);
                mLayoutManager.scrollToPosition(0);
                showMessage("同步完成");
            }
        });
    }


    /**
     * Opens the left drawer and unlocks it so it can also be swiped closed; only the right drawer
     * is relocked when a drawer closes.
     */
    public void toggleMenu(View view) {
        mDrawerLayout.openDrawer(Gravity.LEFT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
    }
    /**
     * Same effect as the exit menu item: clears the saved user and closes this screen.
     */
    public void toggleLogOff(View view){
        logOff();
        finish();
    }

}
