/*
 * Shows a fixed palette of thirteen colours as tappable cards in a RecyclerView and reports the
 * tapped colour to a ColorAdapterLister. The palette is built once in the constructor. Each bound
 * row tints its card with the colour at its position. The row's click listener reads the same list
 * by adapter position, so the reported colour is the one drawn on that card.
 */
package com.quavilin.portrait.camera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilin.portrait.camera.R;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    Context context;
    List<Integer> colorList;
    ColorAdapterLister lister;

    public ColorAdapter(Context context, ColorAdapterLister lister) {
        this.context = context;
        // The list is built here rather than passed in, so every instance shows the same palette
        // and the item count stays at 13.
        this.colorList = getColorList();
        this.lister = lister;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Color.parseColor sets full alpha for a six-digit code, so "#000000" becomes the packed
        // ARGB int 0xFF000000, opaque black.
        holder.colorSection.setCardBackgroundColor(colorList.get(position));
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    private List<Integer> getColorList() {
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#005500"));
        colorList.add(Color.parseColor("#E6B0AA"));
        colorList.add(Color.parseColor("#F5B7B1"));
        colorList.add(Color.parseColor("#D7BDE2"));
        colorList.add(Color.parseColor("#A9CCE3"));
        colorList.add(Color.parseColor("#16A085"));
        colorList.add(Color.parseColor("#F4D03F"));
        colorList.add(Color.parseColor("#F39C12"));
        colorList.add(Color.parseColor("#ECF0F1"));
        colorList.add(Color.parseColor("#BDC3C7"));
        colorList.add(Color.parseColor("#CACFD2"));
        colorList.add(Color.parseColor("#283747"));
        colorList.add(Color.parseColor("#000000"));
        return colorList;
    }

    public interface ColorAdapterLister {
        void onColorSelected(int color);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        CardView colorSection;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorSection = itemView.findViewById(R.id.img_font_color);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour is reported as the int from the list, not read back from the card
                    // view.
                    lister.onColorSelected(colorList.get(getAdapterPosition()));
                }
            });
        }
    }
}
