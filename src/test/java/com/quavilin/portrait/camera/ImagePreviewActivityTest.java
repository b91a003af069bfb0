/*
 * Checks ImagePreviewActivity on the file held in ComanBitmap.file: it must show the picture,
 * share the file's URI, and close from both home and back. The file is a 12x6 PNG written to the
 * cache directory. A second instance is built for the back button because home already finished
 * the first.
 */
package com.quavilin.portrait.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quavilin.portrait.camera.coman.ComanBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    @Test
    public void showsTheSavedFileSharesItAndHomeOrBackCloses() throws Exception {
        ShadowChoreographer.setPaused(true);
        FastSave.init(RuntimeEnvironment.getApplication());
        Bitmap picture = CropActivityTest.halves(12, 6);
        ComanBitmap.file = CropActivityTest.png(picture, "image_1.png");
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        assertTrue(BlurActivityTest.shown(preview.findViewById(R.id.imgg)).sameAs(picture));

        preview.findViewById(R.id.ll_share).performClick();
        Intent started = shadowOf(preview).getNextStartedActivity();
        // Accepts a share sent directly or wrapped in a chooser, taking the inner intent from
        // EXTRA_INTENT.
        Intent send = Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(ComanBitmap.file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        preview.findViewById(R.id.ll_home).performClick();
        assertTrue(preview.isFinishing());
        preview = Robolectric.buildActivity(ImagePreviewActivity.class).setup().get();
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());
    }
}
