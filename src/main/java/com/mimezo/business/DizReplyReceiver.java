/*
 * Accepts only this package's reply and retry broadcasts and hands the work to the I/O executor.
 * goAsync keeps the broadcast alive in the meantime.
 */
package com.mimezo.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ArrayUtils;
import unnamed.BackgroundJob;
import unnamed.NotificationReplies;
import unnamed.ReplyFinisher;
import unnamed.TimeoutTask;

public final class DizReplyReceiver extends BroadcastReceiver {
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onReceive(Context context, Intent input) {
        if (!ArrayUtils.listOf(new String[]{context.getPackageName() + ".DIZ_REPLY", context.getPackageName() + ".DIZ_RETRY"}).contains(input.getAction()))
            return;
        BroadcastReceiver.PendingResult pending = goAsync();
        AtomicBoolean finished = new AtomicBoolean(false);
        ReplyFinisher complete = new ReplyFinisher(0, finished, pending);
        // The same ReplyFinisher, with its shared flag, goes both to this main-thread task posted
        // 8500 ms later and to the background job.
        new Handler(Looper.getMainLooper()).postDelayed(new TimeoutTask(8, complete), 8500L);
        Context application = context.getApplicationContext();
        NotificationReplies.ioExecutor.execute(new BackgroundJob(application, input, complete, 2));
    }
}
