/*
 * Adapter for the horizontal filter strip. Each holder's click handler reads the current adapter
 * position, gives that item's Filter to the listener, moves selectedIndex and rebinds every cell.
 * onBindViewHolder paints the name in the highlight colour only where the position equals
 * selectedIndex. The list is kept as the reference passed in, not copied, so its owner must notify
 * after changing it.
 */
package com.quavilin.portrait.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilin.portrait.camera.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/**
 * Filter strip: each cell shows a thumbnail and the filter's name. Tapping a cell reports its
 * filter and marks its name in seekbar_color; the first cell ("Normal") starts selected.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailViewHolder> {
    Context context;
    List<ThumbnailItem> thumbnailItemList;
    ThumbnailsAdapterListener listener;
    /**
     * Position of the highlighted cell; it starts at 0 and changes only on a tap, not when the
     * list changes.
     */
    int selectedIndex = 0;

    public ThumbnailsAdapter(Context context, List<ThumbnailItem> thumbnailItemList, ThumbnailsAdapterListener listener) {
        this.context = context;
        this.thumbnailItemList = thumbnailItemList;
        this.listener = listener;
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.thumbnail_list_item, parent, false);
        return new ThumbnailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        ThumbnailItem thumbnailItem = thumbnailItemList.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        holder.filterName.setText(thumbnailItem.filterName);
        // Both branches set a colour because recycled holders keep whatever colour they had last.
        if (selectedIndex == position) {
            holder.filterName.setTextColor(ContextCompat.getColor(context, R.color.seekbar_color));
        } else {
            holder.filterName.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }

    public interface ThumbnailsAdapterListener {
        void onFilterSelected(Filter filter);
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView filterName;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            filterName = itemView.findViewById(R.id.filter_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION means the item was removed, or the data changed before a new
                    // layout ran; the tap is then dropped.
                    if (position == RecyclerView.NO_POSITION) return;
                    // Example: tapping the third cell sends its filter, sets selectedIndex to 2,
                    // and the rebind turns the first cell's name black.
                    listener.onFilterSelected(thumbnailItemList.get(position).filter);
                    selectedIndex = position;
                    // Every cell is rebound, which clears the old highlight wherever it was.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
