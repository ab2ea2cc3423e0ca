package android.app.wallpaper;

/** Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the sdk 35 jar lacks. */
public class WallpaperDescription {
}
