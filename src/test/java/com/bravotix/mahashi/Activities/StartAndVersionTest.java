/*
 * Covers the start path: SplashActivity registers with the server and hands over to MainActivity.
 * MainActivity then re-checks version and copy status, or acts on a recent cached result. The
 * tests start the server with AppTest helpers and read the outcome through AppPrefs, static
 * ThemeHelper fields and the dialogs and intents that the activities raise. Server replies and the
 * messaging token arrive asynchronously, so several tests poll with waitUntil instead of idling a
 * fixed time. The last test checks the key handling on the list screen.
 */
package com.bravotix.mahashi.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, registration with the server, and the version check. */
public class StartAndVersionTest extends AppTest {

    private static String message(AlertDialog dialog) {
        // The body text of a framework AlertDialog lives under android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void splashRegistersTheDeviceAndOpensTheRecipeList() throws Exception {
        startServer();
        Intent next = startFromSplash();
        SharedPreferences prefs = AppPrefs.getPrefs(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen marks its hand-over with "FromSplash".
        assertTrue(next.getBooleanExtra("FromSplash", false));
        assertEquals("1", prefs.getString("user_id", null));
        assertFalse(prefs.getBoolean("blockApp", true));
        // The server's ad interval, 3, is stored and also copied into the static field the list
        // reads.
        assertEquals(3, prefs.getInt("mahashi_ActionsDisplayAds", 0));
        assertEquals(3, ThemeHelper.adInterval);

        Robolectric.buildActivity(MainActivity.class, next).setup();
        // The token is stored only after the list screen starts, and asynchronously, so the test
        // polls for the key.
        waitUntil(() -> AppPrefs.getPrefs(app).contains("fcm_token"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getString("fcm_token", null));
    }

    @Test
    public void aDeniedStoragePermissionStillOpensTheRecipeList() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A denied result for request code 1 is delivered directly. The start must still continue
        // until "RecipesNo" is stored and MainActivity is started.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil(() -> AppPrefs.getPrefs(app).contains("RecipesNo"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void destroyedStartAndListScreensStopPolling() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1);
        splash.destroy();
        main.destroy();
        // After both are destroyed, thirty seconds of looper time leave nothing scheduled, so
        // their repeating callbacks were removed on destroy.
        idle(30);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void serverRefusesAnUnknownSecurityCodeAndTheAppIsFlaggedStolen() throws Exception {
        startServer("stubs/server/server.properties", false);
        startFromSplash();
        // A refused code sets the stolen flag and stores no user id.
        assertTrue(AppPrefs.getPrefs(app).getBoolean("ACTION_IS_STOLEN", false));
        assertFalse(AppPrefs.getPrefs(app).contains("user_id"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list screen reads the cached flag and shows the not-original message without asking
        // the server again.
        assertEquals("هذه النسخة من التطبيق غير أصلية، يرجى تحميل التطبيق الأصلي", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void staleCheckBlocksAVersionBelowTheServersMinimum() throws Exception {
        Path data = Files.createTempFile("server", ".properties");
        // A copy of the server data with the minimum version raised from 1 to 2, which puts the
        // app's version below it.
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/server.properties")), "UTF-8")
                .replace("min_version_code=1", "min_version_code=2").getBytes("UTF-8"));
        startServer(data.toString(), true);
        Intent next = startFromSplash();
        // Clearing the block left by the splash screen means the true read later was set by
        // MainActivity's own check.
        AppPrefs.getEditor(app).putBoolean("blockApp", false).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppPrefs.getPrefs(app).getBoolean("blockApp", false));
        assertEquals("هذا الإصدار من التطبيق لم يعد مدعوما، يرجى تحديث التطبيق", message(dialog));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.bravotix.mahashi", shadowOf(main).getNextStartedActivity().getDataString());
        // Accepting opens the store page and closes the app.
        assertTrue(main.isFinishing());
    }

    @Test
    public void staleCheckAnsweredStolenShowsTheStolenDialog() throws Exception {
        startServer();
        Intent next = startFromSplash();
        // Changing the stored code after the splash screen makes MainActivity's check come back as
        // stolen.
        AppPrefs.getEditor(app).putString("security_code", "another").commit();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(AppPrefs.getPrefs(app).getBoolean("ACTION_IS_STOLEN", false));
        assertEquals("هذه النسخة من التطبيق غير أصلية، يرجى تحميل التطبيق الأصلي", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void recentCheckIsSkippedAndActsOnTheCachedBlock() throws Exception {
        // A check that ran before and was recorded just now is skipped, and the cached block is
        // used as it stands.
        AppPrefs.getEditor(app).putBoolean("IS_CHECKED_BEFOR", true).putBoolean("blockApp", true)
                .putLong("last_check_date", System.currentTimeMillis()).commit();
        Intent fromSplash = new Intent(app, MainActivity.class).putExtra("FromSplash", true);
        Robolectric.buildActivity(MainActivity.class, fromSplash).setup();
        idle(1);
        // The unsupported-version dialog appears after one idle, with no server started.
        assertEquals("هذا الإصدار من التطبيق لم يعد مدعوما، يرجى تحديث التطبيق", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void backAsksBeforeLeavingTheAppAndOtherKeysPassOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keys other than back return false, so the system handles them, and no dialog appears.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("هل تريد إغلاق التطبيق ؟", message(dialog));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming sends the user to the home screen and finishes the activity.
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }
}
