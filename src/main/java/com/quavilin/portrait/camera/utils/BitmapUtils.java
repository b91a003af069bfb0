/*
 * Two independent helpers. blur copies the source, runs boxPass along rows into a scratch array
 * and then down columns back again, and writes the pixels back. getBitmapFromGallery reads the
 * image size first, picks a sample factor from it, and then decodes for real.
 */
package com.quavilin.portrait.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: a box blur on the pixel array and a sampled decode of a picked image.
 */
public class BitmapUtils {

    /**
     * Returns a blurred copy of src; each pixel becomes the mean of the (2 * radius + 1) square
     * around it (a horizontal then a vertical pass, edges clamped). Radius 0 returns a plain copy.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        // The copy is mutable, as setPixels below requires, and src itself is never changed.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return out;
        }
        int width = out.getWidth();
        int height = out.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        // First pass: lines are rows (step 1, rows width apart). Second pass: lines are columns
        // (step width, columns 1 apart), reading temp and writing back into pixels. Input and
        // output must differ, because the running sum rereads input pixels it has already passed.
        boxPass(pixels, temp, width, height, radius, 1, width);
        boxPass(temp, pixels, height, width, radius, width, 1);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * One pass of a running-sum box blur along lines of length len; step is the index distance
     * between neighbours on a line, lineStep the distance between the starts of two lines.
     */
    private static void boxPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Seeds the window for position 0; clamp repeats the edge pixel in the radius slots
            // before it.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, len) * step];
                // Alpha uses an unsigned shift so that 255 stays 255 instead of turning negative.
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is divided separately and truncated. Example: a row of red values
                // 0, 0, 255, 255 with radius 1 (div 3) has sums 0, 255, 510, 765, which give 0,
                // 85, 170, 255.
                out[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // The window then slides by one: the pixel at i - radius leaves and the one at i +
                // radius + 1 enters, both clamped to the line.
                int pOut = in[base + clamp(i - radius, len) * step];
                int pIn = in[base + clamp(i + radius + 1, len) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    /**
     * Decodes the image at uri, sampled down by a power of two so that it is not needlessly larger
     * than width x height. Returns null when the image can't be read.
     */
    public static Bitmap getBitmapFromGallery(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated; the stream is used up, hence the second open below.
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            options.inSampleSize = calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Largest power of two that keeps both sides at or above the requested size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // Example: a 4000 x 3000 image asked for at 1000 x 1000 has halves of 2000 x 1500. These
        // pass at factor 1, which doubles to 2. At 2 they give 1000 x 750, and 750 < 1000 ends the
        // loop, so 2 is returned.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
