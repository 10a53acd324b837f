// Stand-in for the native library barcode.mx on BarcodeWriter's side (it can't be had): the
// native methods hand on to zxing core, and the library is not loaded. Registered in
// src/test/resources/robolectric.properties (shadows=).
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.torvonex.barcode.BarcodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BarcodeWriter.class)
public class ShadowBarcodeWriter {
    BarcodeFormat format;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void native_create(int formatId) {
        format = BarcodeFormat.valueOf(com.torvonex.barcode.BarcodeFormat.values()[formatId].name());
    }

    @Implementation
    protected void native_release() {
    }

    /** A black-on-white bitmap of the code, or null when contents can't be encoded. */
    @Implementation
    public Bitmap writeBarcode(String contents, int width, int height) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(contents, format, width, height);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
