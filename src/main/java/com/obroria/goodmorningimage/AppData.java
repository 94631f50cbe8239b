/*
 * Groups three static holders for an input stream, a parsed JSON object and text.
 */
package com.obroria.goodmorningimage;

import java.io.InputStream;

import org.json.JSONObject;

public final class AppData {
    static InputStream stream = null;
    static JSONObject json = null;
    static String text="";
}
