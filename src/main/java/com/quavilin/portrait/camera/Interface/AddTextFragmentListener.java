/*
 * Callback carrying the typeface, text, colour and size chosen for new text.
 */
package com.quavilin.portrait.camera.Interface;

import android.graphics.Typeface;

public interface AddTextFragmentListener {
    void onAddTextButtonClick(Typeface typeface, String text, int color, int size);
}
