/*
 * Robolectric test of the blur screen. It sets a crop with black and white regions, then checks
 * the starting blur and both ends of the slider. It finishes by checking what Done and Back do.
 */
package com.quavilin.portrait.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quavilin.portrait.camera.coman.ComanBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void blursTheCropZeroKeepsItSharpDoneOpensEditorBackCloses() {
        ShadowChoreographer.setPaused(true);
        FastSave.init(RuntimeEnvironment.getApplication());
        ComanBitmap.cropBitmap = CropActivityTest.halves(60, 10);
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class).setup().get();
        ImageView img = blur.findViewById(R.id.img_blur);

        // The start radius is 10, a 21-pixel window; x = 30, midway across the 60-pixel width,
        // mixes both tones, so red lands between the pure values.
        int edge = Color.red(shown(img).getPixel(30, 5));
        assertTrue("edge " + edge, edge > 60 && edge < 200);
        // Column 15's window spans columns 5 to 25, and column 59's spans 49 to 69, clamped to 59,
        // so each stays one pure colour.
        assertEquals(Color.BLACK, shown(img).getPixel(15, 5));
        assertEquals(Color.WHITE, shown(img).getPixel(59, 5));

        ((SeekBar) blur.findViewById(R.id.seek_bar_blur)).setProgress(0);
        // Progress 0 runs showBlur through the listener and yields a plain copy, equal pixel for
        // pixel.
        assertTrue(shown(img).sameAs(ComanBitmap.cropBitmap));
        ((SeekBar) blur.findViewById(R.id.seek_bar_blur)).setProgress(20);
        Bitmap strong = shown(img);
        // At radius 20 the wider window pulls column 15 off pure black.
        assertNotEquals(Color.BLACK, strong.getPixel(15, 5));

        blur.findViewById(R.id.txt_done).performClick();
        // Done must hand over the displayed instance itself.
        assertSame(strong, ComanBitmap.blurBitmapp);
        assertEquals(MainActivity.class.getName(), shadowOf(blur).getNextStartedActivity().getComponent().getClassName());
        blur.findViewById(R.id.txt_back).performClick();
        assertTrue(blur.isFinishing());
    }
}
