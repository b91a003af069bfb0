/*
 * Callback passing on the photofilters Filter object that was selected.
 */
package com.quavilin.portrait.camera.Interface;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FiltersListFragmentListener {
    void onFilterSelected(Filter filter);
}
