/*
 * Shows a fixed palette of thirteen colours as card swatches in a RecyclerView and reports the
 * colour of a tapped swatch to a listener. The constructor builds the palette once.
 * onBindViewHolder paints each card from the list at its position. Each holder's click handler
 * reads its current adapter position, looks up the colour there and passes it to onColorSelected.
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

public class TextSizeAdapter extends RecyclerView.Adapter<TextSizeAdapter.ColorViewHolder> {

    Context context;
    List<Integer> colorList;
    ColorAdapterLister lister;

    public TextSizeAdapter(Context context, ColorAdapterLister lister) {
        this.context = context;
        // Built once and never changed afterwards, so getItemCount stays at 13 and list index
        // equals adapter position.
        colorList = getColorList();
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
        // The list holds packed ARGB ints, so a value can go straight to the card background.
        holder.colorSection.setCardBackgroundColor(colorList.get(position));
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder{

        CardView colorSection;

        public ColorViewHolder(final View itemView) {
            super(itemView);
            colorSection = itemView.findViewById(R.id.color_section);

            // The listener is attached once per holder at creation. The position is therefore read
            // at click time, not captured at bind time, because a recycled holder may show a
            // different item later.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    lister.onColorSelected(colorList.get(position));
                }
            });

        }
    }

    /**
     * Color.parseColor turns each "#RRGGBB" string into an opaque ARGB int; for example "#000000"
     * becomes 0xFF000000. The order of the adds fixes the on-screen order.
     */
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

    /**
     * Callback for a tapped swatch; it receives the same ARGB int the card was painted with.
     */
    public interface ColorAdapterLister{
         void onColorSelected(int color);
    }
}
