package com.mivorio.dev620048.app682639;

import android.app.Activity;
import android.view.View;

/**
 * Walks the ad networks in turn until one fills the layout.
 */
interface FallbackHandler {
    void resetFallbackIndex();

    void loadNextFallback(Activity activity, View layoutView);
}
