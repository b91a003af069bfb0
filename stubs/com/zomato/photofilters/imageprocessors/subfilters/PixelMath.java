// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// Shared pixel-array helpers of the stand-in's sub-filters.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

final class PixelMath {

    private PixelMath() {
    }

    static int[] readPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    static void writePixels(Bitmap bitmap, int[] pixels) {
        int width = bitmap.getWidth();
        bitmap.setPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
    }

    static int clamp(float value) {
        int v = Math.round(value);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    static int argb(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
