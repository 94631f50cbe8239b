/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.obroria.goodmorningimage.commonclasses;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.d("GoodMorningImage", message);
    }
}
