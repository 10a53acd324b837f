package com.app.drawable;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseIntArray;

/**
 * A state list whose layered states are tinted per layer id: setLayerColor names the colour of a
 * layer id, and each state added afterwards gets its layers with those ids tinted.
 */
public class StateDrawableBuilder extends StateListDrawable {
    public final SparseIntArray layerColors = new SparseIntArray();

    public void setLayerColor(int layerId, int color) {
        layerColors.put(layerId, color);
    }

    @Override
    public void addState(int[] stateSet, Drawable drawable) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                int id = layers.getId(i);
                if (layerColors.indexOfKey(id) >= 0) {
                    layers.getDrawable(i).setColorFilter(layerColors.get(id), PorterDuff.Mode.SRC_IN);
                }
            }
        }
        super.addState(stateSet, drawable);
    }
}
