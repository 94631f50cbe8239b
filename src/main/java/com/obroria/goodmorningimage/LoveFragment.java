package com.obroria.goodmorningimage;

/**
 * The "love" tab: ImagesFragment for uid 5.
 */
public class LoveFragment extends ImagesFragment {

    /**
     * Must match the products' "uid" value. It is also sent to ShowImage as "Index".
     */
    @Override
    int uid() {
        return 5;
    }
}
