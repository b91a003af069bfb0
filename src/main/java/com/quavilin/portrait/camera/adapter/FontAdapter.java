/*
 * Lists nine font files from the app's assets. Each row shows the file name and a sample rendered
 * in that font, and the last-tapped row carries a check mark. Tapping a row passes its file name
 * to the FontAdapterListener, records the row in row_selected and redraws every row, so only the
 * new choice shows the check. Typefaces are loaded from "font/<name>" in the assets each time a
 * row is bound.
 */
package com.quavilin.portrait.camera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavilin.portrait.camera.Interface.FontAdapterListener;
import com.quavilin.portrait.camera.R;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    Context context;
    List<String> fontList;
    FontAdapterListener listener;
    /**
     * -1 matches no position, so no row shows the check mark until the first tap.
     */
    int row_selected = -1;

    public FontAdapter(Context context, FontAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.fontList = loadFontList();
    }

    private List<String> loadFontList() {
        List<String> list = new ArrayList<>();
        // These names are relative to the assets' "font/" folder, and list order is row order.
        list.add("font2.ttf");
        list.add("font3.ttf");
        list.add("font4.ttf");
        list.add("font5.ttf");
        list.add("font6.ttf");
        list.add("font7.ttf");
        list.add("font8.ttf");
        list.add("font9.ttf");
        list.add("font10.ttf");
        return list;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.font_item, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        if (row_selected == position) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so rows stay aligned
            // whether or not they are selected.
            holder.imgCheck.setVisibility(View.INVISIBLE);
        }

        // For position 0 this loads "font/font2.ttf"; createFromAsset throws at runtime if the
        // asset is missing.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),new StringBuilder("font/")
                .append(fontList.get(position))
                .toString());
        holder.txtFontName.setText(fontList.get(position));
        holder.txtFontDemo.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCheck;
        LinearLayout fontLayout;
        TextView txtFontName, txtFontDemo;
        public FontViewHolder(View itemView){
            super(itemView);

            imgCheck = itemView.findViewById(R.id.img_check);
            fontLayout = itemView.findViewById(R.id.font_layout);
            txtFontDemo = itemView.findViewById(R.id.txt_font_demo);
            txtFontName = itemView.findViewById(R.id.txt_font_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before the next layout has no position: notifyDataSetChanged below
                    // leaves every row without one until then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    listener.onFontSelected(fontList.get(position));
                    // The selection is recorded after the listener runs. notifyDataSetChanged then
                    // rebinds every row, which hides the previous check and shows the new one.
                    row_selected = position;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
