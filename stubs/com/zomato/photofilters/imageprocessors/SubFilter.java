// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// One step of a Filter: works on the bitmap's pixels in place and returns it.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {
    Bitmap process(Bitmap inputImage);
}
