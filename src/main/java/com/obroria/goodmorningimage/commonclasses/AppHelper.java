/*
 * Static screen values plus a lazily created singleton; baseSize is filled at application start.
 */
package com.obroria.goodmorningimage.commonclasses;

public class AppHelper {
    private static AppHelper instance;
    public static int screenWidth, screenHeight, displayMode, baseSize;

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }
}
