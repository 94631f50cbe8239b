/*
 * Static holders for a filtered product list and the screen size.
 */
package com.obroria.goodmorningimage;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppState {
    public static ArrayList<HashMap<String, String>> filteredProducts;
    public static int screenWidth, screenHeight;
}
