/*
 * Main screen: four tab pages (counselor, cell, find, mine) sit in a pager that cannot be swiped
 * and is driven by a bottom tab bar. The screen also wires RongIM message receiving and user
 * lookup, turns app broadcasts into refreshes or notifications, handles QR scan results, and
 * refreshes cached area data when it is stale. onCreate runs initUI (tabs, pager, Bugly, RongIM
 * hooks) and initAddress, then registers the receiver; for a logged-in user it loads the user and
 * seller, and getSeller's success chains into getToken, which connects RongIM. currentIndex,
 * oldIndex and isLoginFromCounselor are shared between the tab listener, onResume and the
 * receivers to redirect logged-out users and place unread dots.
 */
package com.vallavel.bkcell.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.Config;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.AreaData;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.JPMessage;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.Seller;
import com.vallavel.bkcell.model.TabEntity;
import com.vallavel.bkcell.model.Token;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.ui.fragment.MineFragment;
import com.vallavel.bkcell.ui.fragment.NativeFindFragment;
import com.vallavel.bkcell.ui.fragment.NativeProductFragment;
import com.vallavel.bkcell.ui.fragment.SellerFragment;
import com.vallavel.bkcell.ui.view.BottomMenuLine;
import com.vallavel.bkcell.ui.view.NoScrollViewPager;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.DimensKit;
import com.vallavel.bkcell.util.ImUserInfoManager;
import com.vallavel.bkcell.util.ImageUtil;
import com.vallavel.bkcell.util.NoticeKit;
import com.vallavel.bkcell.util.PushKit;
import com.vallavel.bkcell.util.SPUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.bugly.Bugly;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as RongIM's user and group info provider besides being the activity, so IM views ask it for
 * profile data.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider {

    private NoScrollViewPager mViewPager;

    private BottomMenuLine bottomMenuLine;

    /**
     * Set on every tab tap, including a tap on tab 0 that is refused for a logged-out user, so it
     * can hold 0 while the pager shows oldIndex. The broadcast receiver and the IM listener read
     * it to choose between refreshing the counselor page and showing a dot.
     */
    private int currentIndex = 0; //当前下标

    /**
     * Last tab the user was actually allowed onto. It starts at 1, so a logged-out user who taps
     * tab 0 first is sent back to the cell page.
     */
    private int oldIndex = 1;

    /**
     * Static, so every MainActivity instance shares these four references, and each initViewPager
     * call overwrites them. The receivers and refreshFragment reach the pages through them.
     */
    private static SellerFragment counselorFragment;

    private static NativeProductFragment productFragment;

    private static NativeFindFragment findFragment;

    private static MineFragment mineFragment;

    private List<Fragment> mFragments;

    private Context mContext;

    private MyReceiver receiver;
    /**
     * Filled only by a successful initAddress fetch, which also saves it as JSON.
     */
    private List<AreaData> areaList;
    //未登录时点击顾问页跳转登录
    private boolean isLoginFromCounselor = false;

    /**
     * Receives the video player's user events. Only a start-icon click reaches the server, through
     * setWatch; every other event is just logged with its title, url and screen.
     */
    class MyUserActionStandard implements JZUserActionStandard {

        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
            switch (type) {
                case ON_CLICK_START_ICON:
                    // The second extra is taken as the video id; with fewer than two extras an
                    // empty id is reported, e.g. objects = {"title"} gives setWatch("").
                    setWatch(objects.length < 2 ? "" : objects[1].toString());

                    Log.e("USER_EVENT", "ON_CLICK_START_ICON title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " id is : " + (objects.length < 2 ? "" : objects[1])
                            + " url is : " + url + " screen is : " + screen);
                    break;
                case ON_CLICK_START_ERROR:
                    Log.i("USER_EVENT", "ON_CLICK_START_ERROR title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_CLICK_START_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_CLICK_START_AUTO_COMPLETE title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_CLICK_PAUSE:
                    Log.i("USER_EVENT", "ON_CLICK_PAUSE title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_CLICK_RESUME:
                    Log.i("USER_EVENT", "ON_CLICK_RESUME title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_SEEK_POSITION title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_AUTO_COMPLETE:
                    Log.i("USER_EVENT", "ON_AUTO_COMPLETE title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_ENTER_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_FULLSCREEN title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_QUIT_FULLSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_FULLSCREEN title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_ENTER_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_ENTER_TINYSCREEN title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_QUIT_TINYSCREEN:
                    Log.i("USER_EVENT", "ON_QUIT_TINYSCREEN title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_TOUCH_SCREEN_SEEK_VOLUME:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_VOLUME title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_TOUCH_SCREEN_SEEK_POSITION:
                    Log.i("USER_EVENT", "ON_TOUCH_SCREEN_SEEK_POSITION title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_CLICK_BLANK:
                    Log.i("USER_EVENT", "ON_CLICK_BLANK title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                case ON_CLICK_START_THUMB:
                    Log.i("USER_EVENT", "ON_CLICK_START_THUMB title is : "
                            + (objects.length == 0 ? "" : objects[0])
                            + " url is : " + url + " screen is : " + screen);

                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }

    private CommonTabLayout mTabLayout;

    /**
     * Index i of mTitles, the two icon arrays and mFragments must describe the same page, because
     * initTabs pairs them by index and tab positions are used as pager positions.
     */
    private String[] mTitles = {"顾问", "细胞", "发现", "我的"};

    private int[] mIconUnselectIds = {
            R.drawable.ic_counselor, R.drawable.ic_product,
            R.drawable.ic_find, R.drawable.ic_mine};

    private int[] mIconSelectIds = {
            R.drawable.ic_counselor_hover, R.drawable.ic_product_hover,
            R.drawable.ic_find_hover, R.drawable.ic_mine_hover};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Seller from the last successful getSeller; getToken only connects RongIM while this is
     * non-null.
     */
    private Seller sellerTalk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setTitle("");
        initUI();
        initAddress();
        // The receiver listens for the app's own "android.intent.action.bkcell" action and is
        // unregistered in onDestroy, so the two calls must stay paired.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.bkcell");
        registerReceiver(receiver, filter);

        // Only for a logged-in user: refresh the user, then load the seller, whose success
        // triggers the RongIM token request.
        if (loginUser != null) {
            getUser(loginUser.getId());
            getSeller(loginUser.getSellerId());
        }

        getIntent();
        //小视频
        JZVideoPlayer.setJzUserAction(new MyUserActionStandard());
    }

    /**
     * Moves the pager and the tab bar to the same position so the two never disagree; type must be
     * a valid tab index (0 to 3).
     */
    public void selectTab(int type) {
        mViewPager.setCurrentItem(type);
        mTabLayout.setCurrentTab(type);
    }

    int selectedColor;

    /**
     * mContext must be set before initTabs builds BottomMenuLine with it. initTabs must run before
     * initViewPager because setting the pager's first item can fire onPageSelected, which calls
     * mTabLayout.
     */
    private void initUI() {
        mContext = MainActivity.this;
        initTabs();
        initViewPager();
        Bugly.init(getApplicationContext(), getString(R.string.BUGLY_KEY), false);
        //注册融云消息接收的处理器
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
    }

    private void initTabs() {

        bottomMenuLine = new BottomMenuLine(mContext);

        mTabLayout = (CommonTabLayout) findViewById(R.id.tab);
        selectedColor = getResources().getColor(R.color.colorPrimary);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // Each TabEntity pairs a title with its selected and unselected icon, built by index from
        // the three arrays.
        mTabLayout.setTabData(mTabEntities);

        // The custom line view is added as a child of the tab bar itself.
        mTabLayout.addView(bottomMenuLine);

        //切换菜单
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentIndex = position;
                // Tab 0 for a logged-in user: reload the user and clear the dot set by the
                // receivers. The seller is reloaded only when a push message is stored, the
                // network is up and the message type is not 4. This branch reads loginUser, so it
                // expects loginUser to be set whenever userId is positive.
                if (position == 0 && userId > 0) {
                    getUser(userId);
                    if (Data.message != null && checkNetworkState() && Data.message.getCustomContent().getType() != 4) {
                        getSeller(loginUser.getSellerId());
                    }
                    mTabLayout.hideMsg(0);
                }
                // Logged-out tap on tab 0: open login and snap both views back. Example: on tab 2,
                // tapping tab 0 opens login, returns pager and bar to 2 and sets the flag; after a
                // successful login onResume opens tab 0.
                if (position == 0 && userId <= 0) {
                    goActivity(LoginForWebActivity.class);
                    mViewPager.setCurrentItem(oldIndex);
                    mTabLayout.setCurrentTab(oldIndex);

                    isLoginFromCounselor = true;
                } else {
                    // The mine tab also reloads the user before its page is refreshed.
                    if (position == 3) {
                        getUser(userId);
                    }
                    // oldIndex moves only on an accepted switch, so it always names a page the
                    // user may see.
                    oldIndex = position;
                    mViewPager.setCurrentItem(position);
                    refreshFragment(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        // The list order defines page positions 0 to 3 and must match the tab arrays.
        counselorFragment = SellerFragment.newInstance();
        productFragment = NativeProductFragment.newInstance();
        findFragment = NativeFindFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        mFragments.add(counselorFragment);
        mFragments.add(productFragment);
        mFragments.add(findFragment);
        mFragments.add(mineFragment);
        mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);

        //viewpager加载adapter
        mViewPager.setOffscreenPageLimit(3);
        // Swiping is disabled, so pages change only through the tab bar or selectTab. Together
        // with the offscreen limit of 3, all four fragments stay created, and the static
        // references point at live pages.
        mViewPager.setNoScroll(true);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the pager changes page in code.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // First page: cell (1) when nobody is logged in, counselor (0) otherwise.
        if (loginUser == null) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PushKit.resumePush(context);
        PushKit.setRegId(context);

        // Data.selectTable is a one-shot request set elsewhere; it is cleared before switching to
        // the cell tab so it fires once.
        if (Data.selectTable) {
            Data.selectTable = false;
            selectTab(1);
        }
        // Back on screen still logged out while page 0 is showing: return to oldIndex and drop the
        // pending login redirect.
        if (userId <= 0 && mViewPager.getCurrentItem() == 0) {
            mViewPager.setCurrentItem(oldIndex);
            mTabLayout.setCurrentTab(oldIndex);
            isLoginFromCounselor = false;
        } else if (isLoginFromCounselor && userId > 0) {
            mViewPager.setCurrentItem(0);
            mTabLayout.setCurrentTab(0);

            isLoginFromCounselor = false;
        }

        if (currentIndex == 0) {
            if (userId > 0) {
                CanYouLog.d("==============用户登录成功，加载顾问首页=====================");
            } else {
                CanYouLog.d("==============用户未登录，将在登录成功后刷新顾问首页=====================");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    //获取rongcloud token
    private void getToken(int userId) {
        // Asks the server for the RongIM token of userId. Only getSeller's success path calls
        // this, after it has set sellerTalk.
        CanYouAPI.getToken(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString + "error-------------------------");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                CanYouLog.e(responseString + "succeed----------------------");
                Result<Token> result = null;
                // Malformed JSON shows a toast and stops; a null parse result shows the
                // service-error toast below.
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Token>>() {
                    });
                } catch (JSONException e1) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result != null) {
                    // Connects only on status 0 with both loginUser and sellerTalk present. A
                    // status of 0 without both falls to the last branch and shows the server
                    // message as an error toast.
                    if (result.getStatus() == 0 && loginUser != null && sellerTalk != null) {
                        // The token is kept in Data before connecting, so other screens can read
                        // it even if the connection fails.
                        Data.getInstance().rongIMToken = result.getData().getToken();
                        // A rejected token or any connect error gives the same info toast; a
                        // successful connect needs no UI work.
                        RongIM.connect(result.getData().getToken(), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                AlertToast("顾问链接失败", TastyToast.INFO);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                AlertToast("顾问链接失败", TastyToast.INFO);
                            }

                            @Override
                            public void onSuccess(String rongId) {
                            }
                        });
                    } else if (result.getStatus() == 500) {
                        AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    } else {
                        AlertToast(result.getMsg(), TastyToast.ERROR);
                    }
                } else {
                    showToast("服务异常:(");
                }
            }

        });
    }

    //获取顾问
    private void getSeller(int sellerId) {
        // Loads the user's seller. On status 0 it publishes the seller and requests the RongIM
        // token; a 500 shows an error toast, and any other status is ignored silently.
        CanYouAPI.getMySeller(sellerId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<Seller> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<Seller>>() {
                    });
                } catch (JSONException e1) {
                    showToast("网络数据异常:(");
                    return;
                }
                if (result != null) {
                    if (result.getStatus() == 0) {
                        // Data.seller compiles only as a static field, so this line and the
                        // assignment through getInstance() below write the same field; the photo
                        // fix in between changes that same seller object.
                        Data.seller = result.getData();
                        // Relative photo paths become absolute. "/a.jpg" becomes IMG_URLs +
                        // "/a.jpg", "a.jpg" becomes IMG_URL + "a.jpg"; empty paths and paths
                        // starting with "http" are left alone.
                        if (!TextUtils.isEmpty(result.getData().getPhoto())
                                && !result.getData().getPhoto().startsWith("http")) {
                            if (result.getData().getPhoto().startsWith("/")) {
                                result.getData().setPhoto(CanYouUrl.IMG_URLs + result.getData().getPhoto());
                            } else {
                                result.getData().setPhoto(CanYouUrl.IMG_URL + result.getData().getPhoto());
                            }
                        }
                        Data.getInstance().seller = result.getData();

                        NoticeKit.popup(mContext, mViewPager, result.getData());

                        //获取融云Token
                        sellerTalk = result.getData();
                        getToken(userId);
                    } else if (result.getStatus() == 500) {
                        AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                    }
                } else {
                    showToast("服务异常:(");
                }
            }
        });
    }

    //刷新fragment
    private void refreshFragment(int position) {
        // Pages 0 and 1 are reloaded through onRefresh, while pages 2 and 3 have onResume called
        // directly; any other position does nothing.
        switch (position) {
            case 0:
                counselorFragment.onRefresh();
                break;
            case 1:
                productFragment.onRefresh();
                break;
            case 2:
                findFragment.onResume();
                break;
            case 3:
                mineFragment.onResume();
                break;
        }

    }

    /**
     * Serves the prebuilt fragment list, so its count is always mFragments.size() (four here) and
     * position maps straight to the list index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }


    /**
     * Handles the app's push broadcast. The message itself is taken from Data.message, not from
     * the intent, so Data.message must be non-null when the broadcast arrives.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String content = bundle.getString("message");
            final JPMessage message = Data.message;
            // Type 4 messages only post a notification that opens shared content.
            if (message.getCustomContent().getType() == 4) {
                setNotification(getString(R.string.notification), message, "", 0);
            } else {
                // On the counselor tab the seller and the page are refreshed at once. If nobody is
                // logged in yet, the refresh is tried once more after 3000 ms, and only if a login
                // has happened by then.
                if (currentIndex == 0) {
                    if (loginUser == null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loginUser != null) {
                                    getSeller(loginUser.getSellerId());
                                    counselorFragment.onRefresh();
                                }
                            }
                        }, 3000);
                    } else {
                        getSeller(loginUser.getSellerId());
                        counselorFragment.onRefresh();
                    }
                } else {
                    // On another tab: notify, and put a dot on tab 0 of 7.5 dp (converted to
                    // pixels). A logged-in user selecting tab 0 hides it again.
                    setNotification(getString(R.string.notification), message, "", 0);
                    mTabLayout.showDot(0);
                    MsgView msgView = mTabLayout.getMsgView(0);
                    if (msgView != null) {
                        UnreadMsgUtils.setSize(msgView, DimensKit.dp2px(context, 7.5f));
                    }
                }
            }
        }
    }


    //创建通知
    public void setNotification(String title, JPMessage message, String info, int type) {
        // The id is the low 32 bits of the current time in milliseconds. It is also the
        // PendingIntent request code, so calls in different milliseconds give separate
        // notifications. FLAG_CANCEL_CURRENT replaces any earlier intent with the same code.
        int notificationid = (int) System.currentTimeMillis();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentInfo(info);
        builder.setContentText(message.getContent());
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.ic_logo);
        builder.setAutoCancel(true);
        Intent intent;
        builder.setWhen(System.currentTimeMillis());
        // Later checks override earlier ones. The base target is MessageActivity for a logged-in
        // user, otherwise MainActivity; type 2 forces MainActivity with from=rongIM; a message
        // type of 4 wins over both and opens ShareContentActivity with the message url.
        if (userId > 0) {
            intent = new Intent(this, MessageActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        if (type == 2) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("from", "rongIM");
        }
        if (message.getCustomContent().getType() == 4) {
            intent = new Intent(this, ShareContentActivity.class);
            intent.putExtra("url", message.getCustomContent().getUrl());
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationid, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        manager.notify(notificationid, builder.build());

    }


    //通过微信URL获取活动URL
    private void getActivityUrlByWXUrl(String wxUrl) {
        // Resolves a scanned WeChat QR url to an activity page. Here status 1 means success; a
        // non-empty url opens ContentActivity, an empty one shows an info toast, and other
        // statuses do nothing.
        CanYouAPI.getActivityUrlByWXUrl(context, wxUrl, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<String> result = null;
                try {
                    result = JSON.parseObject(responseString, new TypeReference<Result<String>>() {
                    });
                } catch (JSONException e) {
                    AlertToast("网络数据异常:(", TastyToast.ERROR);
                    return;
                }
                if (result == null) {
                    AlertToast("服务异常:(", TastyToast.ERROR);
                    return;
                }
                if (result.getStatus() == 1) {
                    String url = result.getData();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(MainActivity.this, ContentActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        AlertToast(getString(R.string.no_activity), TastyToast.INFO);
                    }
                }
            }
        });
    }

    /**
     * 解析二维码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 11107：扫码结果
        if (requestCode == Config.REQUEST_CODE_QRCODE && data != null) {
            // Scan results carry result_type and result_string in the extras; without extras
            // nothing happens.
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            if (extras.getInt("result_type") == CodeUtils.RESULT_SUCCESS) {
                String result = extras.getString("result_string");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // WeChat QR links are resolved on the server rather than opened directly.
                if (result.startsWith("http://weixin.qq.com/q/")) {
                    getActivityUrlByWXUrl(result);
                } else {
                    // Codes containing Config.QR_URL are refused with a hint to scan them in
                    // WeChat; any other text is opened in ContentActivity as a url.
                    if (result.contains(Config.QR_URL)) {
                        showToast("请使用微信扫描此二维码:)");
                        return;
                    }
                    Intent intent = new Intent(this, ContentActivity.class);
                    intent.putExtra("url", result);
                    startActivity(intent);
                }

            } else if (extras.getInt("result_type") == CodeUtils.RESULT_FAILED) {
                Toast.makeText(MainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }

        // 11108：从图片解析二维码
        if (requestCode == Config.REQUEST_CODE_IMAGE && data != null) {
            // Image path: the picked Uri is turned into a file path and decoded. The result is
            // only shown in a toast, not opened, and any exception, including one from resolving
            // the path, shows the failure toast.
            Uri uri = data.getData();
            try {
                CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, uri), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        Toast.makeText(MainActivity.this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        Toast.makeText(MainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    //小视频加载统计
    private void setWatch(String id) {
        // Reports that video id was started. Both handlers are empty, so the outcome does not
        // affect the UI.
        CanYouAPI.setVideoWatch(id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String responseString) {
            }

        });
    }

    @Override
    public UserInfo getUserInfo(String rongId) {

        // A manager is fetched with the current loginUser on each lookup, and its result is
        // returned as is.
        ImUserInfoManager userInfoDao = ImUserInfoManager.getInstance(mContext, loginUser);
        return userInfoDao.getUserInfo(rongId);
    }

    @Override
    public Group getGroupInfo(String groupId) {
        // No group data is provided; every group id gets null.
        return null;
    }

    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(final Message message, int left) {
            // The UI work is posted to the main thread because it touches the tab bar and a
            // fragment.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A dot is shown only when tab 0 is not the current tab. The unread flag and
                    // the counselor red point are set in every case.
                    if (currentIndex != 0) {
                        mTabLayout.showDot(0);
                    }
                    Data.hasUnRedMessage = true;
                    counselorFragment.setRedPoint();
                }
            });
            CanYouLog.e("能收到后台消息吗？");

            return false;
        }
    }

    /**
     * Area data is cached in SPUtils with a saved timestamp. The fetch is skipped while fewer than
     * 7 whole Config.interval units have passed: after 6.9 units, day = 6 and nothing is fetched;
     * after 7 units it reloads. A missing timestamp (default 0) always fetches.
     */
    private void initAddress() {
        Long timestamp = (Long) SPUtils.get(context, "timestamp", 0L);
        long day = 0;
        if (timestamp > 0) {
            long interval = System.currentTimeMillis() - timestamp;
            day = interval / Config.interval;
        }
        if (timestamp > 0 && day < 7) {
            return;
        }
        CanYouAPI.getAddress(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                // An empty body or the literal text "error" is ignored without a toast.
                if (!TextUtils.isEmpty(responseString) && !"error".equals(responseString)) {
                    Result<List<AreaData>> result = null;
                    try {
                        result = JSON.parseObject(responseString, new TypeReference<Result<List<AreaData>>>() {
                        });
                    } catch (JSONException e) {
                        showToast("网络数据异常:(");
                        return;
                    }
                    if (result != null) {
                        if (result.getStatus() == 0) {
                            // The timestamp is saved only on status 0, so a failed or rejected
                            // fetch is tried again on the next launch.
                            SPUtils.put(context, "timestamp", System.currentTimeMillis());
                            areaList = result.getData();
                            SPUtils.put(context, "address", JSON.toJSONString(areaList));
                        } else if (result.getStatus() == 500) {
                            AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                        } else {
                            AlertToast(result.getMsg(), TastyToast.ERROR);
                        }
                    } else {
                        showToast("服务异常:(");
                    }
                }
            }

        });
    }
}
