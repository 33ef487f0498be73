package com.mivorio.dev620048.app682639;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A basic panel that can be anchored to the bottom of its parent and can slide up/down.
 * The basic state is that the panel is not visible.
 *
 */
public class SlidingPanel extends LinearLayout {

    /*
     * Parameters
     */
    private int animationDuration = 300;  // in milliseconds
    private boolean shown = false;
    private Animation fadeAnimation = null;

    /**
     *
     * @param context The parent Context
     * @param attrs XML attributes
     */
    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load the XML attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        // Falls back to 300 ms when the attribute is absent.
        animationDuration = typedArray.getInt(R.styleable.SlidingPanel_animationDuration, 300);
        typedArray.recycle();
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    /**
     * Change the open/shown state of the Sliding Panel
     *
     * @param open If the panel should be open or not
     * @param animate If we should animate the change
     */
    public final void setOpen(boolean open, boolean animate) {
        // Acts only when the state changes. A repeated call with the current value does nothing
        // and starts no animation.
        if (open != shown) {
            // Visibility is sampled before the state flips, so a panel that is already off screen
            // is hidden at once instead of sliding out.
            boolean isVisible = getLocalVisibleRect(new Rect());
            TranslateAnimation animation = null;
            AnimationSet animationSet = new AnimationSet(true);
            shown = open;

            // Check the current state and change accordingly
            if (shown) {
                // Each time it opens, the panel is pinned to the bottom of a RelativeLayout
                // parent. This replaces any layout params set earlier.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(lp);
                setVisibility(View.VISIBLE);
                if (animate) {
                    // Slides up from one panel height below its resting place. For example, a 120
                    // px panel starts 120 px lower and ends at 0.
                    animation = new TranslateAnimation(0, 0,  getHeight(), 0 );
                }
            } else {
                if (animate && isVisible) {
                    animation = new TranslateAnimation(0, 0, 0, getHeight());
                    // The listener hides the view only when the slide-out ends, so the panel stays
                    // visible while it moves.
                    animation.setAnimationListener(animationListener);
                    // The fade runs alongside the slide only when closing.
                    animationSet.addAnimation(fadeAnimation);
                } else {
                    setVisibility(View.GONE);
                }
            }

            // animation is null when not animating, or when closing while not visible. In those
            // cases the state change above takes effect immediately.
            if (animate && animation != null) {
                animationSet.addAnimation(animation);
                // The duration is set on the whole set, so it covers the fade as well as the
                // slide.
                animationSet.setDuration(animationDuration);
                animationSet.setInterpolator(new AccelerateInterpolator(1.0f));
                startAnimation(animationSet);
            }
        }
    }


    /**
     * savedValue is written after the superclass state and read back in the same order. Both sides
     * must stay matched.
     */
    static class SavedState extends BaseSavedState {
        int savedValue;

        SavedState(Parcel source) {
            super(source);
            savedValue = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedValue);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    Animation.AnimationListener animationListener = new HideViewListener(this);
}
