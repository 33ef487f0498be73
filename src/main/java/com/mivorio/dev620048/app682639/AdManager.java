package com.mivorio.dev620048.app682639;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Sets up a screen's ad area by walking the fallback networks for it.
 */
final class AdManager {
    private static final FallbackHandler fallbackHandler = new FallbackAdController();

    static void showAd(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        fallbackHandler.resetFallbackIndex();
        fallbackHandler.loadNextFallback(activity, layout);
    }

    /**
     * Told when an interstitial's turn is over; nothing here waits on it.
     */
    static void interstitialDone() {
    }
}
