package com.obroria.goodmorningimage;

/**
 * The "wallpaper" tab: ImagesFragment for uid 3.
 */
public class WallpaperFragment extends ImagesFragment {

    @Override
    int uid() {
        // Must match the products' "uid" value. It is also sent to ShowImage as "Index".
        return 3;
    }
}
