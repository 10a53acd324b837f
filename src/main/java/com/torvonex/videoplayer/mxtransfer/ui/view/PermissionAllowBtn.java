/*
 * A clickable text view whose rounded background and text color change while pressed. The
 * constructor reads the raw android:background and android:textColor values plus custom attributes
 * for press colors, corner and stroke. onSizeChanged resolves a percent corner against the height
 * and builds the background and text color, both of which may depend on the pressed state. disable
 * and enable swap the text color and rebuild the background. The Context-only constructor sets
 * white text and leaves the other fields at their defaults.
 */
package com.torvonex.videoplayer.mxtransfer.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.res.ColorIds;
import app.core.transfer.res.StyleableIds;

public class PermissionAllowBtn extends AppCompatTextView {
    public int bgColor;
    public int textColor = 0xffffffff;
    public int pressTextColor = 0xffffffff;
    public int pressBgColor;
    public float cornerRadius;
    /**
     * Used when cornerRadius is -1; it is the fraction multiplied by the height in onSizeChanged.
     */
    public float cornerFraction;
    public int strokeWidth;

    public PermissionAllowBtn(Context context) {
        super(context);
        setTextColor(Color.WHITE);
    }

    public PermissionAllowBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionAllowBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //可点击
        setClickable(true);

        if (attrs != null) {
            // This reads the raw attribute string. A value starting with "#" is parsed as a color,
            // and "@" followed by a decimal resource id is looked up as a color. An empty value
            // gives white, and any other form leaves the color unchanged.
            String attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background");
            if (TextUtils.isEmpty(attr)) {
                bgColor = Color.WHITE;
            } else {
                if (attr.startsWith("#")) {
                    bgColor = Color.parseColor(attr);
                } else if (attr.startsWith("@")) {
                    int colorId = Integer.valueOf(attr.substring(1));
                    bgColor = ContextCompat.getColor(context, colorId);
                }
            }

            attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor");
            if (TextUtils.isEmpty(attr)) {
                textColor = Color.WHITE;
            } else {
                if (attr.startsWith("#")) {
                    textColor = Color.parseColor(attr);
                } else if (attr.startsWith("@")) {
                    int colorId = Integer.valueOf(attr.substring(1));
                    textColor = ContextCompat.getColor(context, colorId);
                }
            }

        }

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.PermissionAllowBtn);
        // Press colors default to the normal colors; when they stay equal, applyBackground and
        // onSizeChanged fall back to a single drawable and a single text color.
        pressTextColor = a.getColor(StyleableIds.PermissionAllowBtn_pressTxtColor, textColor);
        pressBgColor = a.getColor(StyleableIds.PermissionAllowBtn_pressBgc, bgColor);
        String corner = a.getString(StyleableIds.PermissionAllowBtn_corner);
        if (!TextUtils.isEmpty(corner)) {
            // With a base of 1, "50%" gives 0.5; cornerRadius -1 marks fraction mode until
            // onSizeChanged resolves it.
            if (corner.contains("%")) {
                cornerRadius = -1;
                cornerFraction = a.getFraction(StyleableIds.PermissionAllowBtn_corner, 1, 1, 0);
            } else {
                cornerRadius = a.getDimensionPixelSize(StyleableIds.PermissionAllowBtn_corner, 0);
            }
        }

        strokeWidth = a.getDimensionPixelSize(StyleableIds.PermissionAllowBtn_stroke, 0);
        a.recycle();
    }

    public void setCorner(float corner) {
        // The value is only stored; it takes effect at the next applyBackground call, from
        // onSizeChanged, enable or disable.
        this.cornerRadius = corner;
    }

    public void setStroke(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * 绘制背景
     *
     * @param backgroundColor          背景颜色
     * @param pressBackgroundColor     按压的时候，背景颜色
     * @param cornerRadius             背景圆角
     * @param strokeWidth              边框的尺寸
     */
    public final void applyBackground(int backgroundColor, int pressBackgroundColor, float cornerRadius, int strokeWidth) {

        GradientDrawable background = new GradientDrawable();
        GradientDrawable pressDrawable = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        // The border uses the text color, or white when textColor is 0.
        background.setStroke(strokeWidth, textColor == 0 ? Color.WHITE : textColor);
        background.setColor(backgroundColor);
        // With equal colors no pressed state is needed, so the plain drawable is used.
        if (backgroundColor == pressBackgroundColor) {
            setBackgroundDrawable(background);
            return;
        }
        pressDrawable.setCornerRadius(cornerRadius);
        // The pressed border has the fill color, so it blends into the pressed background.
        pressDrawable.setStroke(strokeWidth, pressBackgroundColor);
        pressDrawable.setColor(pressBackgroundColor);
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and the empty state set matches
        // everything, so it has to come last.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateDrawable.addState(new int[]{}, background);
        setBackgroundDrawable(stateDrawable);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fraction is resolved once: a 0.5 fraction at height 40 gives 20, and because
        // cornerRadius is then positive, later size changes keep 20.
        if (cornerRadius < 0) {
            cornerRadius = cornerFraction * h;
        }
        applyBackground(bgColor, pressBgColor, cornerRadius, strokeWidth);

        if (textColor == pressTextColor) {
            this.setTextColor(textColor);
        } else {
            // The pressed color comes first for the same reason as in the background: the empty
            // state matches every state.
            int[] colors = new int[]{pressTextColor, textColor};
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_pressed};
            states[1] = new int[]{};
            this.setTextColor(new ColorStateList(states, colors));
        }
    }

    public void disable() {
        this.setEnabled(false);
        // Setting a single text color replaces any pressed-state color list, and the rebuilt
        // background border picks up the new text color.
        textColor = getResources().getColor(ColorIds.permisson_allow_disable);
        applyBackground(bgColor, pressBgColor, cornerRadius, strokeWidth);
        this.setTextColor(textColor);
    }

    public void enable() {
        this.setEnabled(true);
        // Restores white text and border, again as a single color with no pressed variant.
        textColor = getResources().getColor(ColorIds.white);
        applyBackground(bgColor, pressBgColor, cornerRadius, strokeWidth);
        this.setTextColor(textColor);
    }
}
