package com.pelvitro.iu;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelvitro.iu.activity.MainActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Calendar;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {

    public static final String TAG = "GCM";
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;


    /**
     * The name passed to IntentService only names the worker thread.
     */
    public GcmIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * Runs on the worker thread, one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        Log.v(TAG, "onHandleIntent called");
        String messageType = gcm.getMessageType(intent);

        // Intents with no extras skip all handling but still reach completeWakefulIntent below, so
        // the wake lock is released on every normal path.
        if (extras != null && !extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; message types that are
             * not recognized are ignored.
             * */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(
                    messageType)) {
                Log.v(TAG, "Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(
                    messageType)) {
                Log.v(TAG, "Deleted messages on server: " +
                        extras.toString());

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(
                    messageType)) {
                Log.v(TAG, "push notif received message type message w/ message" + extras.toString());
                // An alert is shown only when both "message" and "stop" are present and non-null;
                // otherwise the push is only logged.
                if (extras.containsKey("message") && extras.get("message") != null && extras.get("stop") != null) {
                    sendAlert(extras.get("message").toString(), extras.get("stop").toString());
                }
            } else if ("MAIN_THREAD".equals(messageType)) {
                Log.v(TAG, "Error Main Thread");
            } else if ("SERVICE_NOT_AVAILABLE".equals(messageType)) {
                Log.v(TAG, "Error service not available");
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    /**
     * Posts a notification that opens MainActivity for the given stop id when tapped.
     */
    private void sendAlert(final String msg, final String stopId) {

        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and clears activities above
        // it, instead of stacking a new copy.
        Intent intent = MainActivity.newIntentWithGCM(this, stopId).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code differs per stop, so each stop keeps its own PendingIntent; for the same
        // stop, FLAG_UPDATE_CURRENT replaces the extras of the existing one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, stopId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // BigTextStyle shows the full message when expanded; setContentText is the collapsed line.
        // The vibrate pattern waits 0 ms, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_directions_bus_white_48dp)
                        .setContentTitle("DoubleMap Alert")
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(new long[]{0, 100, 200, 300})
                        .setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        // The current time in ms, cut to its low 32 bits, gives each alert its own id, so a new
        // alert does not replace an earlier one.
        mNotificationManager.notify((int) Calendar.getInstance().getTimeInMillis(), mBuilder.build());

    }
}
