/*
 * Sets the left and right insets of each item: the left inset always gets space, the right inset
 * only on the last item.
 */
package com.quavilin.portrait.camera.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space pixels before every item of a horizontal list, and after the last one.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        // Example: with 5 items and space 8, position 4 gets 8 on both sides and the rest only on
        // the left, so every gap and both ends are 8 wide. A removed view gives -1 and is not
        // treated as last.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.right = space;
        } else {
            outRect.right = 0;
        }
    }
}
