/*
 * Firebase messaging service that registers the device with the backend when a new token arrives
 * and turns incoming data messages into notifications. onNewToken sets up the shared preferences
 * and editor fields, then hands the token to verifyAccount. When connected, verifyAccount stores
 * the returned user ids and ad settings and sets or clears an app-block flag. It sends a broadcast
 * when the version is unsupported or the install is reported stolen. onMessageReceived matches the
 * message text against fixed phrases and picks one of five builders, which differ mainly in what a
 * tap opens; it may also store the notification in the local database. Each handler refreshes
 * prefs and prefsEditor before use, because both fields start null.
 */
package com.bravotix.mahashi.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bravotix.mahashi.Activities.OurAppsActivity;
import com.bravotix.mahashi.Activities.SplashActivity;
import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.NetworkChecker;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.Entities.Notification;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.callback.BooleanCallback;
import com.bravotix.mahashi.callback.TextResponseListener;
import com.bravotix.mahashi.database.RecipeDatabase;
import com.bravotix.mahashi.network.UserApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Null until onMessageReceived or onNewToken assigns them. verifyAccount's callback writes
     * through prefsEditor, so it relies on onNewToken having set it first.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Runs asynchronously: both the connection check and the registration reply arrive through
     * callbacks, so results are written after onNewToken has returned.
     */
    private void verifyAccount(final String token) {
        NetworkChecker.checkConnection(getApplicationContext(), new BooleanCallback() {
            @Override
            public void onResult(boolean connected) {
                // When offline, registration is skipped and not retried here, and the token is not
                // stored.
                if (connected) {

                    UserApi.registerUser(getApplicationContext(), token, new TextResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject result = new JSONObject(response);
                                // A true state carries the profile; a false one carries only the
                                // stolen flag. All keys are read before the first write, so a
                                // missing key throws before any preference changes, and the catch
                                // below only logs it.
                                if (result.getBoolean("state")) {
                                    JSONArray jsonArray = result.getJSONArray("user_profile");
                                    // Only the first profile entry is used; an empty array throws,
                                    // and the error is logged.
                                    String id = jsonArray.getJSONObject(0).getString("user_id");
                                    String userToken = jsonArray.getJSONObject(0).getString("user_token");
                                    int versionStatus = result.getInt("version_status");

                                    JSONObject remoteConfig = result.getJSONObject("remoteConfig");

                                    int isBannerEnabled = remoteConfig.getInt("isBannerEnabled");
                                    int isFullScreenEnabled = remoteConfig.getInt("isFullScreenEnabled");
                                    int actionsDisplayAds = remoteConfig.getInt("ActionsDisplayAds");
                                    // Also stored in ThemeHelper's static adInterval, which lasts
                                    // only for this process; the preference below keeps the value
                                    // across restarts.
                                    ThemeHelper.adInterval=actionsDisplayAds;
                                    // Each put is committed on its own and synchronously, so every
                                    // call is a separate disk write.
                                    prefsEditor.putString("user_id", id).commit();
                                    prefsEditor.putString("user_token", userToken).commit();
                                    prefsEditor.putString("fcm_token", token).commit();
                                    prefsEditor.putInt("mahashi_ActionsDisplayAds", actionsDisplayAds).commit();
                                    prefsEditor.putInt("mahashi_isBannerEnabled", isBannerEnabled).commit();
                                    prefsEditor.putInt("mahashi_isFullScreenEnabled", isFullScreenEnabled).commit();

                                    prefsEditor.putBoolean("IS_CHECKED_BEFOR", true).commit();

                                    // Only status 1 clears the block. Any other value, such as 0
                                    // or 2, sets blockApp, which RateDialog reads to dismiss its
                                    // prompt, and sends the versionNotSupported broadcast.
                                    if (versionStatus == 1) {
                                        prefsEditor.putBoolean("blockApp", false).commit();
                                    } else {
                                        prefsEditor.putBoolean("blockApp", true).commit();
                                        Intent versionIntent = new Intent();
                                        versionIntent.setAction("com.bravotix.mahashi.versionNotSupported");
                                        getApplicationContext().sendBroadcast(versionIntent);
                                    }

                                } else {
                                    // getBoolean throws if the reply lacks stolen. The flag is
                                    // stored either way, and the broadcast goes out only when it
                                    // is true.
                                    boolean stolen = result.getBoolean("stolen");
                                    prefsEditor.putBoolean("ACTION_IS_STOLEN", stolen).commit();
                                    if (stolen) {
                                        Intent stolenIntent = new Intent();
                                        stolenIntent.setAction("com.bravotix.mahashi.stolen");
                                        getApplicationContext().sendBroadcast(stolenIntent);
                                    }
                                }
                            } catch (Exception e) {
                                ThemeHelper.logError("FIREBASE_SERVICElogin_Exception", e.getMessage());

                            }
                        }

                        @Override
                        public void onFail(String responseText) {
                            ThemeHelper.logError("FIREBASE_SERVICElogin_error", responseText);
                        }
                    });
                } else {
                    // No Internet connection
                    ThemeHelper.logError("FIREBASE_SERVICElogin_noInternet", "noInternet");
                }
            }
        });

    }

    private void showInviteNotification(String text, String packageId) {
        // The market scheme is tried first, so an installed store app opens the listing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
        if (intent.resolveActivity(getPackageManager()) == null) {
            // Without an app for the market scheme the tap opens the web page.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/details?id=" + packageId));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap's intent be sent only once.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // Vibration
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // vibrate(500) buzzes for 500 ms directly, on every Android version, apart from any
        // channel settings.
        vibrator.vibrate(500);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8 (API 26); on older versions the builder is posted
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_DEFAULT makes a sound but does not pop the notification up on screen.
            NotificationChannel channel = new NotificationChannel("channel_id", "Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channel.getId());
        }
        // An unseeded Random gives each notification its own id, so one does not replace another.
        Random random = new Random();
        notificationBuilder.getNotification().flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        // nextInt can return any int, including negatives. Ids only need to be distinct, and a
        // repeated id would replace the earlier notification.
        notificationManager.notify(random.nextInt(), notificationBuilder.build());
    }

    private void showRatingNotification(String text) {
        // A tap opens SplashActivity carrying the action showRating.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction("showRating");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // This builder takes the channel id up front; the others get it only through setChannelId
        // on Android 8 and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "channel_id");
        notificationBuilder.setSmallIcon(R.drawable.logo)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // The light and vibration settings are set before the channel is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // All five builders share "channel_id". Recreating an existing channel does not change
            // its lights or vibration, so these settings take effect only if this method creates
            // the channel first.
            NotificationChannel channel = new NotificationChannel("channel_id", "Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            channel.setVibrationPattern(new long[]{500, 500, 500, 500, 500});
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channel.getId());
        } else {
            // Vibration
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }

        Random random = new Random();
        notificationBuilder.getNotification().flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(random.nextInt(), notificationBuilder.build());
    }

    private void showUpdateNotification(String text) {
        // Points at this app's own store listing, built from the running package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", getApplication().getPackageName())));
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/details?id=%s", getApplication().getPackageName())));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // Vibration
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(500);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_id", "Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channel.getId());
        }

        Random random = new Random();
        notificationBuilder.getNotification().flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(random.nextInt(), notificationBuilder.build());
    }

    private void showOurAppsNotification(String text) {
        Intent intent = new Intent(this, OurAppsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // Vibration
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(500);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_id", "Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channel.getId());
        }

        Random random = new Random();
        notificationBuilder.getNotification().flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(random.nextInt(), notificationBuilder.build());
    }

    private void showFacebookNotification(String text) {
        // A tap opens the URL from the facebook_url string resource in whatever app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url)));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // Vibration
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(500);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_id", "Notification Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channel.getId());
        }
        Random random = new Random();
        notificationBuilder.getNotification().flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(random.nextInt(), notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {

            // Refreshed on every message because the service's fields start null and verifyAccount
            // shares them.
            prefs = AppPrefs.getPrefs(getApplicationContext());
            prefsEditor = AppPrefs.getEditor(getApplicationContext());

            ThemeHelper.logError("FIREBASE_SERVICE", "From: " + remoteMessage.getFrom());

            boolean toSave = false;

            // Messages with no data payload are ignored.
            if (remoteMessage.getData().size() > 0) {
                // A data payload without a message key leaves messageText null; the first contains
                // call then throws, and the outer catch prints the exception.
                String messageText = remoteMessage.getData().get("message");
                // parseBoolean yields false for a missing key or for any text other than true,
                // ignoring case.
                toSave = Boolean.parseBoolean(remoteMessage.getData().get("toSave"));
                // Get current date time
                Date currentTime = new Date();
                // Formatted in the device's default locale, day first, with a 24-hour clock.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String date = dateFormat.format(currentTime);
                // The database is opened for every data message, even when nothing ends up
                // inserted.
                RecipeDatabase db = new RecipeDatabase(getApplication());
                // This default entry is replaced only by branches that show something. The
                // enable_notificaiton branch leaves it blank, but that branch never inserts.
                Notification notification = new Notification();

                // Defaults to true, so notifications show until the preference is turned off.
                boolean isNotificationEnabled = prefs.getBoolean("enable_notificaiton", true);
                if (isNotificationEnabled) {

                    // Phrases are tested in this order and the first match wins. The matches give
                    // entry types url_inviteApp, url_rate twice (the first also clearing
                    // RateDialog's stop flag), url_update, ourApps and url_fb. The phrase that
                    // sets enable_notificaiton shows nothing, and text that matches none becomes a
                    // txt entry that opens the splash screen.
                    if (messageText.contains("نقترح") || messageText.contains("سيعجبك") || messageText.contains("تحميل")) {

                        // The package id travels under the data key packeg_id; if it is absent,
                        // the store link ends in null.
                        String packageId = remoteMessage.getData().get("packeg_id");
                        showInviteNotification(messageText, packageId);
                        // Invite entries also keep the package id through a four-argument
                        // Notification constructor; the other types take text, type and date.
                        notification = new Notification(messageText, "url_inviteApp", packageId, date);
                    } else {
                        // This longer phrase contains the shorter one tested next, so it must be
                        // checked first or the flag would never be cleared.
                        if (messageText.contains("تقييمك يساعدنا")) {
                            // Removing dontshowagain2 lets RateDialog.checkRateDialog show its
                            // prompt again.
                            prefsEditor.remove("dontshowagain2").commit();
                            showUpdateNotification(messageText);
                            notification = new Notification(messageText, "url_rate", date);
                        } else {
                            if (messageText.contains("تقييم")) {
                                // Same store-listing notification as the update case; only the
                                // text differs.
                                showUpdateNotification(messageText);
                                notification = new Notification(messageText, "url_rate", date);
                            } else {
                                if (messageText.contains("تحديث")) {
                                    showUpdateNotification(messageText);
                                    notification = new Notification(messageText, "url_update", date);
                                } else {
                                    // Both words must appear; the first has a leading space, so in
                                    // the text it must follow a space.
                                    if (messageText.contains(" تطبيقاتنا") && (messageText.contains("مشاهدة"))) {
                                        showOurAppsNotification(messageText);
                                        notification = new Notification(messageText, "ourApps", date);
                                    } else {
                                        if (messageText.contains("فيس") || messageText.contains("فيسبوك")) {
                                            showFacebookNotification(messageText);
                                            notification = new Notification(messageText, "url_fb", date);
                                        } else {
                                            // Reached only while notifications are on; the same
                                            // phrase is handled again below, whatever the setting.
                                            if (messageText.contains("تفعيل الاشعارات")) {
                                                prefsEditor.putBoolean("enable_notificaiton", true).commit();
                                            } else {
                                                showRatingNotification(messageText);
                                                // Fallback for text that matches no phrase: typed
                                                // txt and opened through the splash screen.
                                                notification = new Notification(messageText, "txt", date);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs whether notifications are on or off, so this phrase can turn them back on
                // after they were disabled; it is never stored.
                if (messageText.contains("تفعيل الاشعارات")) {
                    prefsEditor.putBoolean("enable_notificaiton", true).commit();
                } else {

                    // Only a message that was shown is stored; with notifications off nothing is.
                    if (toSave && isNotificationEnabled) {
                        db.insertNotification(notification);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null message text or a database error, is printed and the
            // message is dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is only logged and passed on; it is stored as fcm_token only after a
        // successful registration.
        ThemeHelper.logError("FIREBASE_SERVICE", "Refreshed token: " + token);
        prefs = AppPrefs.getPrefs(getApplicationContext());
        prefsEditor = AppPrefs.getEditor(getApplicationContext());
        verifyAccount(token);
    }

}
