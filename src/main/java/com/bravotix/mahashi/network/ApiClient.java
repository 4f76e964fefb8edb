/*
 * Sends form-encoded string requests through the app's shared Volley queue and hands each response
 * or failure to a TextCallback. A single lazily created instance holds the Context from the first
 * getInstance call; postRequest logs the parameter names and delegates to sendRequest, which
 * builds the request, attaches the retry policy and enqueues it.
 */
package com.bravotix.mahashi.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravotix.mahashi.Config.MyApp;
import com.bravotix.mahashi.Config.ThemeHelper;
import com.bravotix.mahashi.R;
import com.bravotix.mahashi.callback.TextCallback;

import java.util.Map;

public class ApiClient {

    private static ApiClient instance;
    private Context context;
    private final int timeoutMs = 30000;

    private ApiClient(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so only one instance is created; later calls return it and ignore their Context
     * argument.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) instance = new ApiClient(context);
        return instance;
    }

    private void sendRequest(int method, String url, final Map<String, String> params, final TextCallback callback) {

        StringRequest stringRequest = new StringRequest(method, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On any error the callback gets the app name string, not details from the
                // VolleyError.
                callback.onFail(context.getString(R.string.app_name));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        // Volley retries twice after the first attempt and adds timeout times the multiplier on
        // each retry: 30000 ms, then 60000, then 120000.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                timeoutMs,
                2,
                1.0f));

        MyApp.getInstance().addToRequestQueue(stringRequest);
    }

    public void postRequest(String api, final Map<String, String> params, final TextCallback callback) {
        try {
            // Only parameter names are logged. A null params map throws here; the catch prints it
            // and no request is sent, so the callback is never called.
            ThemeHelper.logError("sendPostRequest : " + api + " ", params.keySet().toString());
            sendRequest(Request.Method.POST, api, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
