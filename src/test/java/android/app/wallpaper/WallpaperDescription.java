package android.app.wallpaper;

/**
 * Stand-in for the SDK 36 class of this name, missing from the SDK 35 android-all jar the tests run
 * on. Robolectric's ShadowWallpaperManager names it in fields and method signatures, so without it
 * WallpaperManager cannot even be initialised under Robolectric. Never instantiated.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
