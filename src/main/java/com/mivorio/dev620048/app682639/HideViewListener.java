/*
 * An animation listener that sets its view to GONE only once the animation ends, so the view stays
 * visible while it animates out.
 */
package com.mivorio.dev620048.app682639;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides its view once the animation ends.
 */
final class HideViewListener implements Animation.AnimationListener {
    private final View view;

    HideViewListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}
