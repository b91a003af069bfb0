// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// Scales the distance of red, green and blue from the middle value 128 (1 leaves the pixel as is).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {

    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        return PixelMath.map(inputImage, p -> PixelMath.argb(p >>> 24,
                PixelMath.clamp((((p >> 16) & 0xff) - 128) * contrast + 128),
                PixelMath.clamp((((p >> 8) & 0xff) - 128) * contrast + 128),
                PixelMath.clamp(((p & 0xff) - 128) * contrast + 128)));
    }
}
