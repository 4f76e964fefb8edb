/*
 * Application subclass that publishes itself as a static singleton in onCreate. It lazily builds
 * one Volley request queue, one image cache and one image loader on demand. At startup it replaces
 * a static Typeface field with a font loaded from assets, so code that reads that field afterwards
 * gets the custom font.
 */
package com.bravotix.mahashi.Config;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Field;

public class MyApp extends Application {


    public static final String TAG = MyApp.class.getSimpleName();
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static MyApp instance;
    BitmapLruCache imageCache;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApp getInstance() {
        return instance;
    }

    private void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);

            // Reflection replaces the named static field of Typeface, so null is passed as the
            // target object to set. Any failure, such as a missing asset or field, is only logged.
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {
            ThemeHelper.logError("Exception", "Can not set custom font " + customFontFileNameInAssets + " instead of " + defaultFontNameToOverride);
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called only for its side effect: it makes sure requestQueue is non-null before the
        // loader captures it.
        getRequestQueue();
        if (imageLoader == null) {
            getImageCache();
            imageLoader = new ImageLoader(requestQueue, imageCache);
        }
        return this.imageLoader;
    }

    public BitmapLruCache getImageCache() {
        if (imageCache == null)
            imageCache = new BitmapLruCache();
        return imageCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        overrideFont(getApplicationContext(), "SERIF", "fonts/" + ThemeHelper.fontRegular);
    }
}
