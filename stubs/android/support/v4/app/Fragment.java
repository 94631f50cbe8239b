// Stand-in for the Android support library (Fragment, under its other name), written on the framework.
package android.support.v4.app;

public class Fragment extends android.support.v4.a.f {
}
