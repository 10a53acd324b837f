package ads;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torvonex.videoplayer.share.R;

/**
 * Stand-in for the ad library's registry (not served): its image loader hands on to Universal
 * Image Loader, and its placeholder image is the app's plain round drawable.
 */
public final class AdsRegistry {
    public static final AdsRegistry INSTANCE = new AdsRegistry();

    private final ImageLoader imageLoader = new ImageLoader();

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getPlaceholderImage() {
        return R.drawable.green;
    }

    public static final class ImageLoader {
        /** Shows the image at url in the view, at the view's size when width and height are 0. */
        public void load(Context context, String url, int width, int height, ImageView view) {
            com.nostra13.universalimageloader.core.ImageLoader loader =
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            }
            loader.displayImage(url, view);
        }
    }
}
