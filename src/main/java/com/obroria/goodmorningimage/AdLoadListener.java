/*
 * An AdListener whose constructor takes a Context and ignores it.
 */
package com.obroria.goodmorningimage;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdLoadListener extends AdListener {

    public AdLoadListener(Context context) {
    }
}
