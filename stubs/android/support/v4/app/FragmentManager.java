// Stand-in for the Android support library (FragmentManager), written on the framework.
package android.support.v4.app;

/**
 * Only wraps a framework manager, without the library's methods.
 */
public class FragmentManager {
    final android.app.FragmentManager frameworkManager;

    public FragmentManager(android.app.FragmentManager frameworkManager) {
        this.frameworkManager = frameworkManager;
    }
}
