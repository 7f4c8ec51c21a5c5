/*
 * Turns incoming push messages into system notifications whose tap opens the login screen or the
 * main screen. onMessage reads the text and a type code from the message extras and hands them to
 * generateNotification. generateNotification picks the target activity from the stored user id and
 * the code, wraps it in a PendingIntent and posts the notification. onDeletedMessages posts the
 * app name as text with code "1"; the registration and error callbacks only log.
 */
package com.telnozo.cardd.loan;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.telnozo.cardd.loan.activity.LoginActivity;
import com.telnozo.cardd.loan.activity.MainActivity;
import com.telnozo.cardd.loan.utils.Preferences;
import com.telnozo.cardd.loan.utils.Utils;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";

    /**
     * Passes the sender id to the base service, which uses it when registering the device.
     */
    public GCMIntentService() {
        super(Utils.GOOGLE_SENDER_ID);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void generateNotification(Context context, String message, String type) {
        Random random = new Random();
        // Yields an id from 1000 to 9998 (nextInt gives 0 to 8998), so each notification usually
        // gets its own slot; a repeated id replaces the earlier notification still showing under
        // it.
        int notificationId = random.nextInt(8999) + 1000;
        Intent notificationIntent = null;
        try {
            // With no stored user id the tap goes to LoginActivity whatever the type code is.
            if (Preferences.getUserId().isEmpty()) {
                notificationIntent = new Intent(getApplicationContext(), LoginActivity.class);
            } else {
                // Type "1" sends "notification" and type "3" sends "wallet" to MainActivity in the
                // isFromNotification extra; any other type opens MainActivity on its home.
                if (type.equals("1")) { //notification

                    notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                    notificationIntent.putExtra("isFromNotification", "notification");
                } else if (type.equals("3")) {//wallet
                    notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                    notificationIntent.putExtra("isFromNotification", "wallet");

                } else {
                    notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                }
            }
            // CLEAR_TOP brings an existing instance of the target activity in the task to the top
            // and closes the activities above it, instead of stacking another copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // All notifications share request code 100, and FLAG_CANCEL_CURRENT cancels the
        // PendingIntent already held under that code before making this one, so the newest extras
        // are the ones delivered.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(contentIntent).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher)).setTicker(getString(R.string.app_name)).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(getString(R.string.app_name)).setContentText(message);
        Notification n = builder.build();
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_SOUND;
        notificationManager.notify(notificationId, n);
    }


    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.e(TAG, "Received deleted messages notification");
        String message = context.getString(R.string.app_name);
        generateNotification(context, message, "1");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.e(TAG, "Received message");
        // Both extras must be present; a message missing either one is dropped without any
        // notification.
        if (intent.getExtras().containsKey("message") && intent.getExtras().containsKey("code")) {
            String message = intent.getExtras().getString("message");
            String type = intent.getExtras().getString("code");
            generateNotification(context, message, type);
        }
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.e(TAG, "Device registered: regId = " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.e(TAG, "Device unregistered");
    }


    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.e(TAG, "Received Recoverable Error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.e(TAG, "Received error: " + errorId);
    }

}
