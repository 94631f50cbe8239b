// Stand-in for the Android support library (FragmentPagerAdapter), written on the framework.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    /**
     * Calls getItem every time and removes on destroy. The library reuses and detaches fragments.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        page.setId(View.generateViewId());
        container.addView(page);
        fragmentManager.frameworkManager.beginTransaction().add(page.getId(), getItem(position)).commitNowAllowingStateLoss();
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        fragmentManager.frameworkManager.beginTransaction().remove(fragmentManager.frameworkManager.findFragmentById(page.getId())).commitNowAllowingStateLoss();
        container.removeView(page);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
