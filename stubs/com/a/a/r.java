// Stand-in for Volley (VolleyError), handing on to com.mcxiaoke.volley:library:1.0.19.
package com.a.a;

import com.android.volley.VolleyError;

public class r extends Exception {

    public r(VolleyError error) {
        super(error);
    }
}
