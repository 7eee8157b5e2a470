/*
 * Schedules a daily repeating alarm and handles it by posting a popular-news notification.
 * scheduleAlarm registers a broadcast back to this receiver, first firing at the next hour:minute
 * and then once a day. Each firing runs onReceive, which makes sure the notification channel
 * exists and posts a notification that opens PopularNewsActivity when tapped.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.config.AppConfig;

import java.util.Calendar;

/**
 * The daily popular-news alarm: scheduleAlarm sets it for hour:minute every day; when it fires
 * a notification opens PopularNewsActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL = "popular_news";

    public void scheduleAlarm(Context context, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        // A time already past today moves to tomorrow; scheduling 07:00 at 09:15 makes the first
        // alarm fire at 07:00 the next day.
        if (time.before(Calendar.getInstance()))
            time.add(Calendar.DAY_OF_YEAR, 1);
        // The same request code and intent each time mean a repeat call replaces the one existing
        // alarm instead of adding another.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating one that already exists leaves
        // it as it is, so this can run on every firing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Popular news", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, PopularNewsActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each day's notification replace the previous one if it is still
        // shown; auto-cancel removes it once tapped.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(AppConfig.getInstance(context).remoteConfig.features.popularNews.getTitle())
                .setContentText("Today's most read stories")
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
