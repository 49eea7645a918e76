/*
 * Turns incoming Firebase data messages into a system notification. onMessageReceived parses the
 * JSON in the payload's body entry into NotificationData. sendNotificationInvitation then picks
 * the screen to open from its type, broadcasts a refresh to any registered receivers, and posts
 * the notification on one shared channel. Every notification uses id 1, so a new one replaces the
 * one before instead of stacking.
 */
package ds.com.happyhello.firebase;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import ds.com.happyhello.App;
import ds.com.happyhello.R;
import ds.com.happyhello.activities.HomeActivity;
import ds.com.happyhello.activities.ScrollingActivity;
import ds.com.happyhello.pojo.NotificationData;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FirebaseNotificationService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set in onCreate; the cast needs the process's Application to be an App.
     */
    private App application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = (App) getApplicationContext();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            try {
                // Only the body entry is read, and Gson maps its JSON onto NotificationData by
                // field name. A missing body makes Gson return null, and the NullPointerException
                // that follows is caught below, like malformed JSON, so no notification is shown.
                String body = remoteMessage.getData().get("body");
                Log.d(TAG, "Notification Body2: " + body);
                Gson gson = new Gson();
                NotificationData data = gson.fromJson(body, NotificationData.class);
                sendNotificationInvitation(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only writes a debug log line.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    @SuppressLint("WrongConstant")
    private void sendNotificationInvitation(NotificationData data) {
        Intent intent = null;

        // A null type makes the string switch throw, and onMessageReceived catches it. For
        // example, type "cancel" opens HomeActivity and broadcasts EVENT_LIST_REFRESH.
        switch (data.getType()) {
            case "message":
                intent = new Intent(this, ScrollingActivity.class);
                intent.putExtra("type", data.getEvent_type());
                intent.putExtra("id", data.getEvent_id());
                intent.putExtra("eventName", data.getEvent_name());
                intent.putExtra("model", data.getMessage_response());

                // Besides the notification, a CHAT_REFRESH broadcast carries the same message
                // model to any registered receiver.
                Intent refresh = new Intent("CHAT_REFRESH");
                refresh.putExtra("model", data.getMessage_response());
                sendBroadcast(refresh);
                break;
            // accept and declined are handled the same way: open ScrollingActivity and refresh the
            // event list.
            case "accept":
                intent = new Intent(this, ScrollingActivity.class);
                intent.putExtra("type", data.getEvent_type());
                sendBroadcast(new Intent("EVENT_LIST_REFRESH"));
                break;
            case "declined":
                intent = new Intent(this, ScrollingActivity.class);
                intent.putExtra("type", data.getEvent_type());
                sendBroadcast(new Intent("EVENT_LIST_REFRESH"));
                break;
            case "invited":
                intent = new Intent(this, ScrollingActivity.class);
                intent.putExtra("type", data.getEvent_type());
                try {
                    // A badge of 0 leaves the launcher count unchanged. Any error from
                    // ShortcutBadger is only printed, so the notification is still posted.
                    if (data.getBadge() != 0) {
                        ShortcutBadger.applyCount(getApplicationContext(), data.getBadge());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendBroadcast(new Intent("EVENT_LIST_REFRESH"));
                break;
            // edit opens ScrollingActivity but sends no refresh broadcast.
            case "edit": {
                intent = new Intent(this, ScrollingActivity.class);
                intent.putExtra("type", data.getEvent_type());
            }
            break;
            case "cancel": {
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("type", data.getEvent_type());
                sendBroadcast(new Intent("EVENT_LIST_REFRESH"));
            }
            break;
            // Any type not listed is handled like cancel.
            default:
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("type", data.getEvent_type());
                sendBroadcast(new Intent("EVENT_LIST_REFRESH"));
                break;
        }

        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK. setFlags replaces
        // earlier flags, and the extras below are added for every type, with id rewriting the same
        // value already put for message.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", data.getEvent_id());
        intent.putExtra("name", data.getEvent_name());
        intent.putExtra("seat", data.getRemaining_seat());
        intent.putExtra("from", "pn");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once; FLAG_UPDATE_CURRENT gives it
        // the newest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_small)
                .setContentTitle("Happy Hello")
                .setContentText(data.getMessage())

                .setAutoCancel(true)
                .setChannelId("my_channel_01")
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.getMessage()))
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        // On Lollipop and later, the orange accent and white icon replace the small icon set
        // above; older versions keep logo_small.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getBaseContext().getResources().getColor(R.color.orange));
            notificationBuilder.setSmallIcon(R.mipmap.icon_white);
        } else
            notificationBuilder.setSmallIcon(R.drawable.logo_small);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence name = getString(R.string.channel_name);
        String description = getString(R.string.channel_description);
        // From Android O a notification must name an existing channel, so my_channel_01, the id
        // given to setChannelId, is created before notify. Creating a channel that already exists
        // does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_MAX);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Durations in milliseconds alternate off and on, starting with a 100 ms wait before
            // the first buzz.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }

        // Fixed id 1 means this notification replaces whatever this service posted last.
        notificationManager.notify(1, notificationBuilder.build());

    }

    /**
     * Posts a fixed-text notification that opens ScrollingActivity with the event extras, on the
     * same channel and with id 1. Before Lollipop it uses ic_launcher as the small icon instead of
     * logo_small.
     */
    @SuppressLint("WrongConstant")
    private void sendNotificationChat(NotificationData data) {

        Intent intent = new Intent(this, ScrollingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", data.getEvent_id());
        intent.putExtra("name", data.getEvent_name());
        intent.putExtra("type", data.getEvent_type());
        intent.putExtra("seat", data.getRemaining_seat());
        intent.putExtra("from", "pn");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_small)
                .setContentTitle("Happy Hello")
                .setContentText("New invitation from Happy Hello")
                .setAutoCancel(true)
                .setChannelId("my_channel_01")
                .setStyle(new NotificationCompat.BigTextStyle().bigText("New invitation from Happy Hello"))
                .setSound(defaultSoundUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(getBaseContext().getResources().getColor(R.color.orange));
            notificationBuilder.setSmallIcon(R.mipmap.icon_white);
        } else
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence name = getString(R.string.channel_name);
        String description = getString(R.string.channel_description);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_MAX);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }

        notificationManager.notify(1, notificationBuilder.build());
    }

}
