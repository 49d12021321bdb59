/*
 * Builds and posts one status-bar notification from public fields the caller fills in, and creates
 * per-notification delete intents. show uses the legacy Notification constructor with
 * setLatestEventInfo and adds default lights, sound and vibration. It makes the notification
 * cancel on tap, attaches deleteIntent and posts it under notificationId, so a later show with the
 * same id replaces it.
 */
package com.lanravo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class GcmNotification {
    private NotificationManager notificationManager;
    private Context context;
    public int notificationId;
    public PendingIntent contentIntent;
    public int icon;
    public String ticker;
    public String title;
    public String text;
    public PendingIntent deleteIntent;

    public GcmNotification(Context context, NotificationManager notificationManager) {
        this.context = context;
        this.notificationManager = notificationManager;
    }

    public static PendingIntent createDeleteIntent(Context context, int notificationId) {
        Intent intent = new Intent();
        intent.setAction("com.lanravo.android.gcm.intent.DELETE");
        // The extra is notificationId as a string, and it is also the request code, so each
        // notification gets its own delete intent.
        intent.putExtra("notificationId", Integer.toString(notificationId));
        // FLAG_ONE_SHOT means the delete broadcast can be sent only once.
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    public final void show() {
        Notification notification = new Notification(icon, ticker, System.currentTimeMillis());
        notification.setLatestEventInfo(context, title, text, contentIntent);
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // This assigns rather than ORs, so any flags set earlier are replaced by auto-cancel
        // alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.deleteIntent = deleteIntent;

        // show notification
        notificationManager.notify(notificationId, notification);
    }
}
