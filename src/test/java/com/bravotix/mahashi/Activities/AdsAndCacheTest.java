/*
 * Checks three separate parts. The consent form shows only while consent is unknown. The bitmap
 * cache sizes entries in kilobytes and evicts the least recent one. The property helper writes
 * values that the view then reports back.
 */
package com.bravotix.mahashi.Activities;

import android.graphics.Bitmap;
import android.view.View;

import com.bravotix.mahashi.Config.BitmapLruCache;
import com.bravotix.mahashi.Config.MyApp;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.talrarex.animation.ViewPropertyHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Ad consent before ads, the image cache and the view property helper. */
public class AdsAndCacheTest extends AppTest {

    @Test
    public void consentFormIsShownOnlyWhileConsentIsUnknown() {
        // AppTest clears the consent singleton before each test, so this first launch has no
        // consent answer and shows the form.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().consentForm.isShowing());
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        // With consent recorded, the second launch never builds the form, so the field stays null.
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().consentForm);
    }

    @Test
    public void imageCacheCountsKilobytesAndEvictsTheOldest() {
        BitmapLruCache cache = new BitmapLruCache(50);
        Bitmap first = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cache.putBitmap("a", first);
        // A 100 by 100 ARGB_8888 bitmap takes 4 bytes a pixel, which is 40000 bytes; 40000 / 1024
        // rounds down to 39 kilobytes.
        assertEquals(39, cache.size());
        assertSame(first, cache.getBitmap("a"));
        cache.putBitmap("b", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // A second entry of 39 brings the total to 78, above the limit of 50, so the older entry
        // "a" is evicted.
        assertNull(cache.getBitmap("a"));
        // The same cache object comes back each time, so every image load shares it.
        assertSame(MyApp.getInstance().getImageCache(), MyApp.getInstance().getImageCache());
        assertNotNull(MyApp.getInstance().getImageLoader());
    }

    @Test
    public void viewPropertiesReachTheView() {
        View view = new View(app);
        ViewPropertyHelper.setAlpha(view, 0.5f);
        ViewPropertyHelper.setRotation(view, 30f);
        ViewPropertyHelper.setScaleX(view, 2f);
        ViewPropertyHelper.setTranslationY(view, 12f);
        assertEquals(0.5f, view.getAlpha(), 0f);
        assertEquals(30f, view.getRotation(), 0f);
        assertEquals(2f, view.getScaleX(), 0f);
        assertEquals(12f, view.getTranslationY(), 0f);
    }
}
