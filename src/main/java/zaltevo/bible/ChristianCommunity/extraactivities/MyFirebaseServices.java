/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open one of
 * three screens. onMessageReceived reloads the user's notification setting from the "app_pref"
 * preferences and reads the payload's "type". It then builds an explicit Intent whose extras are
 * copied from the payload. That Intent goes to showBigPictureNotification when an image URL is
 * present, or to showTextNotification otherwise. Both builders register the same channel on
 * Android O and later and draw ids from one static counter. onNewToken subscribes to a topic and
 * stores each non-empty registration token in the same preferences file.
 */
package zaltevo.bible.ChristianCommunity.extraactivities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import zaltevo.bible.ChristianCommunity.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseServices extends FirebaseMessagingService {

    private NotificationManager notificationManager;
    /**
     * Shared by every instance of the service in the process and incremented before each post, so
     * the first id used is 225. It restarts at 224 whenever the process is recreated.
     */
    private static int notificationId = 224;
    private NotificationCompat.Builder builder;
    private SharedPreferences prefs;
    private String userId = "";
    /**
     * 1 means notifications are shown; it is overwritten from preferences at the start of every
     * message.
     */
    private int notificationSetting = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Preferences are re-read on every message, so a change to the stored notification setting
        // applies from the next message on.
        prefs = getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        // The default of 1 means a user who never saved the setting still gets notifications.
        notificationSetting = prefs.getInt("extra_is_notification", 1);

        Map<String, String> data = remoteMessage.getData();
        // Payloads with no data map or no "type" key produce nothing.
        if (data == null || data.get("type") == null) {
            return;
        }
        String type = data.get("type");
        if (type.equalsIgnoreCase("")) {
            return;
        }

        // Only a matching branch fills this Intent in. An unrecognised type leaves it unused, and
        // no notification is shown.
        Intent intent = new Intent();
        if (type.equalsIgnoreCase("open_app")) {
            if (isNotificationEnabled()) {

                // The target is named by its fully qualified class name string, so renaming that
                // activity will not be caught at compile time.
                intent.setClassName(getApplicationContext(), "zaltevo.bible.ChristianCommunity.mainactivities.SplashScreenActivity");

                // An empty "image" value selects the plain text notification. Any other value is
                // treated as a URL to download.
                if (!data.get("image").equalsIgnoreCase("")) {
                    showBigPictureNotification(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    showTextNotification(intent, data.get("title"), data.get("desc"));
                }
            }
        } else if (type.equalsIgnoreCase("post_detail")) {
            if (isNotificationEnabled()) {

                // Payload keys are forwarded as extras; the author fields are renamed with an
                // "other_user_" prefix.
                intent.setClassName(getApplicationContext(), "zaltevo.bible.ChristianCommunity.mainactivities.ActivityPostDetailsViewForNotificationSecurity");
                intent.putExtra("other_user_id", data.get("user_id"));
                intent.putExtra("other_user_name", data.get("user_name"));
                intent.putExtra("other_user_profile", data.get("user_profile"));
                intent.putExtra("text", data.get("desc"));
                intent.putExtra("image", data.get("image"));
                intent.putExtra("url", data.get("url"));
                intent.putExtra("cat_id", data.get("cat_id"));
                intent.putExtra("data_id", data.get("data_id"));


                if (!data.get("image").equalsIgnoreCase("")) {
                    showBigPictureNotification(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    showTextNotification(intent, data.get("title"), data.get("desc"));
                }
            }
        } else if (type.equalsIgnoreCase("message_detail")) {
            if (isNotificationEnabled()) {

                // The message screen receives the title, description and image exactly as they
                // arrived in the payload.
                intent.setClassName(getApplicationContext(), "zaltevo.bible.ChristianCommunity.mainactivities.ActivityMessageDetailsForData");
                intent.putExtra("title", data.get("title"));
                intent.putExtra("desc", data.get("desc"));
                intent.putExtra("image", data.get("image"));

                if (!data.get("image").equalsIgnoreCase("")) {
                    showBigPictureNotification(data.get("image"), intent, data.get("title"), data.get("desc"));
                } else {
                    showTextNotification(intent, data.get("title"), data.get("desc"));
                }
            }
        }
    }

    /**
     * Downloads the image on the calling thread, scales it to the screen width and posts it with
     * BigPictureStyle. When the image cannot be fetched or decoded, the scaling step throws. The
     * catch then swallows the exception and no notification is posted.
     */
    private void showBigPictureNotification(String url, Intent intent, String title, String desc) {
        try {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            // Html.fromHtml strips any markup, so the summary, ticker and content text are plain
            // strings.
            desc = Html.fromHtml(desc).toString();

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.setSummaryText(desc);
            Bitmap imageBitmap = downloadBitmap(url);

            // Notification channels exist only from Android O. Creating a channel whose id already
            // exists leaves the existing channel in place, so repeating this on every message is
            // harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("LikeVideos_channel", "LikeVideos_notification", NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    mChannel.setLightColor(Color.YELLOW);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 250, 350});
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            assert imageBitmap != null;
            // The float division keeps the aspect ratio without integer truncation. For example, a
            // 540x300 image on a 1080-pixel-wide screen gives 1080/540 = 2.0, times 300 = 600, so
            // the picture is scaled to 1080x600.
            int h = (int) ((float) getResources().getDisplayMetrics().widthPixels / imageBitmap.getWidth() * imageBitmap.getHeight());
            Bitmap immutableBitmap = Bitmap.createScaledBitmap(imageBitmap, getResources().getDisplayMetrics().widthPixels, h, true);
            bigPictureStyle.bigPicture(immutableBitmap);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The request code is random in 0–99. PendingIntent matching ignores extras, so this
            // keeps most notifications' intents apart. When two do match, FLAG_UPDATE_CURRENT
            // replaces the older extras with the newer ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // setStyle is called twice; the builder keeps only the last style, so the
            // BigPictureStyle replaces the BigTextStyle.
            Notification notification = new NotificationCompat.Builder(this, "LikeVideos_channel")
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setTicker(desc)
                    .setWhen(0)
                    .setColor(getResources().getColor(R.color.colornotif))
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(desc))
                    .setContentIntent(pendingIntent)
                    .setSound(soundUri)
                    .setVibrate(new long[]{100, 250, 350})
                    .setContentText(desc)
                    .setStyle(bigPictureStyle)
                    .build();

            // A fresh id per post makes each notification appear separately instead of replacing
            // the previous one.
            notificationId = notificationId + 1;
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a text-only notification with the description expanded through BigTextStyle. It uses
     * the same channel, sound, vibration pattern and id counter as the picture variant. Any
     * exception is printed and the notification is dropped.
     */
    private void showTextNotification(Intent intent, String title, String desc) {

        try {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel("LikeVideos_channel", "LikeVideos_notification", NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    mChannel.setLightColor(Color.YELLOW);
                    mChannel.enableVibration(true);
                    mChannel.setVibrationPattern(new long[]{100, 250, 350});
                    notificationManager.createNotificationChannel(mChannel);
                }
            }

            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            // The markup is stripped before the text reaches both the expanded style and the
            // collapsed content line.
            desc = Html.fromHtml(desc).toString();
            bigText.bigText(desc);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) (Math.random() * 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder = new NotificationCompat.Builder(this, "LikeVideos_channel");
            builder.setColor(getResources().getColor(R.color.colornotif));
            builder.setSmallIcon(R.drawable.ic_notification_icon);
            builder.setContentTitle(title);
            builder.setContentText(desc);
            builder.setStyle(bigText);
            builder.setAutoCancel(true);
            builder.setSound(notificationSound);
            builder.setVibrate(new long[]{100, 250, 350});
            builder.setContentIntent(pendingIntent);

            notificationId = notificationId + 1;
            // Unlike the picture variant, posting is skipped rather than throwing when the system
            // service is unavailable.
            if (notificationManager != null) {
                notificationManager.notify(notificationId, builder.build());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a stored value of exactly 1 enables notifications; any other number disables them.
     */
    private boolean isNotificationEnabled() {
        return notificationSetting == 1;
    }

    /**
     * Opens an HTTP connection and decodes the response body. BitmapFactory.decodeStream returns
     * null when the bytes are not an image, and an IOException also yields null. The stream closes
     * through try-with-resources before the finally block disconnects.
     */
    private static Bitmap downloadBitmap(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The topic subscription is requested again on every token refresh.
        FirebaseMessaging.getInstance().subscribeToTopic("LikeVideos");

        // prefs is set only after a message has been handled, so a fresh service instance loads it
        // here.
        if (prefs == null) {
            prefs = getApplicationContext().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        }
        // A null or empty token leaves any previously stored token untouched.
        if (token != null && !token.isEmpty()) {
            prefs.edit().putString("extra_user_fcm_token", token).apply();
        }
    }
}
