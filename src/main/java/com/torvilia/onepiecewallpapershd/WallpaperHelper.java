package com.torvilia.onepiecewallpapershd;

import android.app.Activity;
import android.content.Intent;

/** Settings and the fallback of the galleries' "set as wallpaper" action. */
final class WallpaperHelper {
    /** true: the ATTACH_DATA chooser is used on every API level, old ones too. */
    static boolean chooserSupported = true;
    /** true: where no app can start the chooser, showFallback runs instead of the direct set. */
    static boolean fallbackEnabled = false;

    private WallpaperHelper() {
    }

    static boolean isChooserSupported() {
        return chooserSupported;
    }

    static boolean hasFallback() {
        return fallbackEnabled;
    }

    /** Opens the system's wallpaper picker. */
    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
