/*
 * Holds a public width and height behind a static instance field that this class never assigns.
 */
package com.obroria.goodmorningimage;

public final class ScreenSizeHolder {


  static ScreenSizeHolder instance;
  public int width,height;

    ScreenSizeHolder() {

    }


}
