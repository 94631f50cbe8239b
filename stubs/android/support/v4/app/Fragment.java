// Stand-in for the Android support library (Fragment), written on the framework.
package android.support.v4.app;

/**
 * A framework Fragment here, unlike the support library's.
 */
public class Fragment extends android.app.Fragment {
}
