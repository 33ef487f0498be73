/*
 * Keeps one static, lazily created object per ad network and forwards Activity start, pause and
 * stop calls to every one created so far, always in the same order. All state is static, so every
 * instance and the static methods share the same networks and the same fallback index.
 * loadNextFallback advances that index and searches the remaining slots for a network to bind into
 * a given layout. resetFallbackIndex rewinds the index so the next search begins again at slot 1.
 */
package com.mivorio.dev620048.app682639;

import android.app.Activity;
import android.view.View;

public final class FallbackAdController implements FallbackHandler {
    /**
     * Highest slot loadNextFallback will try; the static block sets it to 9 whatever debugEnabled
     * holds, since max(1, 9) and max(0, 9) are both 9.
     */
    private static final int maxFallbackIndex;
    private static final boolean debugEnabled = false;
    private static final boolean testEnabled = false;
    /**
     * Slot last reached by loadNextFallback, shared by all instances; 0 means none yet, so the
     * first search starts at 1.
     */
    private static int fallbackIndex = 0;
    private static SecondaryNetworkAd secondaryNetwork = null;
    private static TertiaryNetworkAd tertiaryNetwork = null;
    private static VideoNetworkAd videoAd = null;
    private static int networkSlotC = -1;
    private static int networkSlotD = -1;
    private static int networkSlotE = -1;
    private static int networkSlotF = -1;
    private static PrimaryNetworkAd primaryNetwork = null;
    private static int networkSlotH = -1;
    private static int networkSlotI = -1;
    private static int networkSlotJ = -1;
    private static int networkSlotK = -1;
    private static int networkSlotL = -1;
    private static int networkSlotM = -1;
    private static int networkSlotN = -1;
    private static int networkSlotO = -1;
    private static int networkSlotP = -1;
    private static int networkSlotQ = -1;
    private static int networkSlotR = -1;
    private static PopupNetworkAd popupAd = null;
    private static int networkSlotS = -1;
    private static int networkSlotT = -1;
    private static int networkSlotU = -1;
    private static int networkSlotV = -1;
    private static InterstitialNetworkAd interstitialAd = null;
    private static NativeNetworkAd nativeAd = null;
    private static BannerNetworkAd bannerAd = null;
    private static SplashNetworkAd splashAd = null;
    private static boolean initialized = false;
    private static TextNetworkAd textAd = null;
    private static int networkSlotG = 0;

    static {
        maxFallbackIndex = Math.max(debugEnabled ? 1 : 0, 9);
    }

    /**
     * Network fields that are still null are skipped. These fields are private, and within this
     * class only loadNextFallback assigns one (nativeAd), so the others stay null unless set here.
     */
    static void dispatchStart(Activity activity) {
        if (primaryNetwork != null) {
            primaryNetwork.onStart(activity);
        }
        if (secondaryNetwork != null) {
            secondaryNetwork.onStart(activity);
        }
        if (tertiaryNetwork != null) {
            tertiaryNetwork.onStart(activity);
        }
        if (bannerAd != null) {
            bannerAd.onStart(activity);
        }
        if (nativeAd != null) {
            nativeAd.onStart(activity);
        }
        if (interstitialAd != null) {
            interstitialAd.onStart(activity);
        }
        if (splashAd != null) {
            splashAd.onStart(activity);
        }
        if (videoAd != null) {
            videoAd.onStart(activity);
        }
        if (popupAd != null) {
            popupAd.onStart(activity);
        }
        if (textAd != null) {
            textAd.onStart(activity);
        }
    }

    static void prepareFallbacks() {
    }

    /**
     * Same order and null checks as dispatchStart, but it forwards onPause.
     */
    static void dispatchPause(Activity activity) {
        if (primaryNetwork != null) {
            primaryNetwork.onPause(activity);
        }
        if (secondaryNetwork != null) {
            secondaryNetwork.onPause(activity);
        }
        if (tertiaryNetwork != null) {
            tertiaryNetwork.onPause(activity);
        }
        if (bannerAd != null) {
            bannerAd.onPause(activity);
        }
        if (nativeAd != null) {
            nativeAd.onPause(activity);
        }
        if (interstitialAd != null) {
            interstitialAd.onPause(activity);
        }
        if (splashAd != null) {
            splashAd.onPause(activity);
        }
        if (videoAd != null) {
            videoAd.onPause(activity);
        }
        if (popupAd != null) {
            popupAd.onPause(activity);
        }
        if (textAd != null) {
            textAd.onPause(activity);
        }
    }

    static void releaseFallbacks() {
    }

    /**
     * Same order and null checks as dispatchStart, but it forwards onStop.
     */
    static void dispatchStop(Activity activity) {
        if (primaryNetwork != null) {
            primaryNetwork.onStop(activity);
        }
        if (secondaryNetwork != null) {
            secondaryNetwork.onStop(activity);
        }
        if (tertiaryNetwork != null) {
            tertiaryNetwork.onStop(activity);
        }
        if (bannerAd != null) {
            bannerAd.onStop(activity);
        }
        if (nativeAd != null) {
            nativeAd.onStop(activity);
        }
        if (interstitialAd != null) {
            interstitialAd.onStop(activity);
        }
        if (splashAd != null) {
            splashAd.onStop(activity);
        }
        if (videoAd != null) {
            videoAd.onStop(activity);
        }
        if (popupAd != null) {
            popupAd.onStop(activity);
        }
        if (textAd != null) {
            textAd.onStop(activity);
        }
    }

    static void resetFallbacks() {
    }

    @Override
    public final void resetFallbackIndex() {
        new StringBuilder("resetting mCurrentFallbackIndex from ").append(fallbackIndex).append(" to 0");
        fallbackIndex = 0;
    }

    @Override
    public final void loadNextFallback(Activity activity, View layoutView) {
        // A null layout returns at once and leaves fallbackIndex unchanged.
        if (layoutView != null) {
            new StringBuilder("getNextFallbackNetwork - mCurrentFallbackIndex is: ").append(fallbackIndex);
            new StringBuilder("getNextFallbackNetwork starting from: ").append(fallbackIndex + 1);
            // The index is stored before the search, so a search that finds nothing still uses up
            // the slot: starting from 0, this call records 1 even when no network is found.
            int currentIndex = fallbackIndex + 1;
            fallbackIndex = currentIndex;
            SlidingAdBanner network = null;
            int index = currentIndex;
            // Only slot 8 has a fallback network, and only when it is enabled
            while (true) {
                if (index > maxFallbackIndex) {
                    break;
                }
                if (!debugEnabled || index != 8) {
                    index++;
                } else {
                    // Records the slot that was actually chosen, so a later call resumes after it.
                    fallbackIndex = index;
                    // Created once, then reused by later searches and by the lifecycle dispatch
                    // methods.
                    if (nativeAd == null) {
                        nativeAd = new NativeNetworkAd();
                    }
                    network = nativeAd;
                    break;
                }
            }
            if (network != null) {
                // The owner and attached flag are set before the view lookup, pointing the network
                // at this shared handler even if no view is found.
                network.owner = this;
                network.attached = true;
            }
            if (network != null) {
                // Looks up the network's layout inside the given view. When none is found, the
                // network stays attached but nothing is bound.
                View inflated = AdHelper.findAdView(layoutView, network.getLayoutId());
                if (inflated != null) {
                    network.bindView(activity, inflated);
                    return;
                }
            }
        }
    }
}
