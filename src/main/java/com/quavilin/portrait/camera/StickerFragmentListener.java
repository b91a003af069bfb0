/*
 * Callback that receives the string of a chosen sticker.
 */
package com.quavilin.portrait.camera;

public interface StickerFragmentListener {

    void onStickerSelected(String emojiUnicode);

}
