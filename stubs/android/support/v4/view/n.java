// Stand-in for the Android support library (PagerAdapter), written on the framework.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class n {
    public abstract int b();

    public abstract boolean a(View view, Object object);

    public abstract Object a(ViewGroup container, int position);

    public abstract void a(ViewGroup container, Object object);

    public CharSequence b(int position) {
        return null;
    }
}
