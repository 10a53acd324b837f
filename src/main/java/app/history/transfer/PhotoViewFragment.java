package app.history.transfer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.res.ColorIds;
import app.res.Dimens;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.hotspot.FileUtils;
import e.d.u.a.ui.TopBarHelper;
import app.share.permission.BaseFragment;
import app.theme.ThemeManager;

/**
 * 图片查看Fragment类
 */
public class PhotoViewFragment extends BaseFragment {
    public TextView titleView;
    public ViewPager viewPager;
    public ImageView backButton;
    /**
     * Paths from the "PhotoUrls" argument; the adapter shares this same array.
     */
    public String[] photoUrls;
    /**
     * Read by every page's click listener to show or hide the bar.
     */
    public RelativeLayout topBar;
    public String currentTitle;
    /**
     * Static, so every instance and every page reuses one set of load options, built the first
     * time a page is created.
     */
    public static DisplayImageOptions imageOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root is kept in rootView; later view lookups go through it.
        rootView = inflater.inflate(LayoutIds.fragment_photos_display, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself handles touches on its root view.
        view.setOnTouchListener(this);
        titleView = (TextView) rootView.findViewById(ViewIds.mxshare_title);
        backButton = (ImageView) rootView.findViewById(ViewIds.back_btn);

        // arguments comes from the base fragment; without it, photoUrls stays null and setup stops
        // below.
        if (arguments != null) {
            //获取传入的数据
            photoUrls = arguments.getStringArray("PhotoUrls");
        }
        // With no paths, the top bar, back button and pager are left unconfigured.
        if (photoUrls == null) {
            return;
        }
        topBar = (RelativeLayout) rootView.findViewById(ViewIds.topbar);
        // Semi-transparent black, so the photo shows through the bar.
        topBar.setBackgroundColor(Color.parseColor("#88000000"));

        // Must lie in [0, photoUrls.length) or the array access throws; for example, position 2 of
        // 5 paths gives "name(3/5)".
        int position = arguments.getInt("position", 0);
        currentTitle = FileUtils.getFileNameFromPath(photoUrls[position]);
        titleView.setText(currentTitle + "(" + (position + 1) + "/" + photoUrls.length + ")");
        // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        int textSize = getResources().getDimensionPixelSize(Dimens.sp_18);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        titleView.setTextColor(getResources().getColor(ColorIds.white));
        titleView.setCompoundDrawables(null, null, null, null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // Places the title to the right of the back button.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.back_btn);

        int backResId = DrawableIds.close_24_px__light;
        // The theme maps the light close icon id to the resource id that is actually set on the
        // button.
        backResId = ThemeManager.getInstance().getTheme().resolveColor(getActivity(), backResId);
        backButton.setImageResource(backResId);
        backButton.setColorFilter(getResources().getColor(ColorIds.white));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the viewer and then brings the activity's top bar back.
                getActivity().onBackPressed();
                TopBarHelper.showTopBar(getActivity());
            }
        });

        viewPager = (ViewPager) rootView.findViewById(ViewIds.photo_viewpager);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(photoUrls);
        viewPager.setAdapter(adapter);
        // The page listener rewrites the title for the newly selected page in the same 1-based form.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTitle = FileUtils.getFileNameFromPath(photoUrls[position]);
                titleView.setText(currentTitle + "(" + (position + 1) + "/" + photoUrls.length
                    + ")");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // If position is not the current item, this fires onPageSelected, which rewrites the same
        // title; at 0 it does not fire, which is why the title was set above.
        viewPager.setCurrentItem(position);

    }

    /**
     * Returns true to report the back press as handled, after restoring the top bar.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();

        TopBarHelper.showTopBar(getActivity());

        return true;
    }

    /**
     * Each page is an inflated item view, and the view itself is the key object ViewPager tracks.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        public String[] urls;

        public PhotoPagerAdapter(String[] photoUrls) {
            this.urls = photoUrls;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Log.d("PhotoViewFragment", "====instantiateItem====" + urls[position]);
            // Inflated with no parent; the match-parent layout params are supplied when the view
            // is added to the container.
            View itemView = LayoutInflater.from(getActivity()).inflate(LayoutIds.item_photo_view, null);
            ImageView photoImage = itemView.findViewById(ViewIds.iv_photo);

            ImageLoader imageLoader = ImageLoader.getInstance();
            String url = "file://" + urls[position];
            // The options cache in memory and on disk and honour EXIF orientation. RGB_565 uses 2
            // bytes per pixel instead of ARGB_8888's 4, at the cost of alpha.
            if (imageOptions == null) {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.cacheInMemory(true);
                builder.cacheOnDisk(true);
                builder.considerExifParams(true);
                builder.bitmapConfig(Bitmap.Config.RGB_565);
                imageOptions = builder.build();
            }
            imageLoader.displayImage(url, photoImage, imageOptions);
            container.addView(itemView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only GONE switches back to VISIBLE; any other state, INVISIBLE included,
                    // switches to GONE.
                    if (topBar.getVisibility() == View.GONE) {
                        topBar.setVisibility(View.VISIBLE);
                    } else {
                        topBar.setVisibility(View.GONE);
                    }
                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view returned by instantiateItem.
            container.removeView((View) object);
        }
    }
}
