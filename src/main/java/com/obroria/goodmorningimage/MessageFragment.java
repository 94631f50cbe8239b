package com.obroria.goodmorningimage;

/**
 * The "message" tab: ImagesFragment for uid 6.
 */
public class MessageFragment extends ImagesFragment {

    /**
     * Must match the products' "uid" value. It is also sent to ShowImage as "Index".
     */
    @Override
    int uid() {
        return 6;
    }
}
