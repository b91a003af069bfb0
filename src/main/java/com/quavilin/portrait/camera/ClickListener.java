package com.quavilin.portrait.camera;

import android.view.View;

/**
 * Callbacks for a tap or a long press on the item at a position.
 */
public interface ClickListener {
    void onClick(View view, final int position);

    void onLongClick(View view, int position);
}
