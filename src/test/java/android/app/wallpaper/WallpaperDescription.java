// Stand-in for the Android 16 (SDK 36) framework class, absent from SDK 35: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its signatures, so WallpaperManager cannot load without it.
package android.app.wallpaper;

/**
 * Needs no members: the shadow only names this type in signatures.
 */
public final class WallpaperDescription {
}
