/*
 * Extends the base cache entry with a bitmap and passes name, size, type and payload up unchanged.
 */
package e.d.u.a.cache;

import android.graphics.Bitmap;

public class BitmapEntry extends BaseEntry {
    public Bitmap bitmap;

    public BitmapEntry(Bitmap bitmap, String name, long size, int type, Object payload) {
        super(name, size, type, payload);
        this.bitmap = bitmap;
    }
}
