package com.obroria.goodmorningimage;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdLoadListener extends AdListener {
    protected final Context context;

    public AdLoadListener(Context context) {
        this.context = context;
    }
}
