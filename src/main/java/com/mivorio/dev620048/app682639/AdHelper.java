/*
 * Small ad helpers: the banner position codes, a check of the system animation setting, and a view
 * lookup inside an ad layout.
 */
package com.mivorio.dev620048.app682639;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

final class AdHelper {
    /** Where a banner is shown. */
    static final class Position {
        static final int TOP = 1;
        static final int BOTTOM = 2;
    }

    static final class Display {
        /** Whether the system's animations are on. */
        static boolean canAnimate(Activity activity) {
            // The scale defaults to 1 when it is unset, so only an explicit 0 reports animations
            // as off.
            return Settings.Global.getFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
        }
    }

    static View findAdView(View layout, int id) {
        return layout.findViewById(id);
    }
}
