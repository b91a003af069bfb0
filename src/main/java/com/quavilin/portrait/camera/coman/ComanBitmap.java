/*
 * Static fields for a file, bitmaps and a saved-image path, shared by any code in the process.
 */
package com.quavilin.portrait.camera.coman;

import android.graphics.Bitmap;

import java.io.File;

public class ComanBitmap {
    public static File file;
    public static Bitmap aaa;
    public static Bitmap blurBitmapp;
    public static Bitmap cropBitmap;
    public static String file_saved_image_path;
}
