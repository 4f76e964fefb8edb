/*
 * Builds the notifications screen from rows stored in RecipeDatabase and checks how each type
 * reacts. With an empty database only the empty view shows. With five stored rows, one of each
 * type, each row is tapped in turn. The checks cover the confirm dialog text, the store link or
 * screen started, the copied text and its toast, and the rating flag. choose clicks a row and then
 * runs what the click posted, so the dialog exists when it is read.
 */
package com.bravotix.mahashi.Activities;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Entities.Notification;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.database.RecipeDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notifications list and the dialog each type opens. */
public class NotificationsTest extends AppTest {

    private NotificationsActivity open() {
        return Robolectric.buildActivity(NotificationsActivity.class).setup().get();
    }

    private static void choose(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutNotificationsTheEmptyViewShows() {
        NotificationsActivity screen = open();
        assertEquals("الإشعارات", screen.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_notification).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.list_notifications).getVisibility());
    }

    @Test
    public void eachTypeOpensItsDialogAndActionWithoutAStoreApp() {
        // With no store app, market links resolve to nothing, so the actions open the https store
        // pages the assertions expect.
        withoutAStoreApp();
        RecipeDatabase db = new RecipeDatabase(app);
        // Stored oldest first by time of day; the list shows the newest first. Position 0 is then
        // url_update, 1 url_inviteApp, 2 ourApps, 3 txt and 4 url_rate, the order the taps below
        // follow.
        db.insertNotification(new Notification("قيم التطبيق", "url_rate", "01/01/2026 08:00:00"));
        db.insertNotification(new Notification("انسخ هذا النص", "txt", "01/01/2026 09:00:00"));
        db.insertNotification(new Notification("شاهد تطبيقاتنا", "ourApps", "01/01/2026 10:00:00"));
        // Only this row carries a package, and its link points at that package instead of this
        // app.
        db.insertNotification(new Notification("نقترح عليك", "url_inviteApp", "com.example.sweets", "01/01/2026 11:00:00"));
        db.insertNotification(new Notification("تحديث جديد", "url_update", "01/01/2026 12:00:00"));
        NotificationsActivity screen = open();
        ListView list = screen.findViewById(R.id.list_notifications);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("تحديث جديد", ((TextView) list.getChildAt(0).findViewById(R.id.msg_txt)).getText().toString());
        assertEquals("01/01/2026 12:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.msg_date)).getText().toString());

        choose(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("هل تريد تحديث التطبيق؟", ((TextView) dialog.findViewById(R.id.confirm_txt)).getText().toString());
        tap(dialog.findViewById(R.id.btn_yes));
        // The update link names this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.bravotix.mahashi", shadowOf(screen).getNextStartedActivity().getDataString());

        choose(list, 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertEquals("https://play.google.com/details?id=com.example.sweets", shadowOf(screen).getNextStartedActivity().getDataString());

        choose(list, 2);
        // ourApps opens its screen directly, with no confirm dialog.
        assertEquals(OurAppsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        choose(list, 3);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("هل تريد نسخ نص الإشعار؟", ((TextView) dialog.findViewById(R.id.confirm_txt)).getText().toString());
        // The no button only closes the dialog and copies nothing; the row is then chosen again so
        // yes can be tried on a new dialog.
        tap(dialog.findViewById(R.id.btn_no));
        assertEquals(false, dialog.isShowing());
        choose(list, 3);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("انسخ هذا النص", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("تم نسخ النص", ShadowToast.getTextOfLatestToast());

        // Rating leads to this app's store page and stores showRating as true.
        choose(list, 4);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes));
        assertEquals("https://play.google.com/store/apps/details?id=com.bravotix.mahashi", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(AppPrefs.getPrefs(app).getBoolean("showRating", false));
    }
}
