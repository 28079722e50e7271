/*
 * Supplies the shared plumbing for the app's screens. onCreate locks the screen to portrait,
 * registers a receiver on the package's exit action, and restores the logged-in user from shared
 * preferences into the static loginUser and userId. Every subclass reads those statics, and
 * getUser and logout rewrite them. A double back press on the main screen broadcasts the exit
 * action, so each screen that registered the receiver finishes; onDestroy unregisters it. The
 * remaining methods are helpers for toasts, navigation, a progress HUD, a connectivity check, SMS
 * codes and refreshing the user from the server.
 */
package com.vallavel.bkcell.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.vallavel.bkcell.App;
import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.Result;
import com.vallavel.bkcell.model.User;
import com.vallavel.bkcell.network.CanYouAPI;
import com.vallavel.bkcell.network.CanYouUrl;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.ExitHelper;
import com.vallavel.bkcell.util.PushKit;
import com.vallavel.bkcell.util.SPUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;
import com.tencent.stat.StatService;

import cz.msebera.android.httpclient.Header;

import io.rong.imkit.RongIM;

/**
 * 基础类
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate; the navigation, HUD and preference helpers depend on it,
     * so they must not be used before super.onCreate.
     */
    protected Context context;
    private ConnectivityManager netManager;
    public static final String PREFERENCE_INPUT = "input";
    protected ExitHelper exit;
    protected ExitListenerReceiver exitReceiver;
    private KProgressHUD hud;

    /**
     * Static, so one logged-in user is shared by every screen; logout resets them to null and 0.
     */
    public static User loginUser;
    public static int userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation request comes before super.onCreate. The receiver is built before
        // RegListener registers it and is unregistered in onDestroy, so subclasses must call this
        // onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        context = this;
        exitReceiver = new ExitListenerReceiver();
        exit = new ExitHelper();
        RegListener();
        getSP();
    }

    public void setBackButton(boolean back) {
        if (back) {
            // Needs a support action bar, since getSupportActionBar returns null when the theme
            // has none; passing false leaves the bar untouched.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0);
        }
    }

    public void setLoginWindow(){
        // requestFeature must be called before setContentView, so this method has to run first;
        // the rest applies only on API 21 and later, where the window draws edge to edge behind
        // transparent system bars.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clear translucent status and navigation bars
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // Draw behind the status and navigation bars
            int systemUiVisibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            window.getDecorView().setSystemUiVisibility(systemUiVisibilityFlags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Set navigation bar translucent
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

            // Pan the window when the keyboard shows
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    protected void logout(){
        // Clears the persisted user keys, the static and Data copies of the user and its cached
        // selections, then unbinds push and logs out of RongIM, so the next getSP finds nothing to
        // restore.
        SPUtils.remove(context, "user");
        SPUtils.remove(context, "userid");
        userId = 0;
        loginUser = null;
        Data.user = null;
        Data.imageItem = null;
        Data.selectedClient = null;
        PushKit.unbind(context);
        RongIM.getInstance().logout();
        Data.getInstance();
        Data.hasUnRedMessage = false;
    }

    class ExitListenerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes its activity when the exit action registered in RegListener is broadcast.
            finish();
        }
    }

    public void showToast(String msg) {
        // Toasts use the application context, so they can outlive the activity that shows them.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void AlertToast(int msg, int type) {
        // This overload resolves a string resource before showing the styled toast.
        TastyToast.makeText(getApplicationContext(), this.getString(msg), TastyToast.LENGTH_SHORT, type);
    }

    public void AlertToast(String msg, int type) {
        TastyToast.makeText(getApplicationContext(), msg, TastyToast.LENGTH_SHORT, type);
    }

    public void goActivity(Class<?> open) {
        Intent intent = new Intent();
        intent.setClass(context, open);
        startActivity(intent);
    }

    public void goActivity(Class<?> open, String field, String value) {
        // Each overload puts one extra or a whole Bundle on the intent, and the target screen
        // reads it back by the same key.
        Intent intent = new Intent(context, open);
        intent.putExtra(field, value);
        startActivity(intent);
    }

    public void goActivity(Class<?> open, String field, int value) {
        Intent intent = new Intent(context, open);
        intent.putExtra(field, value);
        startActivity(intent);
    }

    public void goActivity(Class<?> open, Bundle bundle) {
        Intent intent = new Intent(context, open);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivityResult(Class<?> open, int code) {
        Intent intent = new Intent();
        intent.setClass(context, open);
        // The result comes back to this activity's onActivityResult, tagged with code.
        startActivityForResult(intent, code);
    }


    public String getResString(int resId) {
        return getResources().getString(resId);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the main screen intercepts Back. A first press shows a hint and calls
            // doExitInOneSecond; a press while exit.isExit() returns true broadcasts the exit
            // action instead. Both paths consume the key.
            if (("ui.MainActivity").equals(getLocalClassName())
                    || ("ui.MainActivity").equals(getLocalClassName())) {
                if (exit.isExit()) {
                    sendBroadcast(new Intent(getPackageName()
                            + ".ExitListenerReceiver"));
                } else {
                    AlertToast(R.string.back_again_for_exit, TastyToast.INFO);
                    exit.doExitInOneSecond();
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the action bar's Up arrow behave exactly like Back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with RegListener; App.refWatcher receives the activity only
        // after super.onDestroy has run.
        unregisterReceiver(exitReceiver);
        super.onDestroy();
        App.refWatcher.watch(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only delegates to the platform.
        return super.dispatchTouchEvent(ev);
    }

    public void RegListener() {
        IntentFilter mFilter = new IntentFilter();
        // The action is the package name plus ".ExitListenerReceiver", the same string that
        // onKeyDown sends.
        mFilter.addAction(getPackageName() + ".ExitListenerReceiver");
        registerReceiver(exitReceiver, mFilter);
    }


    protected void getSP(){
        // A missing or empty entry leaves loginUser and userId as they were; otherwise the JSON
        // saved by getUser is parsed and also shared through Data.user.
        String userjson = (String) SPUtils.get(context, "user", "");
        if (!TextUtils.isEmpty(userjson)) {
            loginUser = JSON.parseObject(userjson, User.class);
            Data.user = loginUser;
            userId = loginUser.getId();
        }
    }

    public void getSmsCode(String phone) {
        // Status 0 shows the server message as a success, 500 as an error with an "error 500"
        // prefix, and anything else as info; a reply that fails to parse shows the exception text,
        // and a null parse result is ignored.
        CanYouAPI.getSmsCode(phone, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(R.string.loading_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result<String> result = null;
                try {
                    result = JSON.parseObject(responseString,
                            new TypeReference<Result<String>>() {
                            });
                } catch (Exception e) {
                    CanYouLog.e(e.getLocalizedMessage());
                    showToast("服务异常：" + e.getLocalizedMessage());
                    return;
                }
                if (result == null) {
                    return;
                }
                if (result.getStatus() == 0) {
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);
                } else if (result.getStatus() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.INFO);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 检查网络状态
     */
    public boolean checkNetworkState() {
        // Returns true only when an active network reports itself available; in every other case
        // it also opens the settings dialog, so calling it has a side effect.
        boolean flag = false;
        // 得到网络连接信息
        netManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // 去进行判断网络是否连接
        if (netManager.getActiveNetworkInfo() != null) {
            flag = netManager.getActiveNetworkInfo().isAvailable();
        }
        if (!flag) {
            setNetwork();
        }
        return flag;
    }

    /**
     * 网络未连接时，调用设置方法
     */
    public void setNetwork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.base_network_state));
        builder.setMessage(getString(R.string.base_network_error));
        builder.setPositiveButton(getString(R.string.base_network_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                // 先判断当前系统版本
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { // 3.0以上
                    intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                startActivity(intent);
            }
        });

        builder.setNegativeButton(getString(R.string.base_network_cancel), new DialogInterface.OnClickListener() {
            // Cancel has no action of its own, so the dialog simply closes.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

    protected void showHUD(boolean transparent){
        // The HUD is built once and reused until closeHUD clears it, so the transparent flag only
        // takes effect on the call that creates it.
        if(hud==null){
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            if(transparent){
                hud.setWindowColor(getResources().getColor(android.R.color.transparent));
            }
        }
        hud.show();
    }

    protected void showHUD(String msg){
        if(hud==null){
            hud = KProgressHUD.create(context)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        // The label is set on every call, so an existing HUD shows the newest message.
        hud.setLabel(msg);
        hud.show();
    }

    protected void closeHUD(){
        if(hud!=null){
            hud.dismiss();
            // Nulling the field makes the next showHUD build a fresh HUD with its own style.
            hud = null;
        }
    }

    protected void getUser(int userId) {
        // Zero or negative ids mean there is no user, so no request is made.
        if(userId <= 0){
            return;
        }
        CanYouAPI.getUser(userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseData) {
                // Reset before parsing, so even a failed reply drops the cached image item.
                Data.imageItem = null;

                Result<User> result = null;
                try {
                    result = JSON.parseObject(responseData,
                            new TypeReference<Result<User>>() {
                            });
                } catch (JSONException e) {
                    showToast("网络数据异常:(");
                    return;
                }

                if (result == null) {
                    showToast("服务异常:(");
                    return;
                }
                if (result.getStatus() == 0) {
                    User user = result.getData();
                    // A success reply without a user leaves every stored value unchanged.
                    if (user == null) {
                        return;
                    }
                    BaseActivity.userId = user.getId();
                    // Complete a relative photo path with the image host
                    if (!TextUtils.isEmpty(user.getPhoto()) && !user.getPhoto().startsWith("http")) {
                        // For example, "/img/a.jpg" becomes IMG_URLs + "/img/a.jpg" and
                        // "img/a.jpg" becomes IMG_URL + "img/a.jpg"; empty paths and paths
                        // starting with "http" are kept as they are.
                        if (user.getPhoto().startsWith("/")) {
                            user.setPhoto(CanYouUrl.IMG_URLs + user.getPhoto());
                        } else {
                            user.setPhoto(CanYouUrl.IMG_URL + user.getPhoto());
                        }
                    }
                    Data.user = user;
                    // Data.user and loginUser end up as the same clone rather than the parsed
                    // object, and the clone's id and JSON are saved under the keys getSP reads.
                    Data.user = loginUser = Data.user.clone();
                    SPUtils.put(context, "userid", BaseActivity.userId);
                    SPUtils.put(context, "user", JSON.toJSONString(loginUser));
                    Data.isRefreshedUser = true;

                } else if (result.getStatus() == 500) {
                    // Status 500 leaves isRefreshedUser as it was, while any other failure sets it
                    // to false.
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    Data.isRefreshedUser = false;
                    AlertToast(result.getMsg(), TastyToast.ERROR);
                }
            }
        });
    }
}
