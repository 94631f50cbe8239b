// Stand-in for the Android support library (AppCompatActivity), written on the framework.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.a.k;
import android.support.v7.widget.Toolbar;

public class c extends Activity {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public k c() {
        return new k(getFragmentManager());
    }

    public Delegate d() {
        return new Delegate();
    }

    public final class Delegate {
        public Bar a() {
            return new Bar();
        }
    }

    public final class Bar {
        public void a(boolean showHomeAsUp) {
            getActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
