/*
 * Feeds messages to the push service in the form it receives them and checks the results. The
 * message text alone picks the stored type, and toSave decides whether a row is stored. A
 * switched-off setting stops both showing and storing until the switch-on message arrives. A new
 * token registers the device with the local test server. storedType reads the newest stored row,
 * at index 0.
 */
package com.bravotix.mahashi.Activities;

import android.app.NotificationManager;
import android.content.Context;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.FCM.MyFirebaseMessagingService;
import com.bravotix.mahashi.database.RecipeDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages routed by their text, saved when asked, and a new token registered. */
public class PushMessageTest extends AppTest {

    /**
     * Every message carries the same package id; only the check on the url_inviteApp row reads it.
     */
    private void deliver(MyFirebaseMessagingService service, String text, boolean toSave) {
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("message", text)
                .addData("toSave", String.valueOf(toSave)).addData("packeg_id", "com.example.sweets").build());
    }

    private String storedType(int newest) {
        return new RecipeDatabase(app).getNotifications().get(newest).getNotificationType();
    }

    @Test
    public void messagesAreShownAndSavedByType() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Set beforehand so the test can check below that handling the messages removes it.
        AppPrefs.getEditor(app).putBoolean("dontshowagain2", true).commit();
        String[][] cases = {{"نقترح عليك تطبيق الحلويات", "url_inviteApp"}, {"تقييمك يساعدنا", "url_rate"},
                {"يوجد تحديث جديد", "url_update"}, {"تعال مشاهدة تطبيقاتنا", "ourApps"},
                {"تابعنا على فيسبوك", "url_fb"}, {"وصفة اليوم", "txt"}};
        for (String[] c : cases) {
            deliver(service, c[0], true);
            // The text is passed as the failure message, so a wrong type names the text that
            // produced it.
            assertEquals(c[0], c[1], storedType(0));
        }
        // Index 5 is the oldest row, the first message delivered, whose type is url_inviteApp.
        assertEquals("com.example.sweets", new RecipeDatabase(app).getNotifications().get(5).getPackageId());
        assertFalse(AppPrefs.getPrefs(app).contains("dontshowagain2"));
        // Each of the six messages also posts one system notification.
        assertEquals(6, shadowOf(manager).getAllNotifications().size());

        deliver(service, "وصفة لا تحفظ", false);
        // With toSave false the count stays 6, so the message is not stored.
        assertEquals(6, new RecipeDatabase(app).getNotifications().size());
    }

    @Test
    public void switchedOffNotificationsShowNothingUntilTheSwitchOnMessage() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The key is used exactly as spelled here; false switches notifications off.
        AppPrefs.getEditor(app).putBoolean("enable_notificaiton", false).commit();
        deliver(service, "وصفة اليوم", true);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(0, new RecipeDatabase(app).getNotifications().size());

        // The switch-on message sets the flag back to true but is not stored itself, so the count
        // stays 0.
        deliver(service, "تفعيل الاشعارات", true);
        assertTrue(AppPrefs.getPrefs(app).getBoolean("enable_notificaiton", false));
        assertEquals(0, new RecipeDatabase(app).getNotifications().size());
    }

    @Test
    public void newTokenRegistersTheDeviceWithTheServer() throws Exception {
        startServer();
        // Registration goes over the network after the token arrives, so the test waits until
        // user_id is stored.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("new-token");
        waitUntil(() -> AppPrefs.getPrefs(app).contains("user_id"));
        assertEquals("new-token", AppPrefs.getPrefs(app).getString("fcm_token", null));
        // The read defaults to true, so a false result means registration stored it.
        assertFalse(AppPrefs.getPrefs(app).getBoolean("blockApp", true));
    }
}
