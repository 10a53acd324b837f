package e.d.u.a.cache;

import android.graphics.Bitmap;

/**
 * Cache entry that also holds a bitmap alongside the base fields.
 */
public class BitmapEntry extends BaseEntry {
    public Bitmap bitmap;

    public BitmapEntry(Bitmap bitmap, String str, long j, int i, Object obj) {
        super(str, j, i, obj);
        this.bitmap = bitmap;
    }
}
