/*
 * Two static Bitmap slots, null until assigned, that any code in the process can read or replace.
 */
package com.obroria.goodmorningimage;

import android.graphics.Bitmap;

public final class SharedBitmaps {

    public static Bitmap firstBitmap = null;
    public static Bitmap secondBitmap = null;


}
