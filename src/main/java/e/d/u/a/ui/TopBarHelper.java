/*
 * Configures the activity's shared top bar, found by fixed view ids, for different screens. Each
 * show method picks a back or close icon, a title with its text size and color, an optional
 * background, and whether the title sits to the right of the back button, then passes these to
 * setupTopBar. setupTopBar makes the bar visible, applies the settings, stores the icon in the
 * static backIconRes, and installs a back-button handler that reads that static when clicked. When
 * the title equals the mxshare_title string, the mx_share drawable is shown in place of text.
 */
package e.d.u.a.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.Dimens;
import app.res.DrawableIds;
import app.res.Strings;
import app.res.ViewIds;
import app.theme.ThemeManager;

/**
 * Helper class for the top bar.
 */
public class TopBarHelper {

    /**
     * Static, so it is shared across every activity; the click handler reads its value at click
     * time, so a later setupTopBar call on any activity changes how earlier back buttons react.
     */
    public static int backIconRes;

    /**
     * Passes the mxshare title, so setupTopBar shows the logo drawable instead of text; background
     * id 0 clears the bar's background.
     */
    public static void showBackTopBar(Activity activity) {
        if(ThemeManager.getInstance().isDarkTheme())
            setupTopBar(activity, defaultBackIcon, activity.getResources().getColor(ColorIds.white),
                    activity.getResources().getString(Strings.mxshare_title), Dimens.sp_18, ColorIds.white, 0, false);
        else
            setupTopBar(activity, defaultBackIcon, activity.getResources().getColor(ColorIds.white),
                    activity.getResources().getString(Strings.mxshare_title), Dimens.sp_18, ColorIds.white, 0, false);
    }

    /**
     * Same logo title as showBackTopBar, with the close icon.
     */
    public static void showCloseTopBar(Activity activity) {
        if(ThemeManager.getInstance().isDarkTheme())
            setupTopBar(activity, DrawableIds.close_24_px__light, activity.getResources().getColor(ColorIds.white),
                    activity.getResources().getString(Strings.mxshare_title), Dimens.sp_18, ColorIds.white, 0, false);
        else
            setupTopBar(activity, DrawableIds.close_24_px__light, activity.getResources().getColor(ColorIds.white),
                    activity.getResources().getString(Strings.mxshare_title), Dimens.sp_18, ColorIds.white, 0, false);
    }

    /**
     * Back icon with the caller's title at sp_14, centered in the bar.
     */
    public static void showBackTopBarWithTitle(Activity activity, String title) {
        if(ThemeManager.getInstance().isDarkTheme())
            setupTopBar(activity, DrawableIds.icn_back__light, activity.getResources().getColor(ColorIds.white),
                    title, Dimens.sp_14, ColorIds.white, 0, false);
        else
            setupTopBar(activity, DrawableIds.icn_back__light, activity.getResources().getColor(ColorIds.white),
                    title, Dimens.sp_14, ColorIds.white, 0, false);
    }

    /**
     * Close icon with the caller's title at sp_18, centered in the bar.
     */
    public static void showCloseTopBarWithTitle(Activity activity, String title) {
        if(ThemeManager.getInstance().isDarkTheme())
            setupTopBar(activity, DrawableIds.close_24_px__light, activity.getResources().getColor(ColorIds.white),
                    title, Dimens.sp_18, ColorIds.white, 0, false);
        else
            setupTopBar(activity, DrawableIds.close_24_px__light, activity.getResources().getColor(ColorIds.white),
                    title, Dimens.sp_18, ColorIds.white, 0, false);
    }


    /**
     * The only variant whose theme branches differ, choosing the dark or light invite background,
     * and the only one that places the title to the right of the back button.
     */
    public static void showInviteTopBar(Activity activity, String title) {
        if(ThemeManager.getInstance().isDarkTheme())
            setupTopBar(activity, DrawableIds.icn_back__light, activity.getResources().getColor(ColorIds.white),
                    title, Dimens.sp_18, ColorIds.white, ColorIds.mxskin__invite_title_bg__dark, true);
        else
            setupTopBar(activity, DrawableIds.icn_back__light, activity.getResources().getColor(ColorIds.white),
                    title, Dimens.sp_18, ColorIds.white, ColorIds.mxskin__invite_title_bg__light, true);
    }

    /**
     * Does nothing when the activity's layout has no topbar view.
     */
    public static void showTopBar(Activity activity) {

        RelativeLayout topbar = activity.findViewById(ViewIds.topbar);

        if (topbar != null) {

            topbar.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Resolves colors and the background drawable through the current theme. It passes the
     * resolved color int as backIconColor but the resource id as titleColor, because setupTopBar
     * applies getColor to titleColor.
     */
    public static void showTitleTopBar(Activity activity,String title) {
        int mTextColorResId = ThemeManager.getInstance().getTheme().getColor(activity, ColorIds.mxskin__mx_title_text_color__light);
        int mTextColorTitle = ThemeManager.getInstance().getTheme().getColorResId(activity, ColorIds.mxskin__mx_title_text_color__light);
        int mBackgroundResId = ThemeManager.getInstance().getTheme().getDrawableResId(activity, DrawableIds.mxskin__shape_corner_background__light);
        setupTopBar(activity, DrawableIds.close_24_px__light, mTextColorResId, title, Dimens.sp_14, mTextColorTitle, mBackgroundResId, false);
        // Replaces the handler that setupTopBar just installed, so this bar's back button pops the
        // fragment back stack through BackButtonListener instead of checking backIconRes.
        activity.findViewById(ViewIds.back_btn).setOnClickListener(new BackButtonListener(activity));
    }

    public static void hideTopBar(Activity activity){
        RelativeLayout topbar = activity.findViewById(ViewIds.topbar);
        if(topbar != null){
            topbar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns quietly for a null activity. backIconColor is a color value, while titleSize,
     * titleColor and resId are resource ids. The topbar must contain back_btn, mxshare_title,
     * setting_btn_layout and setting_btn, because findViewById returns null for a missing view and
     * these are used unchecked.
     */
    public static void setupTopBar(final Activity activity, int backIcon, int backIconColor, String title, int titleSize, int titleColor, int resId, boolean titleAfterBack) {

        if (activity == null) {
            return;
        }

        showTopBar(activity);

        RelativeLayout topbar = activity.findViewById(ViewIds.topbar);
        
        if(topbar != null){
            topbar.setVisibility(View.VISIBLE);
            // A resId of 0 removes the bar's background.
            topbar.setBackgroundResource(resId);
            // setup the title bar back button. 
            ImageView back = activity.findViewById(ViewIds.back_btn);
            back.setImageResource(backIcon);
            backIconRes = backIcon;
            back.setColorFilter(backIconColor);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back and close icons call onBackPressed; any other icon is passed to
                    // OnBackNavigable if the activity implements it, and otherwise the click does
                    // nothing.
                    if (backIconRes == DrawableIds.icn_back__light || backIconRes == DrawableIds.close_24_px__light) {
                        activity.onBackPressed();

                    } else if (activity instanceof OnBackNavigable) {
                        ((OnBackNavigable) activity).onBackRequested();

                    }
                }
            });

            TextView textview = topbar.findViewById(ViewIds.mxshare_title);
            RelativeLayout.LayoutParams mx_share_params = (RelativeLayout.LayoutParams) textview.getLayoutParams();
            // Each rule is removed as well as added because the same TextView is reused across
            // calls; without that, CENTER_IN_PARENT and RIGHT_OF left from earlier calls would
            // apply together.
            if(titleAfterBack){
                mx_share_params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                mx_share_params.addRule(RelativeLayout.RIGHT_OF, ViewIds.back_btn);
            }else{
                mx_share_params.removeRule(RelativeLayout.RIGHT_OF);
                mx_share_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            RelativeLayout settingBtnLayout = topbar.findViewById(ViewIds.setting_btn_layout);
            ImageView settingBtn = topbar.findViewById(ViewIds.setting_btn);
            settingBtn.setColorFilter(activity.getResources().getColor(ColorIds.white));
            // The setting button is tinted white and its layout is hidden on every call, whatever
            // the variant.
            settingBtnLayout.setVisibility(View.GONE);
            
            // In the logo case the size and color from earlier calls are left unchanged, and the
            // text is cleared so only the drawable shows. setBounds is needed because
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing for a
            // drawable without bounds.
            if(title.equals(activity.getResources().getString(Strings.mxshare_title))){
                textview.setText("");
                Drawable drawable = activity.getResources().getDrawable(DrawableIds.mx_share);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textview.setCompoundDrawables(drawable, null, null,null);
            }else{
                // getDimensionPixelSize already yields pixels, so COMPLEX_UNIT_PX keeps the size
                // from being scaled a second time.
                textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(titleSize));
                textview.setTextColor(activity.getResources().getColor(titleColor));
                textview.setText(title);
                // Clears any logo drawable that an earlier call may have set on this TextView.
                textview.setCompoundDrawables(null, null, null,null);
            }
        }
    }

    /**
     * Read by showBackTopBar on each call. It is public and non-final, so reassigning it to an
     * icon other than back or close also moves later back clicks onto the OnBackNavigable path.
     */
    public static int defaultBackIcon = DrawableIds.icn_back__light;

}
