/*
 * An image-loader target that reports a fixed width and height for decoding. Either one set to -1
 * falls back to the size the base class reports for the view.
 */
package app.selected.ui;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class SizedImageViewTarget extends ImageViewAware {

    public final int width;
    public final int height;

    public SizedImageViewTarget(ImageView view, int width, int height) {
        super(view, true);

        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return (width == -1) ? super.getWidth() : width;
    }

    @Override
    public int getHeight() {
        return (height == -1) ? super.getHeight() : height;
    }

}
