// Stand-in for Universal Image Loader (FailReason), handing on to com.nostra13.universalimageloader:universal-image-loader:1.9.5.
package com.d.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {
    public final FailReason a;

    public b(FailReason failReason) {
        a = failReason;
    }
}
