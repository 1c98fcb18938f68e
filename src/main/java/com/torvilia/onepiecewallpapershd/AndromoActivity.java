package com.torvilia.onepiecewallpapershd;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of the app's screens. It loads the screen's layout through {@link #setContentView()} and
 * shows Up in the action bar where {@link #isParentReachable()} is true.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * Decides whether a screen's parent can be reached: the parent lists the screen's class among
     * the names in {@link AndromoActivity#getParentClassNamesArray()}.
     */
    public static class ActivityParentChecker {
        /**
         * @param style the toolbar style the caller uses; Up works the same in every style
         */
        public boolean isReachable(AndromoActivity activity, String style) {
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /** Up returns to the parent the manifest names, reusing it where it is in the task. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            ActivityLauncher.launch(this, getParentActivityIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /** Called when a delayed ad load is due. */
    public void onDelayedAdLoad() {
    }

    /** Loads the layout of the screen. */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /** Class names the parent screen lists; used for Up navigation. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();
}
