// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// Blends each pixel with its grey (luminance) value: 0 gives grey, 1 leaves it, above 1 strengthens colour.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {

    private final float saturation;

    public SaturationSubfilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return PixelMath.map(inputImage, p -> {
            int red = (p >> 16) & 0xff;
            int green = (p >> 8) & 0xff;
            int blue = p & 0xff;
            float grey = 0.299f * red + 0.587f * green + 0.114f * blue;
            return PixelMath.argb(p >>> 24,
                    PixelMath.clamp(grey + (red - grey) * saturation),
                    PixelMath.clamp(grey + (green - grey) * saturation),
                    PixelMath.clamp(grey + (blue - grey) * saturation));
        });
    }
}
