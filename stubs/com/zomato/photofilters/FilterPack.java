// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// The preset filters offered in the editor's filter strip, built from the stand-in's sub-filters.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.Arrays;
import java.util.List;

public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        // The context goes unused and six fixed filters come back, unlike the library, whose pack
        // uses the context for its vignette filters.
        return Arrays.asList(
                filter("Bright", new BrightnessSubFilter(40)),
                filter("Dusk", new BrightnessSubFilter(-40), new SaturationSubfilter(0.8f)),
                filter("Punch", new ContrastSubFilter(1.5f), new SaturationSubfilter(1.3f)),
                filter("Vivid", new SaturationSubfilter(1.8f)),
                filter("Fade", new ContrastSubFilter(0.7f), new BrightnessSubFilter(20)),
                filter("Mono", new SaturationSubfilter(0f)));
    }

    private static Filter filter(String name, SubFilter... subFilters) {
        Filter filter = new Filter();
        filter.setName(name);
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }
}
