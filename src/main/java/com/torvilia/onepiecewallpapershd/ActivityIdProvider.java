package com.torvilia.onepiecewallpapershd;

import android.app.Activity;

import java.util.Arrays;

/** Identifies a screen by its position on the home screen. */
final class ActivityIdProvider {
    private ActivityIdProvider() {
    }

    /** Returns the screen's position in activity_000_classes, or -1 where it is not listed. */
    static int getActivityId(Activity activity) {
        String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        return Arrays.asList(classNames).indexOf(activity.getClass().getName());
    }
}
