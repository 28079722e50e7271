/*
 * Sets up process-wide state and third-party SDKs when the app starts. attachBaseContext runs
 * first: it configures and initializes the Sophix patch manager and then installs MultiDex.
 * onCreate then asks Sophix to query and load a patch, resets the shared Data user objects, and
 * publishes the static instance and context. It then starts push, the X5 web engine, Umeng
 * sharing, RongIM, Tencent stats and LeakCanary. Config builds several static fields from
 * App.mContext, so mContext must be set before Config is first touched.
 */
package com.vallavel.bkcell;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.User;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.CanyouTools;
import com.vallavel.bkcell.util.PushKit;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;

public class App extends Application {

    /**
     * Set in onCreate and returned by getInstance; it stays null until onCreate has run.
     */
    private static App instance;
    public static Context mContext;
    public static RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Sophix was already initialized in attachBaseContext, which runs before onCreate, so the
        // patch query can go ahead here.
        SophixManager.getInstance().queryAndLoadNewPatch();
        // Both user objects start empty and the change flag starts false on every process start.
        Data.user = new User();
        Data.editUser = new User();
        Data.isChanged = false;
        instance = this;
        // This must come before the Config access below, because Config's static initializers call
        // App.mContext.getString and would throw a NullPointerException if it were still null.
        mContext = this;
        PushKit.init(this);
        QbSdk.initX5Environment(mContext, null);
        PlatformConfig.setWeixin(Config.appkey_weixin, Config.appkey_weixin_secret);
        UMShareAPI.get(this);
        RongPushClient.registerHWPush(this);
        RongPushClient.registerMiPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        RongIM.init(this);

        StatConfig.setAutoExceptionCaught(true);
        StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
        StatService.setContext(this);

        // Kept in a static field so that other code can watch objects for leaks.
        refWatcher = LeakCanary.install(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs during attachBaseContext, so Sophix is configured before onCreate calls
        // queryAndLoadNewPatch.
        initSophix();
        MultiDex.install(this);
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Builds the Sophix settings from the app's version name and the secret metadata strings,
     * attaches a listener that reports load results, and calls initialize last.
     */
    private void initSophix() {
        String appVersion = CanyouTools.getVersionName(this);
        String aesKey = null;
        String secretMetaData = "YOUR_SOPHIX_ID_SECRET";
        String rsaSecret = "YOUR_SOPHIX_APP_SECRET";
        String pri_rsa = "YOUR_SOPHIX_RSA_PRIVATE_KEY";
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setAesKey(aesKey)
                .setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    // Any code other than 1 is ignored and nothing is logged for it.
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // code 1: patch loaded successfully
                        if (code == 1) {
                            CanYouLog.i("补丁：" + mode + "  info:" + info);
                        }
                    }
                }).setSecretMetaData(secretMetaData, rsaSecret, pri_rsa).initialize();
    }

}
