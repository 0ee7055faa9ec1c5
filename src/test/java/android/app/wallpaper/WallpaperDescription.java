package android.app.wallpaper;

/**
 * Test-only placeholder. Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its method signatures, and the SDK 35 android-all jar lacks it, so WallpaperManager cannot load
 * under Robolectric without it. Nothing calls it.
 */
public final class WallpaperDescription
{
}
