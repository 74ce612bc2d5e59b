package com.brivaza.alarmprayers;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brivaza.alarmprayers.titlebar.DateTodayBroadCast;
import com.brivaza.alarmprayers.titlebar.OghatBroadCast;
import com.brivaza.alarmprayers.widgets.AppWidget_one;
import com.brivaza.alarmprayers.widgets.AppWidget_two;

import java.lang.ref.WeakReference;

/**
 * Refreshes everything that shows today's times outside the app: the athan alarms, both widgets
 * and the status-bar times and date.
 */
public class UpdateUtils {
    private static WeakReference<UpdateUtils> myWeakInstance;
    private Context context;

    private UpdateUtils(Context context) {
        this.context = context;
    }

    public static UpdateUtils getInstance(Context context) {
        if (myWeakInstance == null || myWeakInstance.get() == null) {
            // Only the application context is kept, so the instance never holds on to an Activity.
            myWeakInstance = new WeakReference<>(new UpdateUtils(context.getApplicationContext()));
        }
        return myWeakInstance.get();
    }

    /**
     * updateAlarms true also sets today's athan alarms again (ServicePrayers does so on every
     * start); the widgets and the status-bar times are redrawn either way.
     */
    public void update(boolean updateAlarms) {
        if (updateAlarms) {
            Utils.getInstance(context).loadAlarms();
        }
        refresh_widget(AppWidget_one.class);
        refresh_widget(AppWidget_two.class);
        context.sendBroadcast(new Intent(context, OghatBroadCast.class));
        context.sendBroadcast(new Intent(context, DateTodayBroadCast.class));
    }

    /**
     * Sends APPWIDGET_UPDATE with all the provider's widget ids, as Setting_Mohasebh does.
     */
    void refresh_widget(Class<?> provider) {
        Intent intent = new Intent(context, provider);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, provider));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
