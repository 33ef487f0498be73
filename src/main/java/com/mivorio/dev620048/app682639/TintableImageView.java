/*
 * An ImageView that tints its drawable with a color filter taken from a ColorStateList. The tint
 * is read from XML attributes at construction or set later through setTint. Each time the drawable
 * state changes, a stateful list is looked up again for the current state, so states such as
 * pressed or focused can recolor the image.
 */
package com.mivorio.dev620048.app682639;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A customizable ImageView that supports attaching tints to the drawable
 */
public class TintableImageView extends ImageView {
    private ColorStateList tint;
    /**
     * SRC_IN is the default mode; loading from XML never changes it, only setTint does.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);

    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle);

    }

    /**
     * Apply a color filter to the image based on the current tinting color and mode
     */
    private void applyTint() {
        if (tint != null) {
            // A state missing from the list maps to color 0.
            setColorFilter(tint.getColorForState(getDrawableState(), 0), tintMode);
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
        try {
            if (context != null) {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyle, 0);
                // A resource id is tried first so AppCompatResources can resolve the color list; a
                // plain color value has no id and falls back to getColorStateList.
                int resId = a.getResourceId(R.styleable.TintableImageView_tint, 0);
                if (resId != 0) {
                    tint = AppCompatResources.getColorStateList(context, resId);
                } else {
                    tint = a.getColorStateList(R.styleable.TintableImageView_tint);
                }
                a.recycle();
                applyTint();
            }
        } catch (Resources.NotFoundException e) {
            // Do nothing
        }
    }

    public final void setTint(ColorStateList colors, PorterDuff.Mode mode) {
        tint = colors;
        tintMode = mode;
        if (tint != null) {
            super.setColorFilter(tint.getColorForState(getDrawableState(), 0), mode);
            invalidate();
        } else {
            super.clearColorFilter();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // A list that is not stateful gives one color, which is already applied, so it is skipped
        // here.
        if (tint != null && tint.isStateful()) {
            applyTint();
        }
    }
}
