/*
 * On each broadcast, posts a notification that opens Activity_Home, unless the saved day equals
 * today's day of the month. The notification always uses the same id, so a new one replaces any
 * earlier one still showing. Auto-cancel removes it once it is tapped.
 */
package com.obroria.goodmorningimage.commonclasses;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obroria.goodmorningimage.Activity_Home;
import com.obroria.goodmorningimage.app.PhotoEditorApplication;
import com.romanticpicture2018.saveandshare.R;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Only the day of the month is compared, so a saved 5 also suppresses the notification on
        // the 5th of a later month. The default 0 never matches, because days run from 1.
        if (PhotoEditorApplication.getSavedDate() == today) {
            return;
        }
        Intent homeIntent = new Intent(context, Activity_Home.class);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP removes any
        // activities above an existing Activity_Home.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icons)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("New pictures are waiting for you today")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
