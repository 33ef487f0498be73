/*
 * Runnable that starts a prepared animation on a view when it runs. It holds the view weakly, so a
 * pending post on a Handler does not keep that view in memory.
 */
package com.mivorio.dev620048.app682639;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final Animation animation;
    private final WeakReference<View> viewRef;

    public AnimationStarter(View animatedView, Animation animation) {
        this.viewRef = new WeakReference<>(animatedView);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = this.viewRef.get();
        // A hidden or collected view gets no animation.
        if (view != null && this.animation != null && view.getVisibility() != View.GONE) {
            view.startAnimation(this.animation);
        }
    }
}
