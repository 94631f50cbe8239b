// Stand-in for the Android support library (FragmentManager), written on the framework.
package android.support.v4.a;

import android.app.FragmentManager;

public class k {
    final FragmentManager a;

    public k(FragmentManager fragmentManager) {
        a = fragmentManager;
    }
}
