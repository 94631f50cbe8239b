// Stand-in for the Android support library (FragmentPagerAdapter), written on the framework.
package android.support.v4.a;

import android.support.v4.view.n;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class o extends n {
    private final k fragmentManager;

    public o(k fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract f a(int position);

    @Override
    public Object a(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        page.setId(View.generateViewId());
        container.addView(page);
        fragmentManager.a.beginTransaction().add(page.getId(), a(position)).commitNowAllowingStateLoss();
        return page;
    }

    @Override
    public void a(ViewGroup container, Object object) {
        View page = (View) object;
        fragmentManager.a.beginTransaction().remove(fragmentManager.a.findFragmentById(page.getId())).commitNowAllowingStateLoss();
        container.removeView(page);
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }
}
