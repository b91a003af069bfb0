// Stand-in for the photo filter library (com.zomato.photofilters), which is not served here.
// The preset filters offered in the editor's filter strip, built from the stand-in's sub-filters.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();

        Filter bright = new Filter();
        bright.setName("Bright");
        bright.addSubFilter(new BrightnessSubFilter(40));
        filters.add(bright);

        Filter dusk = new Filter();
        dusk.setName("Dusk");
        dusk.addSubFilter(new BrightnessSubFilter(-40));
        dusk.addSubFilter(new SaturationSubfilter(0.8f));
        filters.add(dusk);

        Filter punch = new Filter();
        punch.setName("Punch");
        punch.addSubFilter(new ContrastSubFilter(1.5f));
        punch.addSubFilter(new SaturationSubfilter(1.3f));
        filters.add(punch);

        Filter vivid = new Filter();
        vivid.setName("Vivid");
        vivid.addSubFilter(new SaturationSubfilter(1.8f));
        filters.add(vivid);

        Filter fade = new Filter();
        fade.setName("Fade");
        fade.addSubFilter(new ContrastSubFilter(0.7f));
        fade.addSubFilter(new BrightnessSubFilter(20));
        filters.add(fade);

        Filter mono = new Filter();
        mono.setName("Mono");
        mono.addSubFilter(new SaturationSubfilter(0f));
        filters.add(mono);

        return filters;
    }
}
