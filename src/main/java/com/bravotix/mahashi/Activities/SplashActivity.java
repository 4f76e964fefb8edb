/*
 * Launch screen that loads all recipes into ThemeHelper.recipes and then opens MainActivity, while
 * separately trying to register the device with the server. startLoginFlow stores server settings
 * when no "domain" is stored, then runs loginRunnable. That runnable repeats every 15 s and, while
 * online with no "user_id", schedules loginWithFirebase ten seconds later. A registration response
 * stores user and ad settings in prefs and may broadcast a version or stolen action. Every
 * response, failure and lost connection ends the loop through stopLoginFlow. The preload starts at
 * once when storage permission is already held, and otherwise after the permission dialog returns.
 */
package com.bravotix.mahashi.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.NetworkChecker;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.callback.BooleanCallback;
import com.bravotix.mahashi.callback.TextResponseListener;
import com.bravotix.mahashi.database.RecipeDatabase;
import com.bravotix.mahashi.network.UserApi;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Created while the activity is constructed on the main thread, so loginRunnable runs on the
     * UI thread and stopLoginFlow can remove it from this same queue.
     */
    private final Handler handler = new Handler();
    RecipeDatabase repository;
    /**
     * The 10 s delayed check is posted to a new Handler that stopLoginFlow does not clear, so an
     * already scheduled check can still fire after the loop stops.
     */
    private final Runnable loginRunnable = new Runnable() {
        public void run() {
            // Rescheduling itself first keeps the 15 s loop running until stopLoginFlow removes
            // the callback, at the latest when the activity is destroyed.
            handler.postDelayed(loginRunnable, 15000);
            NetworkChecker.checkConnection(SplashActivity.this, new BooleanCallback() {
                @Override
                public void onResult(boolean hasInternetAccess) {
                    if (hasInternetAccess) {
                        // Registers only when no user is stored yet and server settings exist.
                        // Several runs may each schedule a check, and each check rereads prefs for
                        // "fcm_token" when it fires.
                        if (!prefs.contains("user_id") && prefs.contains("domain")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!AppPrefs.getPrefs(SplashActivity.this).contains("fcm_token")) {
                                        loginWithFirebase();
                                    }
                                }
                            }, 10000);
                        }
                    } else {
                        stopLoginFlow();
                    }
                }
            });
        }
    };



    // Stores the server settings when the package name matches the expected one.
    private void saveServerConfig(Context context) {
        String pack = context.getPackageName();
        String s = "12";
        String bas1 = "";
        String bas2 = "";
        String text = "";
        String text1 = "";
        try {
            // Takes the package segment between the first and second dots; for a.b.c that segment
            // is b. With fewer than two dots, idx2 is -1, substring throws, and the catch leaves
            // prefs untouched.
            int idx1 = pack.indexOf(".") + 1;
            int idx2 = pack.indexOf(".", idx1);
            s = pack.substring(idx1, idx2);
            bas1 = Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
            // The segment is Base64-encoded twice and compared with a fixed value. Base64.DEFAULT
            // appends a line break to its output, which is why the test uses contains rather than
            // equals.
            bas2 = Base64.encodeToString(bas1.getBytes("UTF-8"), Base64.DEFAULT);
            if (bas2.contains("YUcxemRIVmthVzg9")) {
                // The domain is decoded twice from a fixed string before being stored. The
                // security code is stored after only one decode.
                byte[] bytes = Base64.decode("YUhSMGNEb3ZMM2QzZHk1b2JYTjBkV1JwYnk1amJIVmk=", Base64.DEFAULT);
                text = new String(bytes, "UTF-8");
                byte[] bytes1 = Base64.decode(text, Base64.DEFAULT);
                text1 = new String(bytes1, "UTF-8");
                ThemeHelper.logError("SPLASH_ACTIVITY  text1 : " , text1);
                prefsEditor.putString("domain", text1).commit();
                byte[] bytesS = Base64.decode("MllmWXNOaW5JTmluMllUWXF0aTMyS2paaXRtQ0lObUUyTFhZcDltRTJLMGcyS2ZaaE5tRjJMZlppTml4SUdodGMzUjFaR2x2", Base64.DEFAULT);
                String s1 = new String(bytesS, "UTF-8");
                byte[] bytesS1 = Base64.decode(s1, Base64.DEFAULT);
                String s2 = new String(bytesS1, "UTF-8");
                prefsEditor.putString("security_code", s1).commit();
                ThemeHelper.logError("SPLASH_ACTIVITY Done ", text1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loginWithFirebase() {
            // Concatenating with an empty string turns a missing token into the text "null" rather
            // than a null reference.
            final String token = "" + FirebaseInstanceId.getInstance().getToken();
            NetworkChecker.checkConnection(getApplicationContext(), new BooleanCallback() {
                @Override
                public void onResult(boolean hasInternetAccess) {
                    if (!hasInternetAccess) {
                        stopLoginFlow();
                        ThemeHelper.logError("FIREBASE_SERVICElogin_noInternet", "noInternet");
                        return;
                    }
                    UserApi.registerUser(getApplicationContext(), token
                            , new TextResponseListener() {
                                @Override
                                public void onSuccess(String success) {
                                    try {
                                        // Every field is read before anything is stored. A missing
                                        // key therefore throws JSONException, reaches the catch,
                                        // and stops the loop without saving any part of the
                                        // response.
                                        JSONObject result = new JSONObject(success);
                                        boolean state = result.getBoolean("state");
                                        if (state) {
                                            JSONArray jsonArray = result.getJSONArray("user_profile");
                                            String userId = jsonArray.getJSONObject(0).getString("user_id");
                                            String userToken = jsonArray.getJSONObject(0).getString("user_token");
                                            int versionStatus = result.getInt("version_status");
                                            JSONObject remoteConfig = result.getJSONObject("remoteConfig");
                                            int isBannerEnabled = remoteConfig.getInt("isBannerEnabled");
                                            int isFullScreenEnabled = remoteConfig.getInt("isFullScreenEnabled");
                                            int actionsDisplayAds =remoteConfig.getInt("ActionsDisplayAds");
                                            // Applied in memory at once so the current session's
                                            // ad counter uses the new interval. It is also
                                            // persisted for the default read in onCreate.
                                            ThemeHelper.adInterval = actionsDisplayAds;
                                            prefsEditor.putString("user_id", userId).commit();
                                            prefsEditor.putString("user_token", userToken).commit();
                                            prefsEditor.putInt("mahashi_ActionsDisplayAds", actionsDisplayAds).commit();
                                            prefsEditor.putInt("mahashi_isBannerEnabled", isBannerEnabled).commit();
                                            prefsEditor.putInt("mahashi_isFullScreenEnabled", isFullScreenEnabled).commit();
                                            prefsEditor.putBoolean("IS_CHECKED_BEFOR", true).commit();
                                            // A version_status of 1 clears blockApp. Any other
                                            // value sets blockApp and broadcasts the
                                            // version-not-supported action to any registered
                                            // receiver.
                                            if (versionStatus == 1) {
                                                prefsEditor.putBoolean("blockApp", false).commit();
                                            } else {
                                                prefsEditor.putBoolean("blockApp", true).commit();
                                                Intent intent = new Intent();
                                                intent.setAction("com.bravotix.mahashi.versionNotSupported");
                                                getApplicationContext().sendBroadcast(intent);
                                            }

                                        } else {
                                            // When state is false, the stolen flag is stored in
                                            // either case, but only a true value broadcasts.
                                            boolean stolen = result.getBoolean("stolen");
                                            prefsEditor.putBoolean("ACTION_IS_STOLEN", stolen).commit();
                                            if (stolen) {
                                                Intent intent = new Intent();
                                                intent.setAction("com.bravotix.mahashi.stolen");
                                                getApplicationContext().sendBroadcast(intent);

                                            }
                                        }
                                        stopLoginFlow();
                                    } catch (Exception e) {
                                        stopLoginFlow();
                                        ThemeHelper.logError("FIREBASE_SERVICElogin_Exception", e.getMessage());
                                    }
                                }

                                @Override
                                public void onFail(String fail) {
                                    ThemeHelper.logError("FIREBASE_SERVICElogin_error", fail);
                                    stopLoginFlow();
                                }
                            });
                }
            });
    }
    /**
     * Returns true below Android 6, where permissions are granted at install, or when the
     * permission is already granted. Otherwise it requests the permission with code 1 and returns
     * false, leaving the preload to onRequestPermissionsResult.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (SplashActivity.this.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }else {
            return true;
        }
    }

    void startLoginFlow() {
        // Server settings are written once. Later launches keep the stored domain and skip the
        // package check.
        if (!prefs.contains("domain") ) {
            saveServerConfig(this);
        }
        // Runs the first pass right away on the calling thread. Later passes come from the
        // handler.
        loginRunnable.run();

    }

    void stopLoginFlow() {
        ThemeHelper.logError("SPLASH_ACTIVITY Stop Login","Stop");
        // Removes only pending runs of loginRunnable on this handler. A connectivity check already
        // in flight can still call back.
        handler.removeCallbacks(loginRunnable);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        prefs = AppPrefs.getPrefs(this);
        prefsEditor = AppPrefs.getEditor(this);
        // The hint shows only until a preload has stored "RecipesNo", normally only on the first
        // launch.
        if (!prefs.contains("RecipesNo")) {
            findViewById(R.id.hint).setVisibility(View.VISIBLE);
        }
        // Restores the last interval from the server, or 2 when none was ever received, before any
        // screen counts taps.
        ThemeHelper.adInterval = prefs.getInt("mahashi_ActionsDisplayAds", 2);
        startLoginFlow();
        if (hasStoragePermission()){
            new PreloadTask().execute();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopLoginFlow();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The preload needs no storage, so it runs whether the permission was granted or denied.
        if (requestCode == 1) {
            new PreloadTask().execute();

        }

    }

    private class PreloadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The repository is kept in the field. An exception is only printed, so the flow
                // continues to MainActivity with whatever ThemeHelper.recipes already held.
                repository = new RecipeDatabase(getApplication());
                ThemeHelper.recipes = repository.getAllRecipes();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent mainActivity = new Intent(SplashActivity.this, MainActivity.class);
            // Prefixing with "" turns a null launch action into the text "null", so MainActivity
            // always receives a string.
            String action = "" + getIntent().getAction();
            mainActivity.putExtra("FromSplash", true);
            mainActivity.putExtra("action", action);
            // Stores the count that onCreate checks, so the first-launch hint stays hidden next
            // time.
            prefsEditor.putInt("RecipesNo", ThemeHelper.recipes.size()).commit();
            startActivity(mainActivity);
            // Finishing leads to onDestroy, which stops the login loop along with the splash
            // screen.
            finish();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
