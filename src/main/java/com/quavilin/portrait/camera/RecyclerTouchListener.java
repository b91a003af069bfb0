/*
 * Every event passes through a GestureDetector. onInterceptTouchEvent acts only when the detector
 * flags a tap and the event is the final up over a child. Long presses come from the detector's
 * callback while the finger is still down.
 */
package com.quavilin.portrait.camera;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavilin.portrait.camera.Interface.ClickListener;

/**
 * Reports taps and long presses on a RecyclerView's items with their adapter position.
 * A tap is taken over here: the item's own click runs first (so what it stores is in place), then
 * clickListener.onClick, which may read it.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true is what makes the detector report the up event as handled;
                // without it no tap would be sent on.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Looked up at the press point; a press over empty space, or with no listener set,
                // reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
        // Two quick taps are two taps here, not a double tap that swallows the second one.
        gestureDetector.setOnDoubleTapListener(null);
    }

    /**
     * Returning true on a tap sends the item ACTION_CANCEL instead of the up event, so its click
     * is not performed twice.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean tapped = gestureDetector.onTouchEvent(e);
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Only the final up of the gesture is acted on, whatever the detector returns for other
        // events.
        if (tapped && child != null && clickListener != null && e.getActionMasked() == MotionEvent.ACTION_UP) {
            child.performClick();
            // The position can be NO_POSITION for a child that is on its way out; it is passed on
            // unchanged.
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    /**
     * Interception happens only on the final up, so no later events of that gesture arrive here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
