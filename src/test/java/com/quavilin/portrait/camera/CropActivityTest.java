package com.quavilin.portrait.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quavilin.portrait.camera.coman.ComanBitmap;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CropActivityTest.DecodingMedia.class)
public class CropActivityTest {

    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            try (InputStream in = cr.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Left half black, right half white. */
    static Bitmap halves(int w, int h) {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = i % w < w / 2 ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    static File png(Bitmap b, String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    CropActivity crop;
    ShadowActivity shadow;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        FastSave.init(RuntimeEnvironment.getApplication());
        ComanBitmap.cropBitmap = null;
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        shadow = shadowOf(crop);
    }

    private Intent pickAndCrop(int button, Intent picked, Uri input) {
        crop.findViewById(button).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        if (input != null) assertEquals(input, started.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = started.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(crop.getCacheDir().getPath(), new File(out.getPath()).getParent());
        return started.intent;
    }

    @Test
    public void cameraAndGalleryCropAndTheCropGoesToBlur() throws Exception {
        pickAndCrop(R.id.ll_camera, new Intent().putExtra("data", halves(8, 8)), null);
        Uri picked = Uri.fromFile(png(halves(6, 6), "picked.png"));
        Intent ucrop = pickAndCrop(R.id.ll_gallery, new Intent().setData(picked), picked);

        Uri cropped = Uri.fromFile(png(halves(10, 4), "cropped.png"));
        shadow.receiveResult(ucrop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        assertTrue(ComanBitmap.cropBitmap.sameAs(halves(10, 4)));
        assertEquals(BlurActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropErrorToastsItsMessageAndCancelChangesNothing() throws Exception {
        Intent ucrop = pickAndCrop(R.id.ll_gallery, new Intent().setData(Uri.fromFile(png(halves(6, 6), "p.png"))), null);
        shadow.receiveResult(ucrop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException("bad crop")));
        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());

        crop.findViewById(R.id.ll_gallery).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        assertNull(ComanBitmap.cropBitmap);
        assertFalse(crop.isFinishing());
    }

    @Test
    public void settingsOpensWithAndWithoutAdsAndBackCloses() {
        crop.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        crop.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        crop.findViewById(R.id.img_back).performClick();
        assertTrue(crop.isFinishing());
    }
}
