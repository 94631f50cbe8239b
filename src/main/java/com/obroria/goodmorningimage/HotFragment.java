package com.obroria.goodmorningimage;

/**
 * The HOT tab: the recommended apps with uid 2.
 */
public final class HotFragment extends NewFragment {

    /**
     * Only the uid differs. NewFragment filters ScrollableTabsActivity1.products by it.
     */
    @Override
    int uid() {
        return 2;
    }

}
