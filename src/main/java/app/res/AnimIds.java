package app.res;

/**
 * Mirrors the animation ids of R.anim under the same names, in the style of ViewIds.
 */
public final class AnimIds {

    public static final int fragment_in_anim = R.anim.fragment_in_anim;

    public static final int fragment_in_anim_left = R.anim.fragment_in_anim_left;

    public static final int fragment_out_anim = R.anim.fragment_out_anim;

    public static final int fragment_out_anim_right = R.anim.fragment_out_anim_right;
}
