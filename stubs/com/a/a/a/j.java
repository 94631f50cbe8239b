// Stand-in for Volley (Volley.newRequestQueue and RequestQueue), handing on to com.mcxiaoke.volley:library:1.0.19.
package com.a.a.a;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class j {
    private static j instance;
    private final Context context;
    private final RequestQueue queue;

    private j(Context context) {
        this.context = context;
        queue = Volley.newRequestQueue(context);
    }

    public static synchronized j a(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new j(context.getApplicationContext());
        }
        return instance;
    }

    public void a(i request) {
        queue.add(request);
    }
}
