/*
 * Callback receiving a font's name; FontAdapter passes asset file names such as "font2.ttf".
 */
package com.quavilin.portrait.camera.Interface;

public interface FontAdapterListener {
    void onFontSelected(String fontName);
}
