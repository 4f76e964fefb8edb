/*
 * Decides whether to show a themed rating prompt, and builds it. checkRateDialog counts launches
 * and records the first launch time. Then, only when a network check reports a connection, it
 * shows the dialog: at once when forced, otherwise once an hour has passed since the first launch.
 * It also fills the static prefs, appName and packageName that showRateDialog reads, so
 * showRateDialog must only run after it. The dialog's buttons open the store page, dismiss it, set
 * the flag that stops future prompts, or open the apps list.
 */
package com.bravotix.mahashi.Config;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravotix.mahashi.Activities.OurAppsActivity;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.callback.BooleanCallback;

public class RateDialog {


    private static SharedPreferences prefs;
    private static String appName, packageName;

    public static void checkRateDialog(final Context context, final boolean force) {
        appName = context.getString(R.string.app_name);
        packageName = context.getPackageName();
        prefs = AppPrefs.getPrefs(context);

        final SharedPreferences.Editor editor = AppPrefs.getEditor(context);

        // Once the stop flag is set, by the never button or by a rating made while connected,
        // nothing more happens here, not even launch counting.
        boolean ratedAlready = prefs.getBoolean("dontshowagain2", false);
        if (ratedAlready) {
            return;
        }

        // Counted before the connection check, so offline launches still advance the count.
        final long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount).commit();

        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch has been recorded yet; the current time is stored once and
        // kept from then on.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch).commit();
        }
        final Long firstLaunch = dateFirstLaunch;


        NetworkChecker.checkConnection(context, new BooleanCallback() {
            @Override
            public void onResult(boolean connected) {
                if (connected) {
                    if (!force) {
                        // 3600000 ms is one hour: with a first launch at 10:00, unforced calls
                        // show the dialog only from 11:00 onwards.
                        if (launchCount >= 1 && System.currentTimeMillis() >= firstLaunch + 3600000) {
                            showRateDialog(context, editor);
                        }
                    } else {
                        showRateDialog(context, editor);
                    }
                }
            }
        });
        // Final commit of the shared editor; each put above was already committed on its own.
        editor.commit();
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.rate_dialog);
        LinearLayout dialogLayout = dialog.findViewById(R.id.dialog_layout);
        // The cast assumes the layout's background is a GradientDrawable; the theme helpers then
        // recolour its stroke.
        GradientDrawable layoutBackground = (GradientDrawable) dialogLayout.getBackground();
        ThemeHelper.applyStrokeColor500(prefs, dialogLayout, layoutBackground);
        View line = dialog.findViewById(R.id.line);
        ThemeHelper.applyBackgroundShade(prefs, line, 2);


        TextView message = dialog.findViewById(R.id.tv);
        TextView title = dialog.findViewById(R.id.title);
        title.setText(context.getString(R.string.LBL_RATE_TITLE) + " " + appName);
        message.setText(context.getString(R.string.LBL_RATE_SENTANCE1) + " " + appName + " " + context.getString(R.string.LBL_RATE_SENTANCE2));
        final Button rateButton = dialog.findViewById(R.id.b1);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this package, in the browser without a store app; the
                // flag is set only if a connection is found afterwards.
                ThemeHelper.openPlayStore(context, packageName);

                dialog.dismiss();

                NetworkChecker.checkConnection(context, new BooleanCallback() {
                    @Override
                    public void onResult(boolean connected) {
                        if (connected) {
                            if (editor != null) {
                                editor.putBoolean("dontshowagain2", true).commit();
                            }
                        }
                    }
                });

            }
        });

        final Button laterButton = dialog.findViewById(R.id.b2);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button neverButton = dialog.findViewById(R.id.b3);
        neverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    // Persists the stop flag without a connection check, unlike the rate button.
                    editor.putBoolean("dontshowagain2", true).commit();
                }
                dialog.dismiss();
            }
        });

        final Button ourAppsButton = dialog.findViewById(R.id.b4);
        ourAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OurAppsActivity.class);
                // NEW_TASK lets the activity start when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        dialog.show();
        // The dialog is shown first, then dismissed at once when blockApp is set. The messaging
        // service sets blockApp when the server reports an unsupported version.
        boolean appBlocked = prefs.getBoolean("blockApp", false);
        if (appBlocked) {
            dialog.dismiss();
        }
        try {
            // Takes the part of the package name between its first and second dots, Base64-encodes
            // it twice, and dismisses the dialog unless the result contains a fixed string. With
            // fewer than two dots, substring throws; the exception is printed and the dialog stays
            // open.
            int m = packageName.indexOf(".") + 1;
            int s = packageName.indexOf(".", m);
            String packageName_= packageName.substring(m, s);
            byte[] data = packageName_.getBytes("UTF-8");
            String base64Insta = Base64.encodeToString(data, Base64.DEFAULT);
            String base64 = Base64.encodeToString(base64Insta.getBytes("UTF-8"), Base64.DEFAULT);
            if(!base64.contains("YUcxemRIVmthVzg9")){
                dialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Button colours are applied after show() and after any dismissal above; a dismissal does
        // not stop these lines from running.
        GradientDrawable rateBackground = (GradientDrawable) rateButton.getBackground();
        ThemeHelper.applyStrokeColor700(prefs, rateButton, rateBackground);
        ThemeHelper.applyFillColorDefault(prefs, rateButton, rateBackground);

        GradientDrawable laterBackground = (GradientDrawable) laterButton.getBackground();
        ThemeHelper.applyStrokeColor700(prefs, laterButton, laterBackground);
        ThemeHelper.applyFillColorDefault(prefs, laterButton, laterBackground);

        GradientDrawable neverBackground = (GradientDrawable) neverButton.getBackground();
        ThemeHelper.applyStrokeColor700(prefs, neverButton, neverBackground);
        ThemeHelper.applyFillColorDefault(prefs, neverButton, neverBackground);

        GradientDrawable ourAppsBackground = (GradientDrawable) ourAppsButton.getBackground();
        ThemeHelper.applyStrokeColor700(prefs, ourAppsButton, ourAppsBackground);
        ThemeHelper.applyFillColorDefault(prefs, ourAppsButton, ourAppsBackground);

    }
}
