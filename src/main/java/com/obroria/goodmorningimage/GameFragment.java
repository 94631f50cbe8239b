package com.obroria.goodmorningimage;

/**
 * The GAME tab: the recommended apps with uid 4.
 */
public final class GameFragment extends NewFragment {

    /**
     * Only the uid differs. NewFragment filters ScrollableTabsActivity1.products by it.
     */
    @Override
    int uid() {
        return 4;
    }

}
