/*
 * Drives CropActivity under Robolectric through both ways of getting a picture. A button starts a
 * picker for a result, the test answers it, and the activity must then start uCrop for
 * REQUEST_CROP with its output in the cache directory. cropInUCrop runs the real UCropActivity on
 * that intent and hands its result back. After that the cropped bitmap must sit in
 * ComanBitmap.cropBitmap and BlurActivity must open. The shared picture from halves is split black
 * and white, so a dark left pixel and a light right pixel show the content came through in order,
 * while errors, refused saves and cancels must only toast or do nothing.
 */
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
import android.os.Looper;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CropActivityTest.DecodingMedia.class)
public class CropActivityTest {

    /**
     * Replaces MediaStore.Images.Media.getBitmap in every test of this class with a plain decode
     * of the stream the content resolver opens, so a file: URI yields the real pixels that png
     * wrote.
     */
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
        // The column is i % w, so for w = 60 columns 0 to 29 are black and 30 to 59 white; with an
        // odd width the extra middle column falls on the white side.
        for (int i = 0; i < px.length; i++) px[i] = i % w < w / 2 ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    static File png(Bitmap b, String name) throws IOException {
        // Written to the application's cache directory, which a picker reply can point to as a
        // file: URI; PNG keeps both halves exact, and the quality argument has no effect for PNG.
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
        FastSave.init(RuntimeEnvironment.getApplication());
        // cropBitmap is a static field, so it is cleared before each test; otherwise a bitmap left
        // by an earlier test could satisfy assertCropGoesToBlur or break the assertNull in the
        // cancel case.
        ComanBitmap.cropBitmap = null;
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        shadow = shadowOf(crop);
    }

    /**
     * The first intent started for a result after the click is the picker, which gets RESULT_OK
     * with picked; the next must be uCrop's. Pass null for input where the activity picks its own
     * source, as for a camera capture; then only the output is checked, whose parent folder must
     * be the activity's cache directory. Returns uCrop's intent for cropInUCrop or for a hand-made
     * result.
     */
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

    /** ucrop's own screen, built from the intent that CropActivity started: it loads the picture,
     *  its crop action writes the output, and its result goes back to CropActivity. */
    private void cropInUCrop(Intent ucrop) {
        // Runs uCrop's AsyncTasks inline on the calling thread, so their results are ready when
        // the main looper is idled below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // its load and crop tasks
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, ucrop).setup().get();
        // Lets the posted work of the load run so the picture is in place before the crop menu
        // item is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(screen).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // uCrop finishing shows its crop ended; its result code and intent are then delivered to
        // CropActivity against the same request intent, as the framework would.
        assertTrue(screen.isFinishing());
        shadow.receiveResult(ucrop, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void assertCropGoesToBlur(int w, int h) {
        Bitmap b = ComanBitmap.cropBitmap;
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        // Samples the middle row two pixels in from each edge, x = 2 and x = w - 3 (57 for w =
        // 60), with loose thresholds (red below 64, above 192) so small changes from scaling or
        // re-encoding cannot fail it.
        assertTrue(Color.red(b.getPixel(2, h / 2)) < 64 && Color.red(b.getPixel(w - 3, h / 2)) > 192);
        assertEquals(BlurActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryAndCameraPicturesAreCroppedInUCropAndGoToBlur() throws Exception {
        Uri picked = Uri.fromFile(png(halves(60, 40), "picked.png"));
        cropInUCrop(pickAndCrop(R.id.ll_gallery, new Intent().setData(picked), picked));
        assertCropGoesToBlur(60, 40);

        // A camera reply carries only a bitmap under "data", so no input URI is checked; the 30x20
        // capture must come back at 30x20.
        cropInUCrop(pickAndCrop(R.id.ll_camera, new Intent().putExtra("data", halves(30, 20)), null));
        assertCropGoesToBlur(30, 20);
    }

    @Test
    public void cropErrorOrRefusedCaptureToastsAndCancelChangesNothing() throws Exception {
        Intent ucrop = pickAndCrop(R.id.ll_gallery, new Intent().setData(Uri.fromFile(png(halves(6, 6), "p.png"))), null);
        // uCrop's error result carries the throwable under EXTRA_ERROR, and its message is what
        // the toast must show.
        shadow.receiveResult(ucrop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new IOException("bad crop")));
        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());

        Robolectric.setupContentProvider(EditorTest.MediaScanner.class, "media"); // refuses every insert
        // With the media store refusing the insert, a camera reply with a bitmap must end in the
        // "Failed!" toast and start no uCrop.
        crop.findViewById(R.id.ll_camera).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", halves(6, 6)));
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivityForResult());

        crop.findViewById(R.id.ll_gallery).performClick();
        // A cancelled picker with no data must neither start uCrop, nor set cropBitmap, nor close
        // the screen.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        assertNull(ComanBitmap.cropBitmap);
        assertFalse(crop.isFinishing());
    }

    @Test
    public void settingsOpensWithAndWithoutAdsAndBackCloses() {
        crop.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Settings must open both with REMOVE_ADS at its default and after it is saved as true.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        crop.findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        crop.findViewById(R.id.img_back).performClick();
        assertTrue(crop.isFinishing());
    }
}
