/*
 * Runs as a WorkManager job. It reads the prayer id from "oghat_id" (0 when absent) and the
 * message from "oghat_message" (null when absent), hands both to AthanUtils.startAthan and reports
 * success once that call returns.
 */
package com.brivaza.alarmprayers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class AlarmWorker extends Worker {

    Context context;


    public AlarmWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        AthanUtils.getInstance(context).startAthan(data.getInt("oghat_id",0),data.getString("oghat_message"));
        return Result.success();
    }
}
