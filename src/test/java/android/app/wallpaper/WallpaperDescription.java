package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its method signatures;
 * on SDK 35 it is missing, and WallpaperManager cannot load without it. Only its name is needed.
 */
public final class WallpaperDescription {
}
