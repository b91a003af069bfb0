/*
 * Bottom sheet that shows the photo_editor_emoji string array as a five-column grid and passes the
 * chosen string to a listener. getInstance hands out one shared fragment created on first use.
 * setListener must be called before a sticker is picked, since a selection calls the listener
 * directly.
 */
package com.quavilin.portrait.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavilin.portrait.camera.adapter.StickerAdapter;

import ja.burhanrashid52.photoeditor.PhotoEditor;

public class StickerFragment extends BottomSheetDialogFragment implements StickerAdapter.StickerAdapterLister {

    RecyclerView recyclerViewSticker;
    /**
     * Shared across all callers once created, together with whatever listener was last set on it.
     */
    static StickerFragment instance ;

    public void setListener(com.quavilin.portrait.camera.Interface.StickerFragmentListener listener) {
        this.listener = listener;
    }

    com.quavilin.portrait.camera.Interface.StickerFragmentListener listener;
    StickerAdapter adapter;

    public static StickerFragment getInstance() {
        if (instance==null)
            instance = new StickerFragment();
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_sticker, container, false);
        recyclerViewSticker = itemView.findViewById(R.id.recycler_sticker);
        recyclerViewSticker.setHasFixedSize(true);
        recyclerViewSticker.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // Items are the raw strings of the array, and a tap comes back through onEmojiItemSelected
        // on this fragment.
        adapter = new StickerAdapter(getContext(), java.util.Arrays.asList(getResources().getStringArray(R.array.photo_editor_emoji)), this);
        recyclerViewSticker.setAdapter(adapter);
        return itemView;
    }

    @Override
    public void onEmojiItemSelected(String emojiUnicode) {
        // Forwards the selected string unchanged.
        listener.onStickerSelected(emojiUnicode);
    }


}
