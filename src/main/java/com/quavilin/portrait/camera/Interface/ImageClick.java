/*
 * Callback with no arguments; MyWorkAdapter calls ClickImage after storing the tapped image's path
 * in ComanBitmap.
 */
package com.quavilin.portrait.camera.Interface;

public interface ImageClick {
    void ClickImage();
}
