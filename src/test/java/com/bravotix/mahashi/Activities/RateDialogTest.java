/*
 * Each test drives MainActivity under Robolectric with helpers inherited from AppTest, and steers
 * the rate prompt only through stored preferences. It moves the first-launch time back, or it
 * opens the screen with a push action. It then calls RateDialog.checkRateDialog and reads the
 * launch counter and the "dontshowagain2" flag back from AppPrefs. Between these steps the test
 * taps the prompt's buttons and checks which activity or page each one starts.
 */
package com.bravotix.mahashi.Activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.RateDialog;
import com.bravotix.mahashi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rate prompt's rules. With this package the check closes it right after it shows. */
public class RateDialogTest extends AppTest {

    @Test
    public void promptWaitsAnHourAfterTheFirstLaunchAndNeverStopsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        SharedPreferences prefs = AppPrefs.getPrefs(app);
        // Building the activity counts as the first launch. Less than an hour has passed since
        // then, so no prompt exists yet.
        assertEquals(1, prefs.getLong("launch_count", 0));
        assertNull(ShadowDialog.getLatestDialog());

        // Subtracting 3600001 ms puts the first launch one hour and one millisecond in the past,
        // just beyond the hour the prompt waits.
        AppPrefs.getEditor(app).putLong("date_firstlaunch", System.currentTimeMillis() - 3600001).commit();
        RateDialog.checkRateDialog(main, false);
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("قيم تطبيق محشي", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertFalse(dialog.isShowing());
        // The explicit check counts as a launch too, taking the counter from 1 to 2.
        assertEquals(2, prefs.getLong("launch_count", 0));

        // Button b4 leads to the other-apps screen rather than rating.
        tap(dialog.findViewById(R.id.b4));
        assertEquals(OurAppsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(dialog.findViewById(R.id.b3));
        assertTrue(prefs.getBoolean("dontshowagain2", false));
        // With "dontshowagain2" set, this check leaves the counter at 2, so nothing more is
        // counted.
        RateDialog.checkRateDialog(main, true);
        assertEquals(2, prefs.getLong("launch_count", 0));
    }

    @Test
    public void ratingFromAPushOpensThePromptAndRateOpensTheWebPageWithoutAStoreApp() {
        // With no store app to take the market link, the rate button has to fall back to the web
        // page of the listing.
        withoutAStoreApp();
        // The "showRating" action opens the prompt at once, without waiting for the hour.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent(app, MainActivity.class).putExtra("action", "showRating")).setup().get();
        idle(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.b1));
        assertEquals("https://play.google.com/store/apps/details?id=com.bravotix.mahashi", shadowOf(main).getNextStartedActivity().getDataString());
        // Rating also sets the flag, so the prompt is not offered again.
        assertTrue(AppPrefs.getPrefs(app).getBoolean("dontshowagain2", false));
    }
}
