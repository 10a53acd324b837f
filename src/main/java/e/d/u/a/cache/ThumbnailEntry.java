/*
 * Bitmap entry subtype that adds nothing; the constructor passes the bitmap and base fields
 * straight up.
 */
package e.d.u.a.cache;

import android.graphics.Bitmap;

public class ThumbnailEntry extends BitmapEntry {
    public ThumbnailEntry(Bitmap bitmap, String name, long size, int type, Object payload) {
        super(bitmap, name, size, type, payload);
    }
}
