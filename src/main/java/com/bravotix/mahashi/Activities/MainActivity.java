/*
 * Shows the recipe list as the app's home screen and runs background checks with the server.
 * onCreate first loads the shared preferences, then sets up ads and consent, the drawer, toolbar,
 * receivers and recycler. It starts an FCM token loop if no token is stored, runs a version check
 * when launched from the splash screen after an earlier successful check, and handles a stored
 * stolen flag. The token loop reposts itself on one shared handler every 25 seconds until a
 * registration attempt or a lost connection stops it. Results are written through the parent's
 * prefs and editor, and ThemeHelper's static counter and adInterval carry click counts and the ad
 * interval between code paths.
 */
package com.bravotix.mahashi.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.NetworkChecker;
import com.bravotix.mahashi.Config.RateDialog;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.adapters.RecipeAdapter;
import com.bravotix.mahashi.callback.BooleanCallback;
import com.bravotix.mahashi.callback.IntCallback;
import com.bravotix.mahashi.callback.TextResponseListener;
import com.bravotix.mahashi.network.UserApi;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ParentActivity {

    /**
     * Both the reposting runnable and stopTokenUpdates use this one handler, so removeCallbacks
     * finds the pending post only because it is the same instance.
     */
    private final Handler handler = new Handler();
    /**
     * Polls every 25 seconds and schedules a token registration when the user data it needs is
     * present.
     */
    private final Runnable checkTokenRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposting before the connection check keeps the 25-second cycle going whatever the
            // check returns; only stopTokenUpdates ends it, by removing this pending post.
            handler.postDelayed(checkTokenRunnable, 25 * 1_000L);
            NetworkChecker.checkConnection(MainActivity.this, new BooleanCallback() {
                @Override
                public void onResult(boolean internetAvailable) {
                    if (internetAvailable) {
                        // Concatenating with "" turns a null token into the string "null", which
                        // the next condition rejects instead of throwing.
                        String token = "" + FirebaseInstanceId.getInstance().getToken();
                        // Registration needs a stored user token and server domain as well as a
                        // real FCM token.
                        if (prefs.contains("user_token") && !token.equals("null") && prefs.contains("domain")) {
                            // The 10-second delay re-reads fcm_token when it fires, so a
                            // registration that succeeded in the meantime is not sent again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!prefs.contains("fcm_token")) {
                                        registerFcmToken(token);
                                    }
                                }
                            }, 10 * 1_000L);
                        }
                    } else {
                        // Going offline ends the loop for good in this instance; it restarts only
                        // through startTokenUpdatesIfMissing in a later onCreate.
                        stopTokenUpdates();
                    }
                }
            });
        }
    };
    /**
     * Kept as a field so the form's load listener can call show on the same instance once loading
     * ends.
     */
    ConsentForm consentForm;

    /**
     * Asks the server for version status and remote ad settings. On state true it stores the ad
     * settings and block flag, broadcasts versionNotSupported for any status other than 1, and
     * records the check time. On state false it only stores and broadcasts a stolen flag if the
     * reply has one. A JSONException stops at the first missing key, so values committed before
     * that point stay saved.
     */
    private void checkAppVersion(final Context context) {
        NetworkChecker.checkConnection(context, new BooleanCallback() {
            @Override
            public void onResult(boolean internetAvailable) {
                if (internetAvailable) {

                    UserApi.checkAppVersion(context, new TextResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject r = new JSONObject(response);
                                // getBoolean throws when "state" is missing or not a boolean,
                                // which sends the reply to the catch and writes nothing.
                                boolean state = r.getBoolean("state");
                                ThemeHelper.logError("check_object", r.toString());
                                if (state) {
                                    int versionStatus = r.getInt("version_status");
                                    JSONObject remoteConfig = r.getJSONObject("remoteConfig");
                                    int isBannerEnabled = remoteConfig.getInt("isBannerEnabled");
                                    int isFullScreenEnabled = remoteConfig.getInt("isFullScreenEnabled");
                                    // Also sets ThemeHelper.adInterval, which the recipe click
                                    // handler uses as the interstitial interval; 0 shows none.
                                    int actionsDisplayAds = ThemeHelper.adInterval = remoteConfig.getInt("ActionsDisplayAds");

                                    editor.putInt("mahashi_ActionsDisplayAds", actionsDisplayAds).commit();
                                    editor.putInt("mahashi_isBannerEnabled", isBannerEnabled).commit();
                                    editor.putInt("mahashi_isFullScreenEnabled", isFullScreenEnabled).commit();

                                    // onCreate calls checkVersionIfStale only once this flag
                                    // exists.
                                    editor.putBoolean("IS_CHECKED_BEFOR", true).commit();

                                    // Status 1 clears the block; any other value, such as 0 or 2,
                                    // sets blockApp and notifies receivers through the broadcast.
                                    if (versionStatus == 1) {
                                        editor.putBoolean("blockApp", false).commit();
                                    } else {
                                        editor.putBoolean("blockApp", true).commit();
                                        Intent intent = new Intent();
                                        intent.setAction("com.bravotix.mahashi.versionNotSupported");
                                        getApplicationContext().sendBroadcast(intent);
                                    }
                                    // The time is saved only after a successful reply, so a failed
                                    // or rejected check is retried on the next launch from the
                                    // splash screen.
                                    AppPrefs.getEditor(context).putLong("last_check_date", System.currentTimeMillis()).commit();
                                } else {
                                    // The stolen key is read only when state is false; without it
                                    // the stored flag stays as it was.
                                    if (r.has("stolen")) {
                                        boolean stolen = r.getBoolean("stolen");
                                        editor.putBoolean("ACTION_IS_STOLEN", stolen).commit();
                                        if (stolen) {
                                            Intent intent = new Intent();
                                            intent.setAction("com.bravotix.mahashi.stolen");
                                            getApplicationContext().sendBroadcast(intent);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            ThemeHelper.logError("login_error", error);
                        }
                    });

                } else {
                    ThemeHelper.logError("login_noInternet", "noInternet");
                }
            }
        });
    }

    /**
     * Sends the token to the server and saves it as fcm_token only when the reply's state is true.
     * Every outcome stops the polling loop: rejection, a parse error, a failed request or no
     * connection. A token that did not register is therefore tried again only after a later
     * onCreate restarts the loop.
     */
    private void registerFcmToken(final String token) {
        NetworkChecker.checkConnection(getApplicationContext(), new BooleanCallback() {
            @Override
            public void onResult(boolean internetAvailable) {
                if (internetAvailable) {
                    UserApi.updateFcmToken(MainActivity.this.getApplicationContext(), token, new TextResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject r = new JSONObject(response);
                                boolean state = r.getBoolean("state");
                                if (state) {
                                    editor.putString("fcm_token", token).commit();
                                }
                                stopTokenUpdates();
                            } catch (Exception e) {
                                editor.remove("fcm_token");
                                stopTokenUpdates();
                                ThemeHelper.logError("login_Exception", e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            stopTokenUpdates();
                            ThemeHelper.logError("login_error", error);
                        }
                    });
                } else {
                    stopTokenUpdates();
                    ThemeHelper.logError("login_noInternet", "noInternet");
                }
            }
        });
    }

    /**
     * The adapter shares ThemeHelper's static recipe list, and click positions index into that
     * same list.
     */
    private void setupRecyclerView() {

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final RecipeAdapter recipeAdapter = new RecipeAdapter(this, ThemeHelper.recipes);
        recyclerView.setAdapter(recipeAdapter);

        //Click On Recipe
        recipeAdapter.setListener(new IntCallback() {
            @Override
            public void onValue(final int position) {
                // While the drawer is open, a tap on a recipe only closes the drawer; it neither
                // counts as a click nor opens the recipe.
                if (MainActivity.this.drawer.isDrawerOpen()) {
                    MainActivity.this.drawer.closeDrawer();
                } else {
                    // The counter is static, so it keeps counting across activity instances for
                    // the life of the process.
                    ThemeHelper.counter++;

                    // The recipe screen starts 500 ms later, after the interstitial check below
                    // has already run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, DisplayRecipeActivity.class);
                            // The position is read when the delayed task runs, so the shared list
                            // must still hold that index then.
                            intent.putExtra("meal_info", ThemeHelper.recipes.get(position));
                            MainActivity.this.startActivity(intent);
                        }
                    }, 500);


                    // With adInterval 3, clicks 3, 6, 9 show an interstitial, and with 0 none; the
                    // counter check is redundant after the increment but harmless.
                    if (ThemeHelper.adInterval != 0 && ThemeHelper.counter % ThemeHelper.adInterval == 0 && ThemeHelper.counter != 0) {
                        showInterstitialAd(MainActivity.this);
                    }
                }

            }
        });
    }

    /**
     * The rating dialog is forced when the launch intent's action extra is "showRating"; a missing
     * extra becomes "null" and compares false without a null check.
     */
    private void showRatingIfRequested() {
        RateDialog.checkRateDialog(this, ("" + getIntent().getStringExtra("action")).equals("showRating"));
    }

    /**
     * Runs only for launches that carry FromSplash set to true; other launches never re-check the
     * version here.
     */
    private void checkVersionIfStale() {
        if (getIntent().getBooleanExtra("FromSplash", false)) {
            // The default 0 makes a date that was never saved always count as stale.
            final long lastCheckDate = prefs.getLong("last_check_date", 0);
            NetworkChecker.checkConnection(MainActivity.this, new BooleanCallback() {
                @Override
                public void onResult(boolean internetAvailable) {
                    if (internetAvailable) {
                        ThemeHelper.logError("setupCheckVersion", "Main : " + System.currentTimeMillis() + "  : " + lastCheckDate + "86400000");
                        // re-check at most every three hours
                        if (System.currentTimeMillis() >= lastCheckDate + 10800000L) {
                            // With last_check_date at 1,000,000 ms, the check is due once the
                            // clock reads 11,800,000 ms. It then runs 15 seconds later, and only
                            // if a server domain is stored.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (prefs.contains("domain")) {
                                        checkAppVersion(MainActivity.this);
                                    }
                                }
                            }, 15 * 1_000L);
                            ThemeHelper.logError("checkVersion1", "checkVersion1");
                        } else {
                            // The skipped-check path is taken both when the last check is recent
                            // and when there is no connection.
                            onVersionCheckSkipped();
                        }
                    } else {
                        onVersionCheckSkipped();
                    }
                }
            });
        }
    }

    /**
     * Removes only pending posts of checkTokenRunnable on the shared handler; a registration
     * already scheduled on its own Handler still runs.
     */
    private void stopTokenUpdates() {
        ThemeHelper.logError("Stop Update FCM", "Stop");
        handler.removeCallbacks(checkTokenRunnable);
    }

    /**
     * The first pass runs at once on the calling thread, and that pass posts the 25-second
     * repeats.
     */
    private void startTokenUpdatesIfMissing() {
        if (!prefs.contains("fcm_token")) {
            checkTokenRunnable.run();
        }
    }

    /**
     * Looks up the user's ad consent state for the app's publisher ID and shows the consent form
     * only when consent is needed.
     */
    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.addTestDevice("YOUR_TEST_DEVICE_ID");
        String[] publisherIds = {getString(R.string.PUBLISHER_ID)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
                // Users in the EEA or at an unknown location whose consent is not yet known are
                // asked with the form; everyone else is not prompted here.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        AdRequest request = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();
                        showConsentForm();
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
    }

    /**
     * The privacy URL comes from the stored domain. With no domain stored, "error" has no
     * protocol, so URL construction throws and privacyUrl stays null.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(prefs.getString("domain", "error") + "/privacyPolicies/mahashi_privacy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers personalized, non-personalized and ad-free choices, and its listener
        // shows it once loading finishes.
        consentForm = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown as soon as it loads; the field is assigned by build()
                        // before load() is called below.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // load works asynchronously; the form appears only when onConsentFormLoaded runs.
        consentForm.load();
    }

    /**
     * prefs and editor must be set before applyTheme and every later step that reads or writes
     * preferences. The layout must be set before setupRecyclerView looks up its view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = AppPrefs.getPrefs(this);
        editor = AppPrefs.getEditor(this);

        ThemeHelper.applyTheme(prefs, this);

        setContentView(R.layout.activity_main_recipes);
        currentActivity = this;

        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));
        requestConsentInfo();
        setupDrawer(this, savedInstanceState);
        setupToolbar(this, getString(R.string.LBL_HOME_TITLE));
        setupAds(this);

        registerReceivers(this);
        setupRecyclerView();
        showRatingIfRequested();
        startTokenUpdatesIfMissing();


        // The stale-version check runs only after one earlier successful check has stored this
        // flag.
        if (prefs.contains("IS_CHECKED_BEFOR")) {
            checkVersionIfStale();
        }
        // The stolen state comes from preferences, so it is handled on every launch until a later
        // server reply stores false.
        if (prefs.getBoolean("ACTION_IS_STOLEN", false)) {
            handleStolenApp();
        }

    }

    /**
     * Stopping the loop here keeps the handler from reposting the runnable, which holds this
     * activity, after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        stopTokenUpdates();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event opens the dialog; held-key repeats are consumed, and
        // every other key goes on to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // A new exit dialog is built on each first back press.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("هل تريد إغلاق التطبيق ؟");
            builder.setCancelable(true);
            builder.setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // "Yes" sends the user to the home screen and then finishes this activity.
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                    finish();
                }
            });
            // The neutral button opens the app rating flow instead of exiting.
            builder.setNeutralButton("تقييم التطبيق", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    rateApp();
                }
            });
            builder.setNegativeButton("لا", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.cancel();
                }
            });
            AlertDialog exitDialog = builder.create();
            exitDialog.setTitle(getResources().getString(R.string.app_name));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                exitDialog.setIcon(R.drawable.logo);
            }
            exitDialog.show();
        }
        // Every back key-down, repeats included, returns true, so back never reaches the default
        // handling that would close the activity.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * currentActivity is reset each time this screen returns to the foreground, because other
     * activities, such as NotificationsActivity, set it to themselves.
     */
    @Override
    protected void onResume() {

        currentActivity = this;
        super.onResume();
    }

}
