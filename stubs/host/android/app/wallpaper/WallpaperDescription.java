// Part of the device stand-in: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which the
// SDK 35 android-all jar lacks, so WallpaperManager cannot load without it. Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
