/*
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its method signatures,
 * so on SDK 35 the shadow cannot load without it. An empty class lets it load; nothing uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
