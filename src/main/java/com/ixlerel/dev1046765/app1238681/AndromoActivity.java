/*
 * Every screen's onCreate runs through here. A detail screen first lays its style over the theme,
 * and then the subclass sets its layout. After that the action bar is either shown, with Up only
 * when isParentReachable says so, or hidden. Up always returns to MainActivity. Subclasses supply
 * the layout, the analytics names and the parent class list.
 */
package com.ixlerel.dev1046765.app1238681;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: applies the detail style, sets the content view and the action bar, and
 * takes Up back to the main screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the overlay is in the theme before any view is
        // inflated. The true argument lets its values replace ones the theme already sets.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The subclass layout is set here, before the support action bar is fetched.
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                // The base default is false, so only subclasses that return true get the arrow.
                // The tests expect none on the main screen and one on each gallery.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings back a main screen already in the task and drops
            // the screens above it, instead of stacking a new one. finish then closes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from onCreate right after super.onCreate, and before the action bar is read.
     */
    protected abstract void setContentView();

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    public abstract String[] getParentClassNamesArray();

    public void onDelayedAdLoad() {
    }

    public static class NavigationHelper {

        /**
         * The main screen is the parent of the screens that it lists.
         */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            // True when this screen's own class name appears in its parent list.
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }
}
