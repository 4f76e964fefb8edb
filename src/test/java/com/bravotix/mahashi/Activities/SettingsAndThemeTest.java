/*
 * Drives SettingActivity: it opens the colour-list dialog, picks a colour, unchecks the
 * notification switch and presses save. It then checks what AppPrefs holds and that the app
 * restarts from the splash screen. A picked colour is only written when save is pressed. The last
 * test stores each colour name directly and checks the toolbar colour MainActivity paints from it.
 */
package com.bravotix.mahashi.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the theme colour it saves. */
public class SettingsAndThemeTest extends AppTest {

    @Test
    public void pickedColourAndNotificationSwitchAreSavedAndTheAppRestarts() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The label and the version name are joined with no space between them.
        assertEquals("إصدار تطبيق محشي رقم1.0", ((TextView) settings.findViewById(R.id.txt_version)).getText().toString());
        CheckBox notifications = settings.findViewById(R.id.btn_enable_notificaiton);
        // With nothing stored, notifications start enabled.
        assertTrue(notifications.isChecked());

        tap(settings.findViewById(R.id.btn_colors_list));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView colours = dialog.findViewById(R.id.colors_list);
        assertEquals(15, colours.getAdapter().getCount());
        // Each row's swatch is a GradientDrawable tinted with its colour. Comparing the first two
        // shows the rows are not all the same colour.
        int first = ((GradientDrawable) colours.getChildAt(0).findViewById(R.id.colorLayout).getBackground()).getColor().getDefaultColor();
        int second = ((GradientDrawable) colours.getChildAt(1).findViewById(R.id.colorLayout).getBackground()).getColor().getDefaultColor();
        assertNotEquals(first, second);
        // Row 11 is red. Picking it closes the dialog and shows the Arabic colour name on the
        // screen, but stores nothing yet.
        colours.performItemClick(colours.getChildAt(11), 11, 11);
        assertFalse(dialog.isShowing());
        assertEquals("أحمر", ((TextView) settings.findViewById(R.id.textView)).getText().toString());

        notifications.setChecked(false);
        tap(settings.findViewById(R.id.btn_changeSetting));
        // Save writes the English name and the switch state.
        assertEquals("Red", AppPrefs.getPrefs(app).getString("AppColor", null));
        assertFalse(AppPrefs.getPrefs(app).getBoolean("enable_notificaiton", true));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the activity stack above the splash screen, so every screen is
        // rebuilt with the new colour.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        tap(settings.findViewById(R.id.btn_rate));
        assertEquals("market://details?id=com.bravotix.mahashi", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void savingWithoutAPickKeepsTheStoredColour() {
        // Both colour keys are preset. Saving with no pick must leave both as they are.
        AppPrefs.getEditor(app).putString("AppColor", "Blue").putInt("VALUE_APP_COLOR_INT", R.color.md_Blue_500).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.btn_changeSetting));
        assertEquals("Blue", AppPrefs.getPrefs(app).getString("AppColor", null));
        assertEquals(R.color.md_Blue_500, AppPrefs.getPrefs(app).getInt("VALUE_APP_COLOR_INT", 0));
    }

    @Test
    public void savedColourThemesEveryScreen() {
        String[] saved = {"Red", "LightBlue", "BlueGrey", "Blue", "Basic"};
        // Paired by index with saved; "Basic" maps to the app's primary colour.
        int[] expected = {R.color.md_Red_500, R.color.md_LightBlue_500, R.color.md_BlueGrey_500, R.color.md_Blue_500, R.color.colorPrimary};
        for (int i = 0; i < saved.length; i++) {
            AppPrefs.getEditor(app).putString("AppColor", saved[i]).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ColorDrawable toolbar = (ColorDrawable) main.findViewById(R.id.toolbar).getBackground();
            // The colour name is the failure message, so a failing run names the colour that went
            // wrong.
            assertEquals(saved[i], app.getResources().getColor(expected[i]), toolbar.getColor());
        }
    }
}
