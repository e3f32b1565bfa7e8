/*
 * Posts and clears this app's notification through the system NotificationManager, and tapping the
 * notification opens the activity class given to the constructor.
 * displayNotificationOnMessagePanel builds the notification from string and drawable resources and
 * posts it under one fixed id, and cancelAllNotifications removes the notifications the app has
 * posted. Both use the stored Context, so it must still be valid when they run.
 */
package com.dalrono.whatsheartwithlivedata.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dalrono.whatsheartwithlivedata.R;

public class NotificationUtils {
    /**
     * Because the id is fixed, each call to displayNotificationOnMessagePanel replaces the earlier
     * notification instead of adding another.
     */
    private static final int NOTIFY_ID = 101;

    Class activityToRunOnNotification;
    Context context;

    public NotificationUtils(Context context, Class className) {

        activityToRunOnNotification = className;
        this.context = context;
    }

    /**
     * Any exception from the lookup or the cancel is printed and swallowed, and a null manager
     * means nothing is cancelled.
     */
    public void cancelAllNotifications() {
        try {
            NotificationManager mNM;
            mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNM != null) {
                mNM.cancelAll();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows an ongoing notification that opens the configured activity when tapped.
     */
    public void displayNotificationOnMessagePanel() {

        Intent intent = new Intent(context, activityToRunOnNotification);
        // CLEAR_TOP together with SINGLE_TOP makes an instance of the activity already in the task
        // receive the intent, and removes activities above it, rather than starting a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 and an equal
        // intent before creating this one, so only the newest works.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification;

        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);

        // If a resource is missing, the chain stops at that call and the builder keeps only the
        // settings made before it, and the notification is still built and posted below. Ongoing
        // keeps it from being swiped away, while auto-cancel removes it when tapped.
        try {
            builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_logo_whatsheart_adaptive_holo_dark)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.logo_whatsheart_color_teal_shadow_black_25_25))
                    .setTicker(res.getString(R.string.system_notification_ticker))
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(res.getString(R.string.system_notification_content_title))
                    .setContentText(res.getString(R.string.system_notification_content_text))
                    .setOngoing(true)
                    .setAutoCancel(true);
        } catch (Resources.NotFoundException e) {
            Log.e("error", "+++++++ from builder.setContentIntent(contentIntent)");
            e.printStackTrace();
        }

        notification = builder.build();

        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNM != null) {
            mNM.notify(NOTIFY_ID, notification);
        }
    }
}
