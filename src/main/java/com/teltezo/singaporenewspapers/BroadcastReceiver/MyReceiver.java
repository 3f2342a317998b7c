/*
 * On each broadcast it makes sure the reminder channel exists, then posts one notification.
 * Tapping the notification opens MainActivity with the broadcast's "dir" passed along. The alarm
 * that sends the broadcast is set elsewhere. The tests show it carries "1", so a start from a
 * reminder does not count toward the rate prompt.
 */
package com.teltezo.singaporenewspapers.BroadcastReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.teltezo.singaporenewspapers.ActivityClass.MainActivity;
import com.teltezo.singaporenewspapers.R;

/**
 * Receives MainActivity's twice-daily alarm and posts a reminder that opens the main screen with
 * the broadcast's "dir".
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later drop notifications without a channel; creating the same ID again on
        // later broadcasts does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent mainIntent = new Intent(context, MainActivity.class);
        // The extra is copied as it is, so a broadcast without "dir" opens the screen with a null
        // "dir".
        mainIntent.putExtra("dir", intent.getStringExtra("dir"));
        // The start comes from outside any activity, so the intent needs its own task.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with this broadcast's "dir".
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.reminder_title))
                .setContentText(context.getString(R.string.reminder_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // A fixed ID makes each reminder replace the previous one rather than stack up.
        // setAutoCancel removes it once tapped.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
