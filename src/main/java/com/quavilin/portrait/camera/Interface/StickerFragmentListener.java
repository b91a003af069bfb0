/*
 * Callback passing on the selected sticker as a string.
 */
package com.quavilin.portrait.camera.Interface;

public interface StickerFragmentListener {
    void onStickerSelected(String sticker);
}
