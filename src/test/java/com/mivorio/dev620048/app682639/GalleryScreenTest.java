/*
 * Parameterized Robolectric tests that run once for each gallery activity class named in
 * screens(). launch builds the activity from a launcher intent, optionally restoring a saved
 * bundle, and useActivity then looks up its pager. The helpers find a page by its title text, wait
 * for its photo, decode the matching asset for comparison, fake a horizontal swipe and click the
 * captions menu item. Resource and asset names are built from the screen name, so each screen
 * needs its own arrays, title string and asset folder.
 */
package com.mivorio.dev620048.app682639;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Each gallery screen as the launcher starts it: open, browse, captions, saved state, Up and its
 * ad area.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryScreenTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each entry is the simple class name of an activity in the app package. The same name
        // prefixes every resource the helpers look up.
        return Arrays.asList(new Object[][] {{"Gallery107406"}, {"Gallery107408"}, {"Gallery109683"}, {"Gallery109690"}});
    }

    private final String screen;
    /**
     * Kept so tests can save instance state, and can drive pause, stop and destroy after launch.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private PhotoViewPager pager;

    public GalleryScreenTest(String screen) {
        this.screen = screen;
    }

    private void launch(Bundle savedState) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.mivorio.dev620048.app682639", "com.mivorio.dev620048.app682639." + screen);
        // The class is loaded by name, so a screen name with no matching Activity subclass fails
        // here.
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        if (savedState == null) {
            // The overload that takes a bundle passes the saved state to create, so the screen
            // restores from it.
            controller.setup();
        } else {
            controller.setup(savedState);
        }
        useActivity(controller.get());
    }

    private void useActivity(Activity a) {
        activity = a;
        // Looked up again after each launch, because a relaunched screen has a new view tree.
        pager = activity.findViewById(R.id.pager);
    }

    private String[] array(String kind) {
        // Resolves an array named screen + "_photo_" + kind. For example, Gallery107406 with
        // "titles" gives Gallery107406_photo_titles. An unknown name gives id 0, and
        // getStringArray throws for it.
        return activity.getResources().getStringArray(activity.getResources().getIdentifier(screen + "_photo_" + kind, "array", activity.getPackageName()));
    }

    /** The page view showing the given position, or null when it is not attached. */
    private View page(int position) {
        // Pages are matched by title, not by child index. The pager attaches only pages near the
        // current one, and its child order need not follow the page positions.
        String title = array("titles")[position];
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (title.contentEquals(((TextView) child.findViewById(R.id.photo_title)).getText())) {
                return child;
            }
        }
        return null;
    }

    private Bitmap photo(int position) throws InterruptedException {
        ImageView photo = page(position).findViewById(R.id.photo);
        // Polls up to 200 times, sleeping 10 ms and draining the main looper each time. The loader
        // therefore has about 2 s to post the bitmap; after that, getBitmap below fails on a null
        // drawable.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    private Bitmap asset(int position) throws Exception {
        // substring(7) drops "Gallery". For Gallery107406 the path is therefore
        // Gallery107406/gallery_682639_620048_107406/ followed by the file named in the files
        // array.
        return BitmapFactory.decodeStream(activity.getAssets().open(screen + "/gallery_682639_620048_" + screen.substring(7) + "/" + array("files")[position]));
    }

    private SlidingPanel panel(int position) {
        return page(position).findViewById(R.id.caption_panel);
    }

    private void swipe(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The swipe is a down event, four moves 10 ms apart and an up at 60 ms, all at y = 100.
        // swipe(300, 20) moves x through 230, 160, 90 and 20, a leftward drag toward the next
        // page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 4; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private void toggleCaptions() {
        // Goes through the screen's menu handling, the same path a user's tap takes.
        shadowOf(activity).clickMenuItem(R.id.captions);
    }

    @Test
    public void opensWithTitleAndFirstPhoto() throws Exception {
        launch(null);
        assertEquals(activity.getString(activity.getResources().getIdentifier(screen + "_activity_title", "string", activity.getPackageName())), activity.getActionBar().getTitle());
        assertEquals(0, pager.getCurrentItem());
        Bitmap expected = asset(0);
        Bitmap shown = photo(0);
        assertEquals(expected.getWidth(), shown.getWidth());
        assertEquals(expected.getHeight(), shown.getHeight());
        assertEquals(expected.getPixel(5, 5), shown.getPixel(5, 5));
        assertEquals(array("captions")[0], ((TextView) page(0).findViewById(R.id.photo_caption)).getText().toString());
        // Captions start closed, so the panel is GONE when the screen first opens.
        assertEquals(View.GONE, panel(0).getVisibility());
    }

    @Test
    public void browsingKeepsCaptionsInStepAndStopsAtTheLastPage() throws Exception {
        launch(null);
        // Captions are opened, then page 1's panel is forced shut without animation and a page
        // state is planted. The swipe must then reopen that panel and clear pager.pageState.
        toggleCaptions();
        panel(1).setOpen(false, false);
        pager.pageState = new Bundle();
        swipe(300, 20);
        assertEquals(1, pager.getCurrentItem());
        assertNull(pager.pageState);
        assertEquals(View.VISIBLE, panel(1).getVisibility());
        assertEquals(asset(1).getPixel(5, 5), photo(1).getPixel(5, 5));
        // A pixel from the first asset must differ from page 1's photo, which shows the page is
        // not reusing the first photo.
        assertNotEquals(asset(0).getPixel(5, 5), photo(1).getPixel(5, 5));

        pager.setCurrentItem(2, false);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, panel(2).getVisibility());
        // From page 2, a further swipe and a jump to 3 both leave the pager at 2. The pager limits
        // the item to the last page, so each screen has exactly three photos.
        swipe(300, 20);
        pager.setCurrentItem(3, false);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void captionsToggleAnimatesTheCurrentPageOnly() throws Exception {
        launch(null);
        toggleCaptions();
        assertEquals(View.VISIBLE, panel(0).getVisibility());
        // Only the current page's panel gets an animation. The attached neighbour opens at once,
        // and a page built later takes the state without animating.
        assertNotNull(panel(0).getAnimation());
        assertEquals(View.VISIBLE, panel(1).getVisibility());
        assertNull(panel(1).getAnimation());
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, panel(2).getVisibility());

        // When closing, the neighbour page 1 goes GONE at once. The current page 2 goes GONE only
        // after its slide-out has run on the looper.
        toggleCaptions();
        assertEquals(View.GONE, panel(1).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, panel(2).getVisibility());
    }

    @Test
    public void captionStateSurvivesRecreation() throws Exception {
        launch(null);
        toggleCaptions();
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The open state is saved under "CaptionState", and relaunching with that bundle shows
        // page 0 with its captions open.
        assertTrue(saved.getBoolean("CaptionState"));
        launch(saved);
        assertEquals(View.VISIBLE, panel(0).getVisibility());
    }

    @Test
    public void upArrowLeavesTheScreen() throws Exception {
        launch(null);
        // The Up flag is set only because the subclass enables the toolbar and reports a reachable
        // parent. Clicking home then finishes the activity.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adAreaIsHandedToTheAdManagerAndStaysEmpty() throws Exception {
        Field index = FallbackAdController.class.getDeclaredField("fallbackIndex");
        index.setAccessible(true);
        // The shared index starts at 4, so ending at 1 proves that showAd reset it instead of only
        // stepping from wherever it was.
        index.setInt(null, 4);
        launch(null);
        // The walk restarted for this layout: reset to 0, then one step to slot 1.
        assertEquals(1, index.getInt(null));
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        // Runs the rest of the lifecycle, so pause and stop reach the ad controller after the ad
        // area has been set up.
        controller.pause().stop().destroy();
    }
}
