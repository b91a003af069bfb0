// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// Shared pixel-array helpers of the stand-in's sub-filters.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

final class PixelMath {

    private PixelMath() {
    }

    interface Pixel {
        int map(int argb);
    }

    /** Replaces each pixel of the (mutable) bitmap by pixel.map of it; returns the bitmap. */
    static Bitmap map(Bitmap bitmap, Pixel pixel) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixel.map(pixels[i]);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    static int clamp(float value) {
        int v = Math.round(value);
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }

    static int argb(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
