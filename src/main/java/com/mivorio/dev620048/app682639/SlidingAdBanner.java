/*
 * Base for an ad banner that inflates its own layout into a container and may slide out after a
 * delay. Subclasses supply the layout id, the rule for whether showing is allowed and the way the
 * inflated view is filled. The lifecycle hooks do nothing by default. The fields owner and
 * attached are set by the fallback controller before it binds a banner.
 */
package com.mivorio.dev620048.app682639;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class SlidingAdBanner {
    boolean attached = false;
    FallbackHandler owner;
    private boolean visible = false;

    protected abstract boolean bindView(Activity activity, View view);

    protected abstract boolean canShow();

    protected abstract int getLayoutId();

    protected void onPause(Activity activity) {
    }

    protected void onStart(Activity activity) {
    }

    protected void onStop(Activity activity) {
    }

    /**
     * Returns true only when a view was inflated and added. bindView's own result does not change
     * this, and a null activity or container returns false without inflating anything.
     */
    public boolean show(Activity activity, ViewGroup container, int displayMode) {
        View inflated;
        boolean shown;
        if (activity == null || container == null) {
            return false;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        int layoutId = getLayoutId();
        if (!canShow() || inflater == null) {
            inflated = null;
        } else {
            // Inflated without a parent, so the container gives it default layout params on
            // addView.
            inflated = inflater.inflate(layoutId, null);
            if (inflated != null) {
                bindView(activity, inflated);
            }
        }
        if (inflated != null) {
            container.addView(inflated);
            // Slide the banner out of view after 20 seconds
            if (displayMode == AdHelper.Position.BOTTOM) {
                if (AdHelper.Display.canAnimate(activity)) {
                    Handler h = new Handler();
                    // Moves from no offset down by one full own height, off the bottom edge, over
                    // 500 ms.
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    animation.setDuration(500);
                    animation.setInterpolator(new AccelerateInterpolator(1.0f));
                    animation.setAnimationListener(new HideViewListener(inflated));
                    // The Handler is bound to the calling thread's Looper, so the slide starts on
                    // that thread 20000 ms later.
                    h.postDelayed(new AnimationStarter(inflated, animation), 20000);
                }
            } else if (displayMode == AdHelper.Position.TOP) {
                if (AdHelper.Display.canAnimate(activity)) {
                    Handler h2 = new Handler();
                    // Same slide, but upward by one own height, off the top edge.
                    TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                    animation2.setDuration(500);
                    animation2.setInterpolator(new AccelerateInterpolator(1.0f));
                    animation2.setAnimationListener(new HideViewListener(inflated));
                    h2.postDelayed(new AnimationStarter(inflated, animation2), 20000);
                }
            }
            shown = true;
        } else {
            shown = false;
        }
        return shown;
    }
}
