/*
 * Base class for interstitial-ad helpers. A subclass reports its ad state through getAdState and
 * shows the ad in tryShowAd, while this class decides when the caller's pending action runs
 * relative to that ad. The value from getAdState is compared with ActionTiming constants to run
 * the action immediately, right after the ad is shown, or later from onAdLoaded or onAdDismissed,
 * and each path also calls AdManager.interstitialDone. runPendingAction clears the action after
 * running it, so a stored action runs at most once. Static fields hold an audio receiver that
 * captures the current AudioItem from a Paused state broadcast while audioCapturePending is set.
 */
package com.mivorio.dev620048.app682639;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static Context appContext;
    private Runnable pendingAction;

    boolean enabled = true;

    static AudioServiceReceiver audioReceiver;
    static boolean audioCapturePending;
    static AudioItem currentAudio;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"".equals(intent.getAction())) {
                return;
            }
            String stateName = intent.getStringExtra("");
            // valueOf throws if the extra is null or not a State name.
            switch (PlayerState.State.valueOf(stateName)) {
                case Paused:
                    // Only the first Paused broadcast after audioCapturePending is set stores its
                    // AudioItem, because the flag is cleared at once.
                    if (audioCapturePending) {
                        currentAudio = (AudioItem) intent.getParcelableExtra("");
                        audioCapturePending = false;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract int getAdState();

    protected abstract boolean isAdLoaded();

    protected abstract boolean isAdReady(Activity activity);

    protected void onActivityReady(Activity activity) {
    }

    protected final void onAdDismissed() {
        if (getAdState() == ActionTiming.ON_DISMISSED) {
            runPendingAction();
        }
        AdManager.interstitialDone();
    }

    protected final void onAdLoaded() {
        if (getAdState() == ActionTiming.ON_LOADED) {
            runPendingAction();
        }
        AdManager.interstitialDone();
    }

    /**
     * If no ad is shown, the action runs at once whatever the timing, so a missing ad never holds
     * up the caller. With AFTER_SHOW, the action runs right after a successful show. With
     * IMMEDIATE, it runs before tryShowAd, and the later runPendingAction call finds nothing to
     * run.
     */
    public final boolean showAd(Runnable runnable) {
        pendingAction = runnable;
        if (getAdState() == ActionTiming.IMMEDIATE) {
            runPendingAction();
            AdManager.interstitialDone();
        }
        boolean shown = tryShowAd();
        if (shown && getAdState() != ActionTiming.AFTER_SHOW) {
            return shown;
        }
        runPendingAction();
        AdManager.interstitialDone();
        return shown;
    }

    protected abstract boolean tryShowAd();
}
