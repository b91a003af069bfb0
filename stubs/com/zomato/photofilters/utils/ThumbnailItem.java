// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// One entry of the filter strip; its filter starts empty, so an item left as is keeps the image.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    public Filter filter = new Filter();
}
