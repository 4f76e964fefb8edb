/*
 * Shows a three-column grid of other apps that it loads from a remote list, and opens the chosen
 * app's store page when a cell is tapped. onCreate prepares the theme, layout and shared activity
 * parts, then setupViews sizes the grid, attaches the adapter and calls loadApps. loadApps checks
 * the connection, fetches and parses the list into otherApps, and switches between the loader, the
 * grid and the retry view. The retry button runs setupViews again, so every attempt starts from an
 * empty list and a new adapter.
 */
package com.bravotix.mahashi.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.NetworkChecker;
import com.bravotix.mahashi.Config.ScreenInfo;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.Entities.OtherApp;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.adapters.OtherAppsAdapter;
import com.bravotix.mahashi.callback.BooleanCallback;
import com.bravotix.mahashi.callback.TextResponseListener;
import com.bravotix.mahashi.network.UserApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OurAppsActivity extends ParentActivity {

    private ProgressBar pbProgress;
    private RelativeLayout rlImage;
    private RelativeLayout rlTryAgain;
    private GridView appList;

    /**
     * Filled by loadApps, displayed by the adapter and read by the item click handler by position,
     * so all three must use this same list instance.
     */
    private ArrayList<OtherApp> otherApps;
    private OtherAppsAdapter adapter;

    private int columnWidth;
    /**
     * Spacing in dp. setupViews converts it to pixels for the grid's padding and gaps and for the
     * column width.
     */
    private int spacing = 3;

    /**
     * Builds a fresh list and adapter on each call, including calls from the retry button, so an
     * earlier attempt's rows never carry over.
     */
    private void setupViews() {
        pbProgress = findViewById(R.id.pbLoader);
        pbProgress.setVisibility(View.VISIBLE);

        Button retryBtn = findViewById(R.id.tryagain);
        // The cast requires the button background to be a GradientDrawable, or a
        // ClassCastException is thrown.
        GradientDrawable shape = (GradientDrawable) retryBtn.getBackground();
        ThemeHelper.applyStrokeColor700(prefs, retryBtn, shape);
        ThemeHelper.applyFillColorDefault(prefs, retryBtn, shape);

        rlImage = findViewById(R.id.imageLayout);
        rlTryAgain = findViewById(R.id.tryagainLayout);
        // A retry re-runs the whole setup, which resets the views and calls loadApps again.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupViews();
            }
        });

        otherApps = new ArrayList<>();

        ScreenInfo screenInfo = new ScreenInfo(this);

        appList = findViewById(R.id.ourAppList);

        Resources r = getResources();
        // Converts dp to pixels using the display density. For example, 3 dp at density 2 gives
        // 6.0.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, r.getDisplayMetrics());
        int totalWidth = screenInfo.getWidth();
        float desiredWidth = totalWidth - (4 * px);
        // Three columns share the screen width minus four gaps of spacing dp (the side padding
        // and the two spacings). For example, a 1080 px wide screen at density 3 gives px = 9,
        // desiredWidth = 1080 - 36 = 1044 and columnWidth = 348.
        columnWidth = (int) (desiredWidth / 3);

        appList.setNumColumns(3);
        appList.setColumnWidth(columnWidth);
        // NO_STRETCH keeps every cell at exactly columnWidth, which is also the width the adapter
        // is given, so the cell size and the adapter's sizing agree.
        appList.setStretchMode(GridView.NO_STRETCH);
        appList.setPadding((int) px, (int) px, (int) px, (int) px);
        appList.setHorizontalSpacing((int) px);
        appList.setVerticalSpacing((int) px);

        // The adapter receives the same list instance that loadApps fills, so adding to otherApps
        // and then calling notifyDataSetChanged updates the grid.
        adapter = new OtherAppsAdapter(this, otherApps, columnWidth);
        appList.setAdapter(adapter);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                if (interstitialAd.isLoaded()) interstitialAd.show();
                try {
                    // pos indexes otherApps directly because the adapter shows that list in order.
                    // The market scheme opens the store app when one is installed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + otherApps.get(pos).getPackageId()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException exception) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + otherApps.get(pos).getPackageId()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // Starting state: the loader is visible, and the grid stays hidden until data arrives.
        pbProgress.setVisibility(View.VISIBLE);
        appList.setVisibility(View.GONE);
        rlImage.setVisibility(View.VISIBLE);
        rlTryAgain.setVisibility(View.GONE);

        loadApps();
    }

    /**
     * Runs asynchronously. It requests the app list only after the connection check reports true,
     * and both callbacks update the views.
     */
    private void loadApps() {
        NetworkChecker.checkConnection(getApplicationContext(), new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    UserApi.fetchSelectedApps(getApplicationContext(), new TextResponseListener() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                // Expects an array whose first object carries the data. An empty
                                // array makes getJSONObject(0) throw, which is caught below.
                                JSONArray arr = new JSONArray(result);
                                JSONObject obj = arr.getJSONObject(0);
                                // A false state shows the retry view without adding any apps.
                                if (obj.getBoolean("state")) {
                                    // The three arrays are appended in the order isNew_arr,
                                    // group_array, other_app, and that order becomes the grid
                                    // order.
                                    JSONArray isNew = obj.getJSONArray("isNew_arr");
                                    for (int i = 0; i < isNew.length(); i++) {
                                        JSONObject app = isNew.getJSONObject(i);
                                        String name = app.getString("AppName");
                                        String imageUrl = app.getString("imageUrl");
                                        // The key is read exactly as spelled. A missing key throws
                                        // a JSONException.
                                        String packageId = app.getString("packeg_id");

                                        OtherApp otherApp = new OtherApp(imageUrl, name, packageId);
                                        otherApps.add(otherApp);
                                    }

                                    JSONArray group = obj.getJSONArray("group_array");
                                    for (int i = 0; i < group.length(); i++) {
                                        JSONObject app = group.getJSONObject(i);
                                        String name = app.getString("AppName");
                                        String imageUrl = app.getString("imageUrl");
                                        String packageId = app.getString("packeg_id");

                                        OtherApp otherApp = new OtherApp(imageUrl, name, packageId);
                                        otherApps.add(otherApp);
                                    }

                                    JSONArray other = obj.getJSONArray("other_app");
                                    for (int i = 0; i < other.length(); i++) {
                                        JSONObject app = other.getJSONObject(i);
                                        String name = app.getString("AppName");
                                        String imageUrl = app.getString("imageUrl");
                                        String packageId = app.getString("packeg_id");

                                        OtherApp otherApp = new OtherApp(imageUrl, name, packageId);
                                        otherApps.add(otherApp);
                                    }

                                    // The adapter is notified once, after all three arrays are
                                    // appended, and only then is the grid shown.
                                    adapter.notifyDataSetChanged();
                                    pbProgress.setVisibility(View.GONE);
                                    appList.setVisibility(View.VISIBLE);
                                    rlImage.setVisibility(View.VISIBLE);
                                    rlTryAgain.setVisibility(View.GONE);
                                } else {
                                    rlImage.setVisibility(View.GONE);
                                    rlTryAgain.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                // Reached on malformed text or on any missing key or array. It
                                // shows a toast and the retry view.
                                e.printStackTrace();
                                Toast.makeText(OurAppsActivity.this, getString(R.string.LBL_ERROR_LOADING_DATA), Toast.LENGTH_LONG).show();

                                rlImage.setVisibility(View.GONE);
                                rlTryAgain.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            // A failed request only logs the message and offers a retry.
                            VolleyLog.e("Error", "Error: " + result);

                            rlImage.setVisibility(View.GONE);
                            rlTryAgain.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // With no connection the retry view shows, as for a failed request.
                    Log.e("login_noInternet", "noInternet");
                    rlImage.setVisibility(View.GONE);
                    rlTryAgain.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prefs must be set before applyTheme and before setupViews, because the ThemeHelper calls
        // in both read it.
        prefs = AppPrefs.getPrefs(this);
        editor = AppPrefs.getEditor(this);
        // The theme is applied before setContentView, so it takes effect before the layout is
        // inflated.
        ThemeHelper.applyTheme(prefs, this);
        setContentView(R.layout.activity_our_apps);

        setupDrawer(this, savedInstanceState);
        setupToolbar(this, getString(R.string.LBL_OUR_APPS_TITLE));
        setupViews(this);
        setupAds(this);

        // This no-argument overload runs after setContentView because it looks up views from
        // activity_our_apps.
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button acts like the back key.
        if (id == android.R.id.home) {
            // Back to previous activity
            onBackPressed();
        }
        // The item is still passed to the parent for handling, even after the back press.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Records this activity in the parent's currentActivity field before the superclass resume
        // runs.
        currentActivity = this;
        super.onResume();
    }
}
