/*
 * Re-exports attribute arrays and attribute indexes of R.styleable under this class's own names,
 * so widget code can read its styled attributes from here. Each int[] is the attribute set a view
 * passes to obtainStyledAttributes, and each int constant named Array_attr is the position of that
 * attribute within that array, used with the TypedArray getters on the result. The values are
 * copied from R when this class initializes.
 */
package app.core.transfer.res;

import app.res.R;

/**
 * Mirrors the styleables of R.styleable under the same names, as app.res.ViewIds does for R.id.
 */
public final class StyleableIds {

    /**
     * Each index only means something against the array whose name it starts with;
     * AnimotorImage_bgColor read from another array's TypedArray would select a different
     * attribute.
     */
    public static final int[] AnimotorImage = R.styleable.AnimotorImage;

    public static final int AnimotorImage_bgColor = R.styleable.AnimotorImage_bgColor;

    /** Read by index: 0 border_color, 1 border_overlay, 2 border_width, 3 fill_color. */
    public static final int[] CIRCLE_IMAGE_VIEW = R.styleable.CircleImageView;

    /**
     * The nine indexes below all belong to this array and must be used with a TypedArray obtained
     * from it.
     */
    public static final int[] CustomCircleProgressBar = R.styleable.CustomCircleProgressBar;

    public static final int CustomCircleProgressBar_circleRadio = R.styleable.CustomCircleProgressBar_circleRadio;

    public static final int CustomCircleProgressBar_hasInnerBmp = R.styleable.CustomCircleProgressBar_hasInnerBmp;

    public static final int CustomCircleProgressBar_innerBmp = R.styleable.CustomCircleProgressBar_innerBmp;

    public static final int CustomCircleProgressBar_progressBgColor = R.styleable.CustomCircleProgressBar_progressBgColor;

    public static final int CustomCircleProgressBar_progressBgStroke = R.styleable.CustomCircleProgressBar_progressBgStroke;

    public static final int CustomCircleProgressBar_progressColor = R.styleable.CustomCircleProgressBar_progressColor;

    public static final int CustomCircleProgressBar_progressEnd = R.styleable.CustomCircleProgressBar_progressEnd;

    public static final int CustomCircleProgressBar_progressStart = R.styleable.CustomCircleProgressBar_progressStart;

    public static final int CustomCircleProgressBar_progressStroke = R.styleable.CustomCircleProgressBar_progressStroke;

    /**
     * The same pairing holds here: the three EpisodesSizeView indexes go with this array only.
     */
    public static final int[] EpisodesSizeView = R.styleable.EpisodesSizeView;

    public static final int EpisodesSizeView_episodes_size_textSize = R.styleable.EpisodesSizeView_episodes_size_textSize;

    public static final int EpisodesSizeView_episodes_text = R.styleable.EpisodesSizeView_episodes_text;

    public static final int EpisodesSizeView_size_text = R.styleable.EpisodesSizeView_size_text;

    /**
     * The four PermissionAllowBtn indexes below are positions in this array.
     */
    public static final int[] PermissionAllowBtn = R.styleable.PermissionAllowBtn;

    public static final int PermissionAllowBtn_corner = R.styleable.PermissionAllowBtn_corner;

    public static final int PermissionAllowBtn_pressBgc = R.styleable.PermissionAllowBtn_pressBgc;

    public static final int PermissionAllowBtn_pressTxtColor = R.styleable.PermissionAllowBtn_pressTxtColor;

    public static final int PermissionAllowBtn_stroke = R.styleable.PermissionAllowBtn_stroke;

    /**
     * The two RoundAngleImageView indexes below are positions in this array.
     */
    public static final int[] RoundAngleImageView = R.styleable.RoundAngleImageView;

    public static final int RoundAngleImageView_radius = R.styleable.RoundAngleImageView_radius;

    public static final int RoundAngleImageView_round_angle_orientation = R.styleable.RoundAngleImageView_round_angle_orientation;
}
