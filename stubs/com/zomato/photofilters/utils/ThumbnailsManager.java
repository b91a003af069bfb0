// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// Collects thumbnail items and renders each one's filter onto its own copy of the thumbnail.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {

    private static final List<ThumbnailItem> filterThumbs = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    public static void clearThumbs() {
        filterThumbs.clear();
    }

    /**
     * Replaces each collected item's image by its filter applied to a mutable copy of that image
     * and returns the items.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processedThumbs = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            // Images keep their size here; the library first scales each thumbnail to a dimension
            // read through the context.
            thumb.image = thumb.filter.processFilter(thumb.image.copy(Bitmap.Config.ARGB_8888, true));
            processedThumbs.add(thumb);
        }
        return processedThumbs;
    }
}
