/*
 * Broadcast receiver that, for any received intent, builds a new FsspManager for the context and
 * calls notifyInfo. The intent's action and extras are not read, and a null context or intent
 * skips the call.
 */
package ru.tordalia.lanrano.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.tordalia.lanrano.checks.notifications.FsspManager;

public class NotifyInfoFSSPReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            FsspManager fsspManager = new FsspManager(context);
            fsspManager.notifyInfo();
        }
    }

}
