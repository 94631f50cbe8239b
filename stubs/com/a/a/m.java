// Stand-in for Volley (Response), handing on to com.mcxiaoke.volley:library:1.0.19.
package com.a.a;

public class m {

    public interface b {
        void a(Object response);
    }

    public static class a {
        public void a(r error) {
        }
    }
}
