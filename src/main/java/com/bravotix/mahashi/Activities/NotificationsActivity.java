/*
 * Lists the notifications saved in the local recipe database and acts on a tapped item according
 * to its type. An "ourApps" item opens OurAppsActivity directly. Any other item opens a confirm
 * dialog whose message and OK action come from the type: rating or update items open the store, an
 * invite item opens the store page of its package, a Facebook item opens the configured page, and
 * anything else copies the notification text. An empty database shows a placeholder instead of the
 * list.
 */
package com.bravotix.mahashi.Activities;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.NetworkChecker;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.Entities.Notification;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.adapters.NotificationAdapter;
import com.bravotix.mahashi.callback.BooleanCallback;
import com.bravotix.mahashi.database.RecipeDatabase;

import java.util.ArrayList;

public class NotificationsActivity extends ParentActivity {

    /**
     * Builds a two-button confirm dialog styled with the theme colours. The message and the OK
     * action both branch on the notification type, compared case-insensitively, and unmatched
     * types fall to the last branch of each chain.
     */
    private void showNotificationDialog(final Notification notification) {
        // The package name is captured here for the store-opening branches inside the click
        // listener.
        final String packageName = this.getPackageName();
        final Dialog dialog = new Dialog(NotificationsActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.show();
        dialog.setCancelable(true);
        TextView dialogText = dialog.findViewById(R.id.confirm_txt);
        Button okButton = dialog.findViewById(R.id.btn_yes);
        Button cancelButton = dialog.findViewById(R.id.btn_no);

        // The cast requires the button backgrounds in dialog_confirm to be GradientDrawable
        // shapes; any other drawable throws ClassCastException.
        GradientDrawable cancelBackground = (GradientDrawable) cancelButton.getBackground();
        ThemeHelper.applyStrokeColor700(prefs, cancelButton, cancelBackground);
        ThemeHelper.applyFillColorDefault(prefs, cancelButton, cancelBackground);

        GradientDrawable okBackground = (GradientDrawable) okButton.getBackground();
        ThemeHelper.applyStrokeColor700(prefs, okButton, okBackground);
        ThemeHelper.applyFillColorDefault(prefs, okButton, okBackground);

        // Matching ignores case, so "URL_RATE" also picks the first title; any type not listed
        // gets the sixth title, which pairs with the copy-text action on OK.
        if (notification.getNotificationType().equalsIgnoreCase("url_rate")) {
            dialogText.setText(getString(R.string.LBL_NOTIFICATION_TITLE_1));
        } else if (notification.getNotificationType().equalsIgnoreCase("url_update")) {
            dialogText.setText(getString(R.string.LBL_NOTIFICATION_TITLE_2));
        } else if (notification.getNotificationType().equalsIgnoreCase("url_inviteApp")) {
            dialogText.setText(getString(R.string.LBL_NOTIFICATION_TITLE_3));
        } else if (notification.getNotificationType().equalsIgnoreCase("url_fb")) {
            dialogText.setText(getString(R.string.LBL_NOTIFICATION_TITLE_4));
        } else if (notification.getNotificationType().equalsIgnoreCase("ourApps")) {
            dialogText.setText(getString(R.string.LBL_NOTIFICATION_TITLE_5));
        } else {
            dialogText.setText(getString(R.string.LBL_NOTIFICATION_TITLE_6));
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first in every branch, so it is closed before another
                // screen opens or the toast appears.
                dialog.dismiss();

                if (notification.getNotificationType().equalsIgnoreCase("url_rate")) {

                    // Opens the store app, or the store's web page on a device without one.
                    ThemeHelper.openPlayStore(NotificationsActivity.this, packageName);
                    // The showRating flag is saved only if a connection is available when the
                    // check reports back, and only when the inherited editor is set.
                    NetworkChecker.checkConnection(NotificationsActivity.this, new BooleanCallback() {
                        @Override
                        public void onResult(boolean internetAvailable) {
                            if (internetAvailable) {
                                if (editor != null) {
                                    editor.putBoolean("showRating", true).commit();
                                }
                            }
                        }
                    });
                } else if (notification.getNotificationType().equalsIgnoreCase("url_update")) {
                    ThemeHelper.openPlayStore(NotificationsActivity.this, packageName);
                } else {
                    Intent intent = null;
                    if (notification.getNotificationType().equalsIgnoreCase("url_inviteApp")) {
                        // The market scheme opens the store app on the notification's own package
                        // ID, not this app's.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + notification.getPackageId()));
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            // Without an app for the market scheme the web page opens.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/details?id=" + notification.getPackageId()));
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// set flag to start
                        // it in new
                        // window
                    } else if (notification.getNotificationType().equalsIgnoreCase("url_fb")) {
                        // The Facebook URL comes from a string resource, not from the
                        // notification.
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.facebook_url)));
                    } else {
                        // Below Honeycomb the older android.text ClipboardManager takes plain
                        // text; newer versions use the content ClipboardManager with a ClipData
                        // labelled "Copied Text".
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            clipboard.setText(notification.getNotificationText());
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Copied Text", notification
                                    .getNotificationText());
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(NotificationsActivity.this,
                                getString(R.string.succsfulyTextCopied), Toast.LENGTH_SHORT).show();

                        // Returning here skips startActivity, since intent is still null for the
                        // copy case.
                        return;
                    }
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * Reads all notifications from the database on each call and binds them to the list, or shows
     * the empty placeholder.
     */
    private void loadNotifications() {
        RecipeDatabase db = new RecipeDatabase(getApplication());

        final ArrayList<Notification> notifications = db.getNotifications();

        RelativeLayout noNotification = findViewById(R.id.no_notification);
        ListView list = findViewById(R.id.list_notifications);

        // With no notifications the list is hidden and no adapter or click listener is attached.
        if (notifications.size() == 0) {
            noNotification.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            return;
        }
        noNotification.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);

        NotificationAdapter adapter = new NotificationAdapter(this, R.layout.item_notification, notifications);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so the tapped row
                // and the notification match.
                Notification notification = notifications.get(position);
                Log.e("item_ ", notification.getNotificationType());
                if (notification.getNotificationType().equalsIgnoreCase("ourApps")) {
                    Intent intent = new Intent(NotificationsActivity.this, OurAppsActivity.class);
                    // NEW_TASK is set on this explicit in-app start just as on the invite intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
                showNotificationDialog(notification);
            }
        });

    }

    /**
     * prefs and editor are assigned before applyTheme and before anything in the dialog code reads
     * or writes them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = AppPrefs.getPrefs(this);
        editor = AppPrefs.getEditor(this);

        ThemeHelper.applyTheme(prefs, this);

        setContentView(R.layout.activity_notifications);
        setupDrawer(this, savedInstanceState);
        setupToolbar(this, getString(R.string.LBL_NOTIFICATIONS_TITLE));

        setupAds(this);

        registerReceivers(this);

        loadNotifications();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's home button acts like back; the event still passes on to the parent
            // handler afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * currentActivity is set back to this screen on each resume, because MainActivity and others
     * set it to themselves.
     */
    @Override
    protected void onResume() {

        currentActivity = this;
        super.onResume();
    }

}
