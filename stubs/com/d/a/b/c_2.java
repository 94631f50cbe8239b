// Stand-in for Universal Image Loader (DisplayImageOptions), handing on to com.nostra13.universalimageloader:universal-image-loader:1.9.5.
package com.d.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {
    final DisplayImageOptions a;

    private c_2(DisplayImageOptions options) {
        a = options;
    }

    public static class a {
        public int a;
        public int b;
        public int c;
        public boolean h;
        public boolean i;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;

        public a a(Bitmap.Config bitmapConfig) {
            config = bitmapConfig;
            return this;
        }

        public c_2 a() {
            return new c_2(new DisplayImageOptions.Builder()
                    .showImageOnLoading(a)
                    .showImageForEmptyUri(b)
                    .showImageOnFail(c)
                    .cacheInMemory(h)
                    .cacheOnDisk(i)
                    .bitmapConfig(config)
                    .build());
        }
    }
}
