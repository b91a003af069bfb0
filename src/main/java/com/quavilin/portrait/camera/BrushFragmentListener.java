package com.quavilin.portrait.camera;

/**
 * Callbacks for brush size, opacity, colour and eraser-mode changes.
 */
public interface BrushFragmentListener {
    void onBrushSizeChangeLister(float size);

    void onBrushOpacityChangeLister(int opacity);

    void onBrushColorChangeLister(int color);

    void onBrushStateChangeLister(boolean isEraser);
}
