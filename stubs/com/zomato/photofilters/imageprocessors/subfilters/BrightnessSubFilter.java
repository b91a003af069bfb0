// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// Adds a fixed amount to the red, green and blue of every pixel, clamped to 0..255.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {

    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return PixelMath.map(inputImage, p -> PixelMath.argb(p >>> 24,
                PixelMath.clamp(((p >> 16) & 0xff) + brightness),
                PixelMath.clamp(((p >> 8) & 0xff) + brightness),
                PixelMath.clamp((p & 0xff) + brightness)));
    }
}
