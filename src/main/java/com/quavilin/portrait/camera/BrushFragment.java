/*
 * A bottom-sheet dialog of brush controls that passes each change straight to a listener and keeps
 * no brush state of its own. onCreateView inflates the layout and connects the opacity bar, the
 * size bar, the eraser toggle and a horizontal colour list. Each one calls the matching listener
 * method as its value changes, so setListener has to be called before the user touches anything.
 * One shared instance is kept and reused.
 */
package com.quavilin.portrait.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavilin.portrait.camera.adapter.ColorAdapter;

public class BrushFragment extends BottomSheetDialogFragment implements ColorAdapter.ColorAdapterLister {
    public static BrushFragment instance;

    SeekBar seekbarbrushSize, seekBarOpacity;
    ToggleButton toggleButtonbrushState;
    RecyclerView recyclerViewColor;
    ColorAdapter colorAdapter;

    /**
     * Creates the shared instance on the first call and returns that same object after that.
     */
    public static BrushFragment getInstance() {
        if (instance == null) {
            instance = new BrushFragment();
        }
        return instance;
    }

    public void setListener(com.quavilin.portrait.camera.Interface.BrushFragmentListener listener) {
        this.listener = listener;
    }

    com.quavilin.portrait.camera.Interface.BrushFragmentListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_brush, container, false);
        seekbarbrushSize = itemView.findViewById(R.id.seekbar_brush_size);
        seekBarOpacity = itemView.findViewById(R.id.seekbar_brush_opacity);
        toggleButtonbrushState = itemView.findViewById(R.id.btn_brush_state);
        recyclerViewColor = itemView.findViewById(R.id.recycler_view_color);

        recyclerViewColor.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager =
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewColor.setLayoutManager(linearLayoutManager);

        // Passing this makes taps on a colour call onColorSelected below.
        colorAdapter = new ColorAdapter(getContext(), this);
        recyclerViewColor.setAdapter(colorAdapter);

        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Sends the raw progress on every change, while dragging or when set from code;
                // the range comes from the bar's maximum in the layout.
                listener.onBrushOpacityChangeLister(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        seekbarbrushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The progress is passed on unscaled, so any mapping to a brush width is left to
                // the listener.
                listener.onBrushSizeChangeLister(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        toggleButtonbrushState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checked state is sent as is, so checked means eraser mode.
                listener.onBrushStateChangeLister(b);
            }
        });


        return itemView;
    }

    @Override
    public void onColorSelected(int color) {
        // Forwards the picked colour at once; nothing is stored here.
        listener.onBrushColorChangeLister(color);
    }
}
