/*
 * Broadcast receiver that, for any received intent, builds a new RestrictManager for the context
 * and calls notifyInfo. Nothing is kept between broadcasts, the intent's contents are not read,
 * and a null context or intent skips the call.
 */
package ru.tordalia.lanrano.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.tordalia.lanrano.checks.notifications.RestrictManager;

public class NotifyInfoRestrictFeedbackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            RestrictManager restrictManager = new RestrictManager(context);
            restrictManager.notifyInfo();
        }
    }

}
