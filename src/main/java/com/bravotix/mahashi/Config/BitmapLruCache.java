/*
 * Serves as Volley's in-memory image cache: an LRU map from URL to bitmap whose capacity and entry
 * sizes are both counted in kilobytes.
 */
package com.bravotix.mahashi.Config;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    /**
     * Uses an eighth of the heap limit in kilobytes; a 256 MB limit gives 262144 / 8 = 32768 KB.
     */
    public static int defaultCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return maxMemory / 8;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    //Get size of bitmap in kilobytes
    protected int sizeOfBitmap(String key, Bitmap bitmap){
        // Row bytes times height; integer division drops the remainder, so a bitmap under 1024
        // bytes counts as 0 KB.
        final int bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
        return (bitmapSize / 1024);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap){
        return sizeOfBitmap(key, bitmap);
    }
}
