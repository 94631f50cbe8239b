// Stand-in for Universal Image Loader (ImageLoaderConfiguration), handing on to com.nostra13.universalimageloader:universal-image-loader:1.9.5.
package com.d.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class e_2 {
    final ImageLoaderConfiguration a;

    private e_2(ImageLoaderConfiguration configuration) {
        a = configuration;
    }

    public static e_2 a(Context context) {
        return new e_2(ImageLoaderConfiguration.createDefault(context));
    }
}
