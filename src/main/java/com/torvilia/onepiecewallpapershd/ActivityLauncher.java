/*
 * Sends each screen launch from the home screen and from Up straight to startActivity, with the
 * intent unchanged.
 */
package com.torvilia.onepiecewallpapershd;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
