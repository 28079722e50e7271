/*
 * Wraps JPush setup and alias binding, and keeps the shared Data fields regId, alias, isBind and
 * needUpdateRelation in step with the backend. init starts the SDK, and setRegId caches the
 * registration ID in Data and SPUtils. bind sets the alias, and its callback branches on the
 * result. A non-empty alias marks the device bound and posts the alias and regId through
 * updateRelation. An empty alias, which is what unbind sends, marks it unbound and asks the
 * backend to delete the relation for the previously stored alias. updateRelation sends nothing
 * until setRegId has stored a non-empty Data.regId.
 */
package com.vallavel.bkcell.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.network.CanYouAPI;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.Set;

/**
 * 极光推送
 */
public class PushKit {

    /**
     * 初始化极光推送
     * @param context context
     */
    public static void init(Context context) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
    }

    public static void setRegId(Context context) {
        // An empty ID changes neither Data.regId nor the stored preference, so earlier values
        // survive.
        String regId = JPushInterface.getRegistrationID(context);

        if (!TextUtils.isEmpty(regId)) {
            Data.regId = regId;
            SPUtils.put(context, "regId", regId);
        }
    }

    /**
     * 极光推送恢复
     * @param context context
     */
    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    /**
     * 设置极光推送别名
     * @param context context
     * @param alias 设备别名
     */
    public static void bind(final Context context, String alias) {
        // The callback runs later, and its alias parameter is what the result branches on.
        JPushInterface.setAliasAndTags(context, alias, null, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {

                switch (responseCode) {
                    case 0: // 成功

                        // An empty alias means unbind. Data.alias still holds the last bound alias
                        // at this point, which is what deleteRelation removes.
                        if (TextUtils.isEmpty(alias)) {
                            Data.isBind = false;
                            deleteRelation();
                            CanYouLog.i("极光推送====>成功解绑设备" + alias);
                        } else {
                            Data.isBind = true;
                            // isBind is set true first, so updateRelation posts the relation
                            // instead of calling bind again. Data.alias is updated only after that
                            // call.
                            updateRelation(context, alias);
                            Data.alias = alias;
                            CanYouLog.i("极光推送====>成功设置别名：" + alias);
                        }

                        break;
                    case 6002: // 超时
                        CanYouLog.w("极光推送====>设置别名超时：" + alias);
                        // Timeouts and all other error codes just mark the device unbound; nothing
                        // here retries.
                        Data.isBind = false;
                        break;
                    default:
                        CanYouLog.e("极光推送====>设置别名异常，错误码：" + responseCode);
                        Data.isBind = false;
                }
            }
        });
    }

    /**
     *  如果解绑，后台则需要删除后台数据库中该条设备也绑定的信息
     */
    private static void deleteRelation() {

        String alias = Data.alias;

        // An empty Data.alias means nothing is recorded as bound, so no request is sent.
        if (android.text.TextUtils.isEmpty(alias)) {
            return;
        }

        CanYouAPI.deleteRelation(alias, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable throwable) {
                CanYouLog.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                CanYouLog.d(responseString);
                // The alias is cleared only after the backend confirms, so a failed delete keeps
                // it for another unbind attempt.
                Data.alias = "";
            }
        });
    }

    /**
     * 解绑设备
     * @param context 上下文
     */
    public static void unbind(Context context) {
        // An empty alias drives bind's success callback into the unbind branch.
        bind(context, "");
    }

    /**
     * 更新用户设备绑定信息
     * @param context 上下文
     */
    public static void updateRelation(final Context context, final String alias) {

        final String regId = Data.regId;

        // Both alias and regId must be non-empty; otherwise nothing is sent and needUpdateRelation
        // keeps its value.
        if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(regId)) {
            // When not yet bound, the pending update is flagged and bind runs first. Its success
            // callback calls back in with isBind true, which then reaches the request below.
            if (!Data.isBind) {
                Data.needUpdateRelation = true;
                PushKit.bind(context, alias);
                return;
            }

            CanYouAPI.pushRelation(alias, regId, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    CanYouLog.d(responseString);
                    Data.needUpdateRelation = false;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                        Throwable throwable) {
                    CanYouLog.e(responseString);
                    // Left true on failure so the relation can be pushed again later.
                    Data.needUpdateRelation = true;
                }
            });
        }
    }
}
