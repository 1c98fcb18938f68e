package android.app.wallpaper;

/**
 * Empty placeholder: Robolectric 4.18.1's WallpaperManager shadow names this class, which SDK 35
 * lacks; without it WallpaperManager.getInstance throws NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
