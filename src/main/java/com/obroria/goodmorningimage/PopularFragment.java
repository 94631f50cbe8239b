package com.obroria.goodmorningimage;

/**
 * The POPULAR tab: the recommended apps with uid 3.
 */
public final class PopularFragment extends NewFragment {

    @Override
    int uid() {
        // Must match the apps' "uid" value. It picks the POPULAR entries.
        return 3;
    }

}
