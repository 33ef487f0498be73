/*
 * Stand-in for the support library's FragmentManager: puts the view a fragment creates in its
 * activity into a container, and takes it back.
 */
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentManager {
    private final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    void add(Fragment fragment, ViewGroup container) {
        fragment.view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
        }
    }

    void remove(Fragment fragment, ViewGroup container) {
        View view = fragment.view;
        if (view != null) {
            container.removeView(view);
        }
        fragment.view = null;
    }
}
