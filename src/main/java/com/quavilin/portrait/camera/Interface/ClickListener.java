/*
 * Callback for a tap or long press on a view, along with its list position.
 */
package com.quavilin.portrait.camera.Interface;

import android.view.View;

/**
 * Clicking Listener Interface
 *
 */

public interface ClickListener {
    void onClick(View view, int position);
    void onLongClick(View view, int position);
}
