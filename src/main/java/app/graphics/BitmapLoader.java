/*
 * Memoizes decoded drawable bitmaps by resource id in one static concurrent cache shared across
 * threads.
 */
package app.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.cache.map.ConcurrentMapCache;
import app.cache.map.MapCache;

/**
 * Decodes each drawable once and keeps it; the start screen's preload fills the cache from
 * another thread.
 */
public class BitmapLoader {

    private static final MapCache<Bitmap> cache = new ConcurrentMapCache<>();

    /**
     * Entries are never evicted here. Every caller gets the same Bitmap instance for an id, so
     * none should recycle or modify it.
     */
    public static Bitmap load(Integer id, Resources resources) {
        Bitmap bitmap = cache.getItem(id);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(resources, id);
            cache.putItem(id, bitmap);
        }
        return bitmap;
    }
}
