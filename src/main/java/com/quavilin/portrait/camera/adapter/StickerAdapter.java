/*
 * Shows the strings in the given list, one per row in an EmojiconTextView, and reports the tapped
 * string to a StickerAdapterLister. The list is kept by reference, so entries the caller adds or
 * removes appear once the adapter is notified.
 */
package com.quavilin.portrait.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavilin.portrait.camera.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    Context context;
    List<String> strickerList;
    StickerAdapterLister lister;

    public StickerAdapter(Context context, List<String> strickerList, StickerAdapterLister lister) {
        this.context = context;
        // The caller's list is stored as is, not copied.
        this.strickerList = strickerList;
        this.lister = lister;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_layout, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // Each row shows the string itself, so an entry is displayed and reported as the same
        // text.
        holder.emojiTextview.setText(strickerList.get(position));
    }

    @Override
    public int getItemCount() {
        return strickerList.size();
    }

    public interface StickerAdapterLister {
        void onEmojiItemSelected(String emoji);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        EmojiconTextView emojiTextview;

        public StickerViewHolder(View itemView) {
            super(itemView);

            emojiTextview = itemView.findViewById(R.id.emoji_textview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The string is read from the list at click time by the row's adapter
                    // position, so it matches the row as currently bound.
                    lister.onEmojiItemSelected(strickerList.get(getAdapterPosition()));
                }
            });
        }
    }
}
