/*
 * Builds POST requests for the app's backend: version reporting, user registration, fetching a
 * selected-app list and updating the push token. Each static method does nothing when the context
 * is null; otherwise it gathers form fields from the stored preferences, falling back to the text
 * empty for missing keys, appends an endpoint path to the stored domain, and sends through
 * ApiClient. Responses are logged and then passed unchanged to the TextResponseListener, so
 * callers receive the raw server text on success and ApiClient's failure text on error.
 * checkAppVersion and registerUser also store the installed version name and code in preferences
 * before sending.
 */
package com.bravotix.mahashi.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.bravotix.mahashi.Config.AppPrefs;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.callback.TextCallback;
import com.bravotix.mahashi.callback.TextResponseListener;

import java.util.HashMap;
import java.util.Map;

public class UserApi {

    /**
     * Reports the installed version together with the saved user token, user id and security code.
     */
    public static void checkAppVersion(final Context context, final TextResponseListener listener) {

        if (context != null) {
            final SharedPreferences prefs = AppPrefs.getPrefs(context);
            final SharedPreferences.Editor edit = AppPrefs.getEditor(context);
            Map<String, String> params = new HashMap<>();
            String versionName = "";
            int versionCode = 0;
            // If the package lookup fails, the name stays blank and the code stays 0, and those
            // are the values stored and sent.
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pInfo.versionName;
                versionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            final String installedPackage = context.getPackageName();
            // commit writes each value synchronously, so the stored version is saved before the
            // request is queued.
            edit.putString("versionName", versionName).commit();
            edit.putInt("versionCode", versionCode).commit();
            params.put("user_token", prefs.getString("user_token", "empty"));
            params.put("user_id", prefs.getString("user_id", "empty"));
            // Numbers go over as text, e.g. versionCode 12 is sent as 12.
            params.put("versionCode", versionCode + "");
            params.put("app_id", context.getString(R.string.MY_APP_ID));
            params.put("versionName", versionName + "");
            params.put("security_code", prefs.getString("security_code", "empty"));
            params.put("PackageName", installedPackage);
            // With no domain saved, the URL becomes the text empty followed by the path.
            String apiUrl = prefs.getString("domain", "empty") + "/api/mahashi_api/checkUserVersion.php";

            ThemeHelper.logError("BEFORE_REQUEST", apiUrl);
            ApiClient.getInstance(context).postRequest(apiUrl, params, new TextCallback() {
                @Override
                public void onSuccess(String result) {
                    ThemeHelper.logError("onSuccess", result);
                    listener.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    ThemeHelper.logError("onFail", result);
                    listener.onFail(result);
                }
            });

        }

    }

    /**
     * Returns the platform's ANDROID_ID setting, sent as device_id at registration.
     */
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Registers this install: device id, push token, security code and version details go to
     * addUser.php; unlike the other calls, no user token or user id is sent.
     */
    public static void registerUser(final Context context, String fcmToken, final TextResponseListener listener) {

        if (context != null) {

            final SharedPreferences prefs = AppPrefs.getPrefs(context);
            String versionName = "";
            int versionCode = 0;
            final String packageName = context.getPackageName();
            // Stays blank if the lookup fails, unlike checkAppVersion, which sends getPackageName
            // directly.
            String installedPackage = "";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                installedPackage = pInfo.packageName;
                versionName = pInfo.versionName;
                versionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Map<String, String> params = new HashMap<>();
            params.put("device_id", getAndroidId(context));
            params.put("app_id", context.getString(R.string.MY_APP_ID));
            // String concatenation sends a null token as the text null instead of putting a null
            // value in the map.
            params.put("fcm_token", fcmToken + "");
            params.put("security_code", prefs.getString("security_code", "empty") + "");
            params.put("PackageName", installedPackage);
            params.put("versionCode", versionCode + "");
            params.put("versionName", versionName + "");
            String api = prefs.getString("domain", "empty") + "/api/mahashi_api/addUser.php";

            // Version values are saved only after the params map is built, but still before the
            // request is queued.
            final SharedPreferences.Editor edit = AppPrefs.getEditor(context);

            edit.putString("versionName", versionName).commit();
            edit.putInt("versionCode", versionCode).commit();

            ThemeHelper.logError("BEFORE_REQUEST", api);
            ApiClient.getInstance(context).postRequest(api, params, new TextCallback() {
                @Override
                public void onSuccess(String result) {
                    ThemeHelper.logError("onSuccess", result);
                    listener.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    ThemeHelper.logError("onFail", result);
                    listener.onFail(result);
                }
            });
        }

    }

    /**
     * Asks for the app list of this app's group, identified by the MY_APP_ID and GROUP_ID string
     * resources plus the saved user token and security code; no user id or version is sent.
     */
    public static void fetchSelectedApps(Context context, final TextResponseListener listener) {
        if (context != null) {
            SharedPreferences prefs = AppPrefs.getPrefs(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("app_id", context.getString(R.string.MY_APP_ID));
            params.put("user_token", prefs.getString("user_token", "empty"));
            params.put("group_id", context.getString(R.string.GROUP_ID));
            params.put("security_code", prefs.getString("security_code", "empty"));
            String api = prefs.getString("domain", "empty") + "/api/mahashi_api/getSelectedApps.php";

            ThemeHelper.logError("BEFORE_REQUEST", api);
            ApiClient.getInstance(context).postRequest(api, params, new TextCallback() {
                @Override
                public void onSuccess(String result) {
                    ThemeHelper.logError("onSuccess", result);
                    listener.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    ThemeHelper.logError("onFail", result);
                    listener.onFail(result);
                }
            });
        }

    }

    /**
     * Sends the new push token with the saved user token, user id and security code; the token
     * goes in as given, without the text conversion registerUser applies, and no app id or version
     * is sent.
     */
    public static void updateFcmToken(Context context, String token, final TextResponseListener listener) {
        if (context != null) {
            SharedPreferences prefs = AppPrefs.getPrefs(context);
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", prefs.getString("user_token", "empty"));
            params.put("user_id", prefs.getString("user_id", "empty"));
            params.put("fcm_token", token);
            params.put("security_code", prefs.getString("security_code", "empty"));
            String api = prefs.getString("domain", "empty") + "/api/mahashi_api/update_fcm.php";

            ThemeHelper.logError("BEFORE_REQUEST", api);
            ApiClient.getInstance(context).postRequest(api, params, new TextCallback() {
                @Override
                public void onSuccess(String result) {
                    ThemeHelper.logError("onSuccess", result);
                    listener.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    ThemeHelper.logError("onFail", result);
                    listener.onFail(result);
                }
            });
        }
    }

}
