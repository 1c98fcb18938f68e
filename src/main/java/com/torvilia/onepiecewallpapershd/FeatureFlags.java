package com.torvilia.onepiecewallpapershd;

/** Switches for the app's optional features. */
final class FeatureFlags {
    /** true hides "set as wallpaper" in every gallery. */
    static boolean wallpaperDisabled = false;

    private FeatureFlags() {
    }

    static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }
}
