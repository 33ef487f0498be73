/*
 * Robolectric tests of the ad code. They cover the fallback walk's index, the banner's show and
 * its timed slide-out, when an interstitial runs its action, and how the audio receiver updates
 * the paused item. Each test instance builds a fresh activity whose content is an empty
 * LinearLayout container. The fallback index is a private static field, so it is read by
 * reflection and is shared by every controller.
 */
package com.mivorio.dev620048.app682639;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The fallback walk, the sliding banner, the interstitial's action timing and the audio receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with its own activity and an
     * empty container.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout container = new LinearLayout(activity);

    @Before
    public void showContainer() {
        // Puts the container into the activity's content, so views added to it belong to a shown
        // layout.
        activity.setContentView(container);
    }

    private static int fallbackIndex() throws Exception {
        Field index = FallbackAdController.class.getDeclaredField("fallbackIndex");
        index.setAccessible(true);
        // getInt(null) reads the static value. It throws if the field is no longer a static int.
        return index.getInt(null);
    }

    @Test
    public void fallbackWalkStepsOnButBindsNoNetwork() throws Exception {
        FallbackAdController controller = new FallbackAdController();
        controller.resetFallbackIndex();
        // Each of the twelve calls with a real layout advances the index by one. The test expects
        // 12, so the count does not wrap within that range.
        for (int i = 0; i < 12; i++) {
            controller.loadNextFallback(activity, container);
        }
        assertEquals(12, fallbackIndex());
        // A null layout must leave the index unchanged. After a reset, one more step must still
        // add no child to the container.
        controller.loadNextFallback(activity, null);
        assertEquals("no layout, no step", 12, fallbackIndex());
        controller.resetFallbackIndex();
        assertEquals(0, fallbackIndex());
        controller.loadNextFallback(activity, container);
        assertEquals(0, container.getChildCount());
        // For a plain activity, the three lifecycle dispatches only need to run without throwing.
        FallbackAdController.dispatchStart(activity);
        FallbackAdController.dispatchPause(activity);
        FallbackAdController.dispatchStop(activity);
    }

    /**
     * Banner stub. bindView records the view it is given and returns false. The fills flag
     * controls canShow, which decides whether show adds that view.
     */
    private static final class TestBanner extends SlidingAdBanner {
        boolean fills = true;
        View bound;

        @Override
        protected boolean bindView(Activity activity, View view) {
            bound = view;
            return false;
        }

        @Override
        protected boolean canShow() {
            return fills;
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void bannerShowAddsTheBoundViewOrNothing() {
        TestBanner banner = new TestBanner();
        // A null activity or a null container makes show return false. A false canShow does the
        // same, and none of these cases adds a child.
        assertFalse(banner.show(null, container, 0));
        assertFalse(banner.show(activity, null, 0));
        banner.fills = false;
        assertFalse(banner.show(activity, container, 0));
        assertEquals(0, container.getChildCount());

        banner.fills = true;
        // Position 0 is neither TOP (1) nor BOTTOM (2), so even after 21 s of main-looper time the
        // bound view has no animation.
        assertTrue(banner.show(activity, container, 0));
        assertEquals(1, container.getChildCount());
        assertSame(banner.bound, container.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue("no slide-out in place", shadowOf(banner.bound).getAnimations().isEmpty());
    }

    @Test
    public void topAndBottomBannersSlideOutAfterTwentySeconds() {
        for (int position : new int[] {AdHelper.Position.TOP, AdHelper.Position.BOTTOM}) {
            TestBanner banner = new TestBanner();
            banner.show(activity, container, position);
            // Idling 19,900 ms leaves the view unanimated, so the delay is longer than that. The
            // next 1 s idle brings the total to 20.9 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19900));
            assertTrue(shadowOf(banner.bound).getAnimations().isEmpty());
            // The slide-out starts at 20 s; its listener hides the view when it ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The slide-out lasts 500 ms, so it ends at about 20.5 s. That is inside the 20.9 s
            // idled, which is why the view is already GONE at the next check.
            assertEquals(500, shadowOf(banner.bound).getAnimations().get(0).getDuration());
            assertEquals(View.GONE, banner.bound.getVisibility());
        }
    }

    @Test
    public void hiddenBannerOrAnimationsOffGetNoSlideOut() {
        TestBanner hidden = new TestBanner();
        hidden.show(activity, container, AdHelper.Position.BOTTOM);
        hidden.bound.setVisibility(View.GONE);
        // This covers two skip conditions: a banner hidden before its delay runs out, and a banner
        // shown after the animator scale is set to 0, which AdHelper.Display.canAnimate reports as
        // off.
        Settings.Global.putFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        TestBanner still = new TestBanner();
        still.show(activity, container, AdHelper.Position.TOP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(shadowOf(hidden.bound).getAnimations().isEmpty());
        assertTrue(shadowOf(still.bound).getAnimations().isEmpty());
        // With animations off, the banner stays visible instead of being hidden at once.
        assertEquals(View.VISIBLE, still.bound.getVisibility());
    }

    /**
     * Interstitial stub. getAdState returns an ActionTiming constant, and tryShowAd logs "show"
     * and returns the given result. The ad never counts as loaded or ready.
     */
    private static final class TestInterstitial extends InterstitialHelperBase {
        final List<String> log = new ArrayList<>();
        final int state;
        final boolean shows;

        TestInterstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean isAdLoaded() {
            return false;
        }

        @Override
        protected boolean isAdReady(Activity activity) {
            return false;
        }

        @Override
        protected boolean tryShowAd() {
            log.add("show");
            return shows;
        }

        /**
         * Calls showAd, then the loaded callback, then the dismissed callback. A marker is logged
         * after each step, so the log shows which step ran the action.
         */
        List<String> run() {
            showAd(() -> log.add("action"));
            log.add("|");
            onAdLoaded();
            log.add("loaded");
            onAdDismissed();
            log.add("dismissed");
            return log;
        }
    }

    @Test
    public void interstitialRunsTheActionOnceAtItsTiming() {
        // Expected orders: IMMEDIATE runs the action before showing, AFTER_SHOW runs it right
        // after tryShowAd, ON_LOADED runs it in onAdLoaded, and ON_DISMISSED runs it in
        // onAdDismissed. When tryShowAd fails under ON_DISMISSED, the action runs straight after
        // the show attempt instead. Each list holds "action" exactly once.
        assertEquals(Arrays.asList("action", "show", "|", "loaded", "dismissed"), new TestInterstitial(ActionTiming.IMMEDIATE, true).run());
        assertEquals(Arrays.asList("show", "action", "|", "loaded", "dismissed"), new TestInterstitial(ActionTiming.AFTER_SHOW, true).run());
        assertEquals(Arrays.asList("show", "|", "action", "loaded", "dismissed"), new TestInterstitial(ActionTiming.ON_LOADED, true).run());
        assertEquals(Arrays.asList("show", "|", "loaded", "action", "dismissed"), new TestInterstitial(ActionTiming.ON_DISMISSED, true).run());
        assertEquals(Arrays.asList("show", "action", "|", "loaded", "dismissed"), new TestInterstitial(ActionTiming.ON_DISMISSED, false).run());
    }

    /**
     * Sends the receiver an intent with the given action and the state as a string extra. The
     * context is null, so these paths never touch it.
     */
    private static void receive(String action, String state) {
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(null, new Intent(action).putExtra("", state));
    }

    @Test
    public void audioReceiverTakesThePausedItemWhileACaptureIsPending() {
        AudioItem kept = new AudioItem();
        InterstitialHelperBase.currentAudio = kept;
        InterstitialHelperBase.audioCapturePending = true;
        // Neither a different action nor a non-paused state clears the pending flag or replaces
        // the held item.
        receive("other", "Paused");
        receive("", "Playing");
        assertTrue(InterstitialHelperBase.audioCapturePending);
        assertSame(kept, InterstitialHelperBase.currentAudio);

        // A paused state while a capture is pending clears the flag and replaces currentAudio with
        // what the receiver looked up.
        receive("", "Paused");
        assertFalse(InterstitialHelperBase.audioCapturePending);
        // The item name is the state's name too, so no item is held under it.
        assertNull(InterstitialHelperBase.currentAudio);

        InterstitialHelperBase.currentAudio = kept;
        receive("", "Paused");
        assertSame("nothing pending, nothing taken", kept, InterstitialHelperBase.currentAudio);
        try {
            // A state name the receiver does not know makes it throw IllegalArgumentException.
            // Without that exception, fail() ends the test as a failure.
            receive("", "Rewinding");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
