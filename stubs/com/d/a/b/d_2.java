// Stand-in for Universal Image Loader (ImageLoader), handing on to com.nostra13.universalimageloader:universal-image-loader:1.9.5.
package com.d.a.b;

import android.widget.ImageView;

import com.d.a.b.f.c;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class d_2 {
    private static final d_2 instance = new d_2();

    private d_2() {
    }

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.a);
    }

    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public void a(String uri, ImageView imageView, c_2 options, c listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.a, listener);
    }
}
