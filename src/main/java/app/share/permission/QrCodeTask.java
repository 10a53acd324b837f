/*
 * Draws the fragment's qrContent as a 300 by 300 QR bitmap on the thread that runs this task. It
 * then posts to the fragment's handler to hide the progress bar and show the image. Empty content
 * produces no bitmap, so the spinner is hidden and the image is left as it was.
 */
package app.share.permission;

import android.graphics.Bitmap;
import android.view.View;

import com.torvonex.barcode.BarcodeFormat;
import com.torvonex.barcode.BarcodeWriter;

import app.util.TransferUtils;

public class QrCodeTask implements Runnable {

  public final ReceiverWaitingFragment fragment;

  public QrCodeTask(ReceiverWaitingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    final String content = fragment.qrContent;
    Bitmap bitmap = null;
    if (content != null && !"".equals(content) && content.length() >= 1) {
      BarcodeWriter writer = new BarcodeWriter(BarcodeFormat.QR_CODE);
      bitmap = writer.writeBarcode(content, 300, 300);
      writer.release();
    }

    final Bitmap qrBitmap = bitmap;
    fragment.handler.post(new Runnable() {
      @Override
      public void run() {
        // The post may run after the screen is gone, so the activity is checked before any view is
        // touched.
        if (!TransferUtils.isActivityValid(fragment.getActivity())) {
          return;
        }

        fragment.progressBar.setVisibility(View.GONE);
        if (qrBitmap == null) {
          return;
        }
        fragment.qrImage.setImageBitmap(qrBitmap);
      }
    });
  }
}
