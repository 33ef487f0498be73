/*
 * Robolectric tests of SlidingPanel, ImageLoader, TextureLimits.decode and
 * MaxTextureSizeLinearLayout. Panels are built GONE with one 100 px child and added to a
 * RelativeLayout, which is either shown as the activity content or left detached. The loader test
 * joins the loader thread after each request, then drains the main looper to collect the
 * callbacks. The texture limits are static fields, so the After method puts them back to 2048 to
 * keep one test's limits from leaking into the next.
 */
package com.mivorio.dev620048.app682639;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The caption panel, the asset loader and the texture limits the photos are decoded to.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewsTest {
    /**
     * SHELL decodes to 64 × 48 pixels, which the size assertions below rely on.
     */
    private static final String SHELL = "Gallery107406/gallery_682639_620048_107406/shell.jpg";
    private static final String WAVE = "Gallery107406/gallery_682639_620048_107406/wave.jpg";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void resetLimits() {
        // 2048 is the starting value of both fields in TextureLimits.
        TextureLimits.maximumWidth = 2048;
        TextureLimits.maximumHeight = 2048;
    }

    private SlidingPanel panelIn(RelativeLayout parent, AttributeSet attrs) {
        SlidingPanel panel = new SlidingPanel(activity, attrs);
        panel.setVisibility(View.GONE);
        panel.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        parent.addView(panel);
        return panel;
    }

    private RelativeLayout shownParent() {
        RelativeLayout parent = new RelativeLayout(activity);
        // Setting the parent as content puts it in a window. Passing a bare RelativeLayout to
        // panelIn leaves the panel off screen instead.
        activity.setContentView(parent);
        return parent;
    }

    @Test
    public void slidingPanelSlidesInPinnedToTheBottomAndOutOverItsDuration() {
        SlidingPanel panel = panelIn(shownParent(), null);
        panel.setOpen(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Opening also pins the panel to the bottom of its parent through the RelativeLayout rule,
        // and the default slide takes 300 ms.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(300, panel.getAnimation().getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        panel.setOpen(true, true);
        assertNull("no change, no animation", panel.getAnimation());
        panel.setOpen(false, true);
        assertEquals("stays while sliding out", View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void slidingPanelDurationComesFromItsAttribute() {
        // The animationDuration attribute replaces the 300 ms default; here the slide takes 700
        // ms.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.animationDuration, "700").build();
        SlidingPanel panel = panelIn(shownParent(), attrs);
        panel.setOpen(true, true);
        assertEquals(700, panel.getAnimation().getDuration());
    }

    @Test
    public void slidingPanelClosesAtOnceWhenNotAnimatedOrOffScreen() {
        SlidingPanel panel = panelIn(shownParent(), null);
        panel.setOpen(true, false);
        // Without animation, the panel opens and closes at once.
        assertNull(panel.getAnimation());
        panel.setOpen(false, false);
        assertEquals(View.GONE, panel.getVisibility());

        // A panel whose parent is not in a window closes at once, even when animation is asked
        // for.
        SlidingPanel detached = panelIn(new RelativeLayout(activity), null);
        detached.setOpen(true, false);
        detached.setOpen(false, true);
        assertEquals(View.GONE, detached.getVisibility());
    }

    private List<BitmapDrawable> loadAll(ImageLoader loader, String... assets) throws InterruptedException {
        List<BitmapDrawable> delivered = new ArrayList<>();
        for (String asset : assets) {
            // delivered::add is the callback, so the list records callbacks in the order they
            // arrive. Joining loaderThread waits for each decode before the next request starts.
            loader.load(asset, delivered::add);
            loader.loaderThread.join();
        }
        // Callbacks are posted to the main looper, so they reach the list only once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }

    @Test
    public void imageLoaderDeliversInOrderAndServesRepeatsFromItsCache() throws Exception {
        ImageLoader loader = ImageLoader.create(activity);
        // Four requests give three callbacks. missing.jpg gives none, WAVE's bitmap is the one
        // held in the loader's cache, and the repeated SHELL request returns the same Bitmap
        // object as the first.
        List<BitmapDrawable> delivered = loadAll(loader, SHELL, "missing.jpg", WAVE, SHELL);
        assertEquals("the missing asset gives no callback", 3, delivered.size());
        assertEquals(64, delivered.get(0).getBitmap().getWidth());
        assertSame(loader.cache.get(WAVE), delivered.get(1).getBitmap());
        assertSame(delivered.get(0).getBitmap(), delivered.get(2).getBitmap());
    }

    @Test
    public void decodeSamplesDownToTheTextureLimits() throws Exception {
        try (InputStream in = activity.getAssets().open(SHELL)) {
            Bitmap full = TextureLimits.decode(in);
            assertEquals(64, full.getWidth());
            assertEquals(48, full.getHeight());
        }
        // With a 20 × 40 limit, a sample size of 1 leaves the width at 64, which is over 20. A
        // sample size of 2 gives 32, still over 20. A sample size of 4 gives 16 ≤ 20 and 12 ≤ 40,
        // so the image decodes at a quarter size, 16 × 12.
        TextureLimits.maximumWidth = 20;
        TextureLimits.maximumHeight = 40;
        try (InputStream in = activity.getAssets().open(SHELL)) {
            Bitmap sampled = TextureLimits.decode(in);
            assertEquals(16, sampled.getWidth());
            assertEquals(12, sampled.getHeight());
        }
    }

    @Test
    public void softwareCanvasRecordsNoTextureLimits() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
        // A Canvas over a Bitmap is a software canvas, so onDraw leaves both limits at 2048. The
        // layout also reports willNotDraw.
        layout.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(2048, TextureLimits.maximumWidth);
        assertEquals(2048, TextureLimits.maximumHeight);
        assertTrue(layout.willNotDraw());
    }
}
