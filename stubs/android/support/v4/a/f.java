// Stand-in for the Android support library (Fragment), written on the framework.
package android.support.v4.a;

public class f extends android.app.Fragment {
}
