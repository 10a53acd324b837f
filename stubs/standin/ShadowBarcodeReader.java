// Stand-in for the native library barcode.mx on BarcodeReader's side (it can't be had): the
// native methods hand on to zxing core, and the library is not loaded. A frame is read as its
// caller DecodeHandler passes it: a camera frame whose luminance (Y) plane comes first, then its
// width and height (BarcodeReader passes the width once more; it is not needed here).
// Registered in src/test/resources/robolectric.properties (shadows=).
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torvonex.barcode.BarcodeReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

@Implements(BarcodeReader.class)
public class ShadowBarcodeReader {
    MultiFormatReader reader;
    Map<DecodeHintType, Object> hints;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void native_create(int[] formatIds) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int id : formatIds) {
            formats.add(BarcodeFormat.valueOf(com.torvonex.barcode.BarcodeFormat.values()[id].name()));
        }
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Implementation
    protected void native_release() {
        reader = null;
    }

    /**
     * The format's ordinal, with the text in holder[0]; -1 when the frame holds no code. A frame
     * that is the code alone (a picture of it) is read as such when the general search misses.
     */
    @Implementation
    protected int readBarcode(byte[] buf, int width, int height, int yOffset, Object[] holder) {
        BinaryBitmap frame = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(buf, width, height, 0, 0, width, height, false)));
        Result result;
        try {
            result = reader.decodeWithState(frame);
        } catch (ReaderException | IllegalArgumentException e) {
            Map<DecodeHintType, Object> pure = new EnumMap<>(hints);
            pure.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                result = new MultiFormatReader().decode(frame, pure);
            } catch (ReaderException | IllegalArgumentException missed) {
                return -1;
            }
        } finally {
            reader.reset();
        }
        holder[0] = result.getText();
        return com.torvonex.barcode.BarcodeFormat.valueOf(result.getBarcodeFormat().name()).ordinal();
    }
}
