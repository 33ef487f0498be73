/*
 * Stand-in for the ad networks: ad services are not rebuilt here, so every network is a banner
 * that never fills. The ten networks below share it.
 */
package com.mivorio.dev620048.app682639;

import android.app.Activity;
import android.view.View;

abstract class UnfilledNetworkAd extends SlidingAdBanner {
    @Override
    protected boolean bindView(Activity activity, View view) {
        return false;
    }

    @Override
    protected boolean canShow() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
