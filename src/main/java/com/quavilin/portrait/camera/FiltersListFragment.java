package com.quavilin.portrait.camera;

import androidx.fragment.app.Fragment;

/**
 * Type of MainActivity.instance; the filter list itself is MainActivity's filter strip.
 */
public class FiltersListFragment extends Fragment {
}
