/*
 * Keeps persistent counters and an unlock flag in the "PhotoEditorPrefs" preferences, exposed
 * through static getters and setters. These work only after onCreate has assigned prefs. onCreate
 * also records the screen width in AppHelper.baseSize and starts loading the shared interstitial
 * in InterstitialHolder. onRepeatLaunch shows that interstitial only if its load has finished.
 */
package com.obroria.goodmorningimage.app;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obroria.goodmorningimage.InterstitialHolder;
import com.obroria.goodmorningimage.commonclasses.AppHelper;
import com.romanticpicture2018.saveandshare.R;

public class PhotoEditorApplication extends Application {
    private static SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("PhotoEditorPrefs", MODE_PRIVATE);
        AppHelper.baseSize = getResources().getDisplayMetrics().widthPixels;
        InterstitialHolder.interstitialAd = new InterstitialAd(this);
        InterstitialHolder.interstitialAd.setAdUnitId(getString(R.string.inter_ad));
        InterstitialHolder.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static int getSavedDate() {
        return prefs.getInt("savedDate", 0);
    }

    public static void setSavedDate(int date) {
        // commit writes synchronously, so each setter blocks its calling thread until the value is
        // stored.
        prefs.edit().putInt("savedDate", date).commit();
    }

    public static int getLaunchCount() {
        return prefs.getInt("launchCount", 0);
    }

    public static void setLaunchCount(int count) {
        prefs.edit().putInt("launchCount", count).commit();
    }

    public static int getOpenCount() {
        return prefs.getInt("openCount", 0);
    }

    public static void setOpenCount(int count) {
        prefs.edit().putInt("openCount", count).commit();
    }

    public static boolean isUnlocked() {
        // False until unlockAll runs; nothing here ever sets it back.
        return prefs.getBoolean("unlocked", false);
    }

    public static void unlockAll() {
        prefs.edit().putBoolean("unlocked", true).commit();
    }

    public static void dismissProgress(ProgressDialog progressDialog) {
        // Accepts null, so callers can pass a dialog that was never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public static void onRepeatLaunch() {
        if (InterstitialHolder.interstitialAd.isLoaded()) {
            InterstitialHolder.interstitialAd.show();
        }
    }
}
