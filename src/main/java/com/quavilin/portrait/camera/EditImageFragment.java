/*
 * Declares the two-call listener a slider uses around a drag, onEditStarted as it begins and
 * onEditCompleted as it ends, plus a reset hook that does nothing.
 */
package com.quavilin.portrait.camera;

import androidx.fragment.app.Fragment;

/**
 * Holder of the slider callbacks: MainActivity's brightness, contrast and saturation sliders
 * report the start and end of a drag through EditImageFragmentListener.
 */
public class EditImageFragment extends Fragment {

    public interface EditImageFragmentListener {
        void onEditStarted();

        void onEditCompleted();
    }

    /**
     * The sliders live in MainActivity's own layout, so this fragment has no controls to reset.
     */
    public void resetControls() {
    }
}
