package com.mivorio.dev620048.app682639;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Starts an animation on a view later without keeping the view alive while the post is pending.
 */
final class AnimationStarter implements Runnable {
    private final Animation animation;
    private final WeakReference<View> viewRef;

    public AnimationStarter(View animatedView, Animation animation2) {
        this.viewRef = new WeakReference<>(animatedView);
        this.animation = animation2;
    }

    @Override
    public final void run() {
        View view = this.viewRef.get();
        Animation animation2 = this.animation;
        // 8 is View.GONE; a hidden or collected view gets no animation.
        if (view != null && animation2 != null && view.getVisibility() != 8) {
            view.startAnimation(animation2);
        }
    }
}
