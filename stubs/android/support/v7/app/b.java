// Stand-in for the Android support library (AlertDialog and its builder), written on the framework.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b extends AlertDialog {

    protected b(Context context) {
        super(context);
    }

    public static class Params {
        CharSequence title;
        CharSequence message;
        CharSequence positiveText;
        DialogInterface.OnClickListener positiveListener;
        CharSequence negativeText;
        DialogInterface.OnClickListener negativeListener;
        public boolean o = true;
    }

    public static class a {
        public final Params a = new Params();
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        public a a(CharSequence title) {
            a.title = title;
            return this;
        }

        public a b(CharSequence message) {
            a.message = message;
            return this;
        }

        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        public b a() {
            b dialog = new b(context);
            dialog.setTitle(a.title);
            dialog.setMessage(a.message);
            dialog.setButton(BUTTON_POSITIVE, a.positiveText, a.positiveListener);
            dialog.setButton(BUTTON_NEGATIVE, a.negativeText, a.negativeListener);
            dialog.setCancelable(a.o);
            return dialog;
        }

        public b b() {
            b dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
