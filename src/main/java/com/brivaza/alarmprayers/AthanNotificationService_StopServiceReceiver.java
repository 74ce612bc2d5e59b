/*
 * Stops AthanNotificationService when the notification's stop button or its dismissal sends this
 * broadcast; the service's onDestroy then ends playback and removes the notification.
 */
package com.brivaza.alarmprayers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AthanNotificationService_StopServiceReceiver extends BroadcastReceiver {

    public AthanNotificationService_StopServiceReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        context.stopService(new Intent(context,AthanNotificationService.class));
    }
}
