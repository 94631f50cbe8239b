package com.obroria.goodmorningimage;

/**
 * The "sed" tab: ImagesFragment for uid 7.
 */
public class SedFragment extends ImagesFragment {

    @Override
    int uid() {
        // Must match the products' "uid" value. It is also sent to ShowImage as "Index".
        return 7;
    }
}
