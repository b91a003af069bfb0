package com.quavilin.portrait.camera;

import android.graphics.Typeface;

/**
 * Receives the chosen typeface, text, colour and size in one call.
 */
public interface AddTextFragmentListener {
    void onAddTextButtonClick(Typeface typeFace, String text, int color, int size);
}
