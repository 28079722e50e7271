/*
 * Handles push notifications from the Rong push library. Arrival does nothing and returns false; a
 * tap opens MainActivity and returns true, with FLAG_ACTIVITY_NEW_TASK because a receiver's
 * context is not an activity.
 */
package com.vallavel.bkcell.receiver;

import android.content.Context;
import android.content.Intent;

import com.vallavel.bkcell.ui.MainActivity;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class IMReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {


        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        return true;
    }
}
