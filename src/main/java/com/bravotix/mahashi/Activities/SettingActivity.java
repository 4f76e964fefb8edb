/*
 * Settings screen for the notification flag and the app colour; it also shows the app version and
 * offers a rate button. The chosen colour lives in selectedColor and selectedColorInt. Those
 * fields are seeded in onCreate, replaced by stored prefs in setupColorPicker and updated by the
 * colour dialog. They are written to prefs only when Save is pressed, and Save then relaunches the
 * package's launch activity. onCreate sets prefs and editor before any setup method runs, because
 * each setup method reads or writes them.
 */
package com.bravotix.mahashi.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.Entities.ColorOption;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.adapters.ColorListAdapter;

import java.util.ArrayList;

public class SettingActivity extends ParentActivity {
    /**
     * Colour identifier saved under "AppColor". It starts as a colour name string from onCreate
     * and is replaced by the stored value or by a picked option's id.
     */
    String selectedColor;
    /**
     * Colour resource id saved as "VALUE_APP_COLOR_INT". It stays 0 until a stored value or a pick
     * sets it.
     */
    int selectedColorInt;
    TextView colorNameView;

    private void setupSaveButton() {
        final CheckBox enableNotification = findViewById(R.id.btn_enable_notificaiton);
        // Defaults to checked when the key is missing, matching the true that onCreate writes on
        // first run.
        enableNotification.setChecked(prefs.getBoolean("enable_notificaiton", true));
        Button saveButton = findViewById(R.id.btn_changeSetting);
        // The cast requires the button background to be a shape drawable. Its stroke and fill come
        // from the stored theme.
        GradientDrawable bg = (GradientDrawable) saveButton.getBackground();
        ThemeHelper.applyStrokeColor700(prefs, saveButton, bg);
        ThemeHelper.applyFillColorDefault(prefs, saveButton, bg);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // commit writes synchronously on the UI thread, so all three values are stored
                // before the relaunch below reads them.
                editor.putBoolean("enable_notificaiton", enableNotification.isChecked()).commit();
                // Without a pick in this session a stored colour and its resource are saved again.
                editor.putString("AppColor", selectedColor).commit();
                editor.putInt("VALUE_APP_COLOR_INT", selectedColorInt).commit();
                // Restarts through the package's launch intent. With FLAG_ACTIVITY_CLEAR_TOP, if
                // that activity is already in the task, the activities above it are finished.
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    private void showVersion() {
        TextView version = findViewById(R.id.txt_version);
        // If the package lookup fails, versionName stays empty, so the label still shows, just
        // without a number.
        String versionName = "";
        try {
            versionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Joins LBL_SETTINGS_1, the app name and LBL_SETTINGS_2 with spaces, then appends the
        // version directly after LBL_SETTINGS_2 with no space.
        version.setText(getString(R.string.LBL_SETTINGS_1) + " " + getString(R.string.app_name) + " " + getString(R.string.LBL_SETTINGS_2) + versionName);
    }

    private void setupRateButton() {
        CardView btnRate = findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the colour panel, this tap goes on to the rating flow after showing the
                // ad, so both happen on one tap.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                rateApp();
            }
        });
    }

    private void setupColorPicker() {
        // Setup color choice
        colorNameView = findViewById(R.id.textView);
        // Stored values replace the defaults only when a colour was saved before. Otherwise
        // colorNameView keeps its layout text and selectedColorInt stays 0.
        if (prefs.contains("AppColor")) {
            selectedColor = prefs.getString("AppColor", "");
            selectedColorInt = prefs.getInt("VALUE_APP_COLOR_INT", 0);
            colorNameView.setText(selectedColor);
        }
        final LinearLayout colorPanel = findViewById(R.id.btn_colors_list);
        colorPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded interstitial takes this tap instead of opening the dialog.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                showColorDialog();
            }
        });
    }


    /**
     * Builds the fifteen options afresh on each opening. Each option pairs a string id, a display
     * name and a colour resource, and the item click relies on list position matching this order.
     */
    private void showColorDialog() {
        final ArrayList<ColorOption> colorOptions = new ArrayList<>();
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_1), getString(R.string.LBL_COLOR_NAME_1), R.color.colorPrimary));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_2), getString(R.string.LBL_COLOR_NAME_2), R.color.md_Blue_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_3), getString(R.string.LBL_COLOR_NAME_3), R.color.md_BlueGrey_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_4), getString(R.string.LBL_COLOR_NAME_4), R.color.md_Brown_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_5), getString(R.string.LBL_COLOR_NAME_5), R.color.md_Green_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_6), getString(R.string.LBL_COLOR_NAME_6), R.color.md_Grey_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_7), getString(R.string.LBL_COLOR_NAME_7), R.color.md_LightBlue_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_8), getString(R.string.LBL_COLOR_NAME_8), R.color.md_Lime_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_9), getString(R.string.LBL_COLOR_NAME_9), R.color.md_Orange_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_10), getString(R.string.LBL_COLOR_NAME_10), R.color.md_Pink_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_11), getString(R.string.LBL_COLOR_NAME_11), R.color.md_Purple_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_12), getString(R.string.LBL_COLOR_NAME_12), R.color.md_Red_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_13), getString(R.string.LBL_COLOR_NAME_13), R.color.md_Teal_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_14), getString(R.string.LBL_COLOR_NAME_14), R.color.md_Yellow_500));
        colorOptions.add(new ColorOption(getString(R.string.LBL_COLOR_ID_15), getString(R.string.LBL_COLOR_NAME_15), R.color.md_Amber_500));
        ColorListAdapter adapter = new ColorListAdapter(this, R.layout.color_list_item, colorOptions);

        final Dialog colorListDialog = new Dialog(this);
        colorListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorListDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        colorListDialog.setContentView(R.layout.dialog_color_list);
        colorListDialog.show();
        colorListDialog.setCancelable(true);
        LinearLayout dialogLayout = colorListDialog.findViewById(R.id.dialog_layout);
        // Like the save button, the dialog layout's background must be a shape drawable for this
        // cast. Its stroke follows the stored colour.
        GradientDrawable bg = (GradientDrawable) dialogLayout.getBackground();
        ThemeHelper.applyStrokeColor500(prefs, dialogLayout, bg);
        ListView colorList= colorListDialog.findViewById(R.id.colors_list);
        colorList.setAdapter(adapter);

        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A loaded interstitial takes the click and leaves the dialog open, so the user
                // picks again after the ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }
                // A pick only updates the fields and the label. Nothing is stored until Save is
                // pressed.
                colorListDialog.dismiss();
                String colorName = colorOptions.get(position).getName();
                selectedColor = colorOptions.get(position).getId();
                selectedColorInt = colorOptions.get(position).getColorRes();
                colorNameView.setText(colorName);
            }
        });
        colorListDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPrefs.getPrefs(this);
        editor = AppPrefs.getEditor(this);
        ThemeHelper.applyTheme(prefs, this);
        setContentView(R.layout.activity_setting);
        // Writes the default only when the key is missing, so a choice saved earlier survives.
        if (!prefs.contains("enable_notificaiton")) {
            editor.putBoolean("enable_notificaiton", true).commit();
        }
        selectedColor = getString(R.string.LBL_COLOR_NAME_1);
        setupDrawer(this, savedInstanceState);
        setupToolbar(this, getString(R.string.LBL_SETTINGS_TITLE));
        setupViews(this);
        setupAds(this);
        setupSaveButton();
        setupColorPicker();
        setupRateButton();
        showVersion();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        currentActivity = this;
        super.onResume();
    }
}
