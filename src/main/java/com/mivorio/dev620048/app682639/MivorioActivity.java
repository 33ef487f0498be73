/*
 * Base activity for the screens. onCreate has the subclass build its layout and then turns on the
 * action bar's Up arrow, but only when the subclass enables the toolbar and reports a reachable
 * parent. Selecting Up finishes the screen. onStart, onPause and onStop each call the superclass
 * first and then pass the activity to FallbackAdController, so the ad networks follow the screen's
 * lifecycle. ThemeHelper matches the application theme's resource name.
 */
package com.mivorio.dev620048.app682639;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen's content, shows its title and the Up arrow, and
 * hands the lifecycle to the ad networks.
 */
public abstract class MivorioActivity extends FragmentActivity {

    /**
     * Tells whether the theme the app runs under is of a named family, e.g. "material".
     */
    public static class ThemeHelper {
        public boolean hasTheme(Context context, String name) {
            // A theme id of 0 means no application theme is set. The check short-circuits, so
            // getResourceEntryName is never asked for id 0. The match ignores case, so an entry
            // name containing "Material" matches "material".
            int theme = context.getApplicationInfo().theme;
            return theme != 0 && context.getResources().getResourceEntryName(theme).toLowerCase().contains(name.toLowerCase());
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null && isToolbarEnabled() && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected final void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity instead of starting a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FallbackAdController.dispatchStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FallbackAdController.dispatchPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FallbackAdController.dispatchStop(this);
    }
}
