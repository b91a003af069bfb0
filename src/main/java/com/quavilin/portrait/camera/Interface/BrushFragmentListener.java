/*
 * Callbacks reporting brush size, opacity and colour changes, and whether the brush is switched to
 * eraser mode.
 */
package com.quavilin.portrait.camera.Interface;

public interface BrushFragmentListener {
    void onBrushSizeChangeLister(float size);
    void onBrushOpacityChangeLister(int opacity);
    void onBrushColorChangeLister(int color);
    void onBrushStateChangeLister(boolean isEraser);
}
