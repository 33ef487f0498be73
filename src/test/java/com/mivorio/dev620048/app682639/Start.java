package com.mivorio.dev620048.app682639;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, the host here (not a test: surefire runs it only when named):
 * mvn -q test -Dtest=Start -Dscreen=Gallery107406
 * It launches the screen as the launcher does, lets it settle and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "Gallery107406");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.mivorio.dev620048.app682639", "com.mivorio.dev620048.app682639." + screen);
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        PhotoViewPager pager = activity.findViewById(R.id.pager);
        ImageView photo = settle(pager);
        int files = activity.getResources().getIdentifier(screen + "_photo_files", "array", activity.getPackageName());
        System.out.println("screen: " + screen);
        System.out.println("title: " + activity.getActionBar().getTitle());
        System.out.println("pages: " + activity.getResources().getStringArray(files).length);
        System.out.println("current page: " + pager.getCurrentItem() + ", "
                + ((android.widget.TextView) pager.getChildAt(0).findViewById(R.id.photo_title)).getText());
        System.out.println("photo on screen: " + (photo.getDrawable() != null && photo.isShown()));
    }

    /** Runs the main looper until the current page's photo has arrived from the loader thread. */
    static ImageView settle(PhotoViewPager pager) throws InterruptedException {
        ImageView photo = null;
        for (int i = 0; i < 200 && (photo == null || photo.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            photo = pager.getChildAt(0).findViewById(R.id.photo);
        }
        return photo;
    }
}
