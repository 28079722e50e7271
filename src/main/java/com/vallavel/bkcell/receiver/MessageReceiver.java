/*
 * Receives JPush broadcasts and acts on three of them: a new registration id is kept in Data.regId
 * and in shared preferences, a custom message is parsed into a JPMessage kept in Data.message and
 * rebroadcast to the app, and a connection change is only logged. Any other action is logged as
 * unhandled.
 */
package com.vallavel.bkcell.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.vallavel.bkcell.model.Data;
import com.vallavel.bkcell.model.JPMessage;
import com.vallavel.bkcell.model.Message;
import com.vallavel.bkcell.util.CanYouLog;
import com.vallavel.bkcell.util.SPUtils;

import cz.msebera.android.httpclient.util.TextUtils;

/**
 * 自定义极光EXTRA 广播
 */
public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

            // An empty or missing id leaves whatever value was stored before.
            if (!TextUtils.isEmpty(regId)) {
                Data.regId = regId;
                SPUtils.put(context, "regId", regId);
            }

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //处理自定义消息
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            CanYouLog.w("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            CanYouLog.d("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {

        String title = bundle.getString(JPushInterface.EXTRA_TITLE,"");

        String content = bundle.getString(JPushInterface.EXTRA_MESSAGE,"");

        //附加字段的json字符串
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        // With no extras in the bundle, customContent can end up null.
        Message customContent = JSON.parseObject(extras,Message.class);

        JPMessage mJPMessage = new JPMessage();

        mJPMessage.setTitle(title);

        mJPMessage.setContent(content);

        mJPMessage.setCustomContent(customContent);

        // Stored before broadcasting so listeners can read the parsed message here, while the
        // intent itself carries only the raw extras JSON.
        Data.message = mJPMessage;

        Intent msgIntent = new Intent();

        // Appending "" turns a missing extras value into the text "null" rather than a null extra.
        msgIntent.putExtra("message",extras +"");

        msgIntent.setAction("android.intent.action.bkcell");

        // Implicit broadcast, delivered to any receiver registered for this action.
        context.sendBroadcast(msgIntent);



    }


}
