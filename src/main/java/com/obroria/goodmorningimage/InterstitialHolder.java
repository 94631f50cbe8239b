/*
 * Holds one app-wide interstitial ad, which is loaded at application start.
 */
package com.obroria.goodmorningimage;

import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialHolder {
    public static InterstitialAd interstitialAd;
}
