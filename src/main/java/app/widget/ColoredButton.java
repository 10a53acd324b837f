/*
 * Builds the button image from styled attributes, and only when a shape drawable is given. The
 * constructor reads up to four tint colors and registers the non-zero ones on a
 * StateDrawableBuilder, keyed by layer id. It then adds a pressed entry and a default entry, each
 * built by buildLayeredDrawable as a mutated copy of the shape with the optional overlay on top.
 * Finally it sets the builder as the image.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.app.drawable.StateDrawableBuilder;

import app.res.ViewIds;
import com.app.res.Styleables;

/**
 * ImageButton whose shape and overlay layers are tinted from attributes.
 * @attr shape              the shape image
 * @attr overlay            the overlay image drawn over the shape
 * @attr tintShapeDefault   tint of the shape
 * @attr tintShapePressed   tint of the shape in pressed state
 * @attr tintOverlayDefault tint of the overlay
 * @attr tintOverlayPressed tint of the overlay in pressed state
 */
public class ColoredButton extends AppCompatImageButton {
    public ColoredButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.ColoredButton, 0, 0);
        // Without a shape attribute nothing is built, and the button keeps whatever image the
        // superclass took from attrs.
        if (ta.hasValue(Styleables.ColoredButton_shape)) {
            StateDrawableBuilder builder = new StateDrawableBuilder();
            final int defaultShapeColor = ta.getColor(Styleables.ColoredButton_tintShapeDefault, 0);
            // Pressed tints fall back to the default tint, so giving only tintShapeDefault colors
            // both states alike. An absent default reads as 0.
            final int pressedShapeColor = ta.getColor(Styleables.ColoredButton_tintShapePressed, defaultShapeColor);
            final int defaultOverlayColor = ta.getColor(Styleables.ColoredButton_tintOverlayDefault, 0);
            final int pressedOverlayColor = ta.getColor(Styleables.ColoredButton_tintOverlayPressed, defaultOverlayColor);

            // A color of 0 counts as no tint and registers nothing for that layer id. Because of
            // this, a color whose int value is 0 cannot be set as a tint.
            if (defaultShapeColor != 0)
                builder.setLayerColor(ViewIds.default_shape, defaultShapeColor);
            if (pressedShapeColor!= 0)
                builder.setLayerColor(ViewIds.pressed_shape, pressedShapeColor);

            if (defaultOverlayColor != 0)
                builder.setLayerColor(ViewIds.default_overlay, defaultOverlayColor);
            if (pressedOverlayColor != 0)
                builder.setLayerColor(ViewIds.pressed_overlay, pressedOverlayColor);

            builder.addState(new int[] {android.R.attr.state_pressed},
                    buildLayeredDrawable(ta, ViewIds.pressed_shape, ViewIds.pressed_overlay));
            // The empty state set matches every state, so it is added after the pressed entry.
            builder.addState(
                    new int[] {},   // default
                    buildLayeredDrawable(ta, ViewIds.default_shape, ViewIds.default_overlay));

            setImageDrawable(builder);
        }
        // Recycled on both paths, only after buildLayeredDrawable has finished reading drawables
        // from it.
        ta.recycle();
    }

    /**
     * Called twice per button with different id pairs. Each call fetches the drawables again and
     * mutates them, so the pressed and default layers do not share drawable state and can be
     * tinted separately.
     */
    public final Drawable buildLayeredDrawable(TypedArray ta, int shapeId, int overlayId) {
        // Precondition: the shape attribute exists, as the constructor checks first.
        final Drawable shape = ta.getDrawable(Styleables.ColoredButton_shape).mutate();
        final Drawable overlay = ta.getDrawable(Styleables.ColoredButton_overlay);

        if (overlay != null) {
            final LayerDrawable layered = new LayerDrawable(new Drawable[]{shape, overlay.mutate()});
            // setLayerColor keys colors by these ids: the shape sits at index 0 and the overlay at
            // index 1.
            layered.setId(0, shapeId);
            layered.setId(1, overlayId);
            return layered;
        }
        // Without an overlay there is a single layer, so the overlay id registered in the
        // constructor matches no layer here.
        final LayerDrawable layered = new LayerDrawable(new Drawable[]{shape});
        layered.setId(0, shapeId);
        return layered;
    }
}
