/*
 * Drives MainActivity, the photo editor, on ComanBitmap.blurBitmapp, a 40x20 picture that is black
 * on the left and white on the right and is set before the activity is built. Filters, brightness
 * and contrast are checked by reading one pixel of the black half. Reset is checked by identity
 * with the source bitmap, and saving by decoding the written PNG and sampling it against the
 * edited picture. MediaScanner is registered under the media authority: it records each call
 * argument and answers every query, insert and update with nothing. CropActivityTest also uses it
 * to make inserts fail. The choreographer is paused so frames and animations advance only when
 * idle moves the clock.
 */
package com.quavilin.portrait.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quavilin.portrait.camera.coman.ComanBitmap;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    public static class MediaScanner extends ContentProvider {
        /**
         * Static, so records from every registration and every test collect in one list and the
         * save test checks with contains. It is synchronized because that test polls it in a loop
         * while the adding call may come from another thread.
         */
        static final List<String> scanned = Collections.synchronizedList(new ArrayList<>());
        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Each call's argument is kept; the save test expects the saved file's canonical path
            // among them.
            scanned.add(arg);
            return new Bundle();
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        /**
         * Returning null from insert is what makes an insert into the media store fail.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    MainActivity editor;
    ImageView photo;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        FastSave.init(RuntimeEnvironment.getApplication());
        // Set before the activity is built so the editor starts on this picture; a width of 40
        // puts columns 0 to 19 in the black half.
        ComanBitmap.blurBitmapp = CropActivityTest.halves(40, 20);
        editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The edited picture is read from the PhotoEditorView's source image view, not from the
        // editor view itself.
        photo = ((PhotoEditorView) editor.findViewById(R.id.image_preview)).getSource();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    int left() {
        // Pixel (5, 10) lies in the black half of the 40x20 picture, so any colour other than
        // black there comes from an edit.
        return BlurActivityTest.shown(photo).getPixel(5, 10);
    }

    private void drag(int tab, int bar, int progress) {
        editor.findViewById(tab).performClick();
        SeekBar seekBar = editor.findViewById(bar);
        // The listener is called by hand around setProgress, as a real drag would call it, so code
        // that runs on start or stop of tracking runs too.
        SeekBar.OnSeekBarChangeListener l = shadowOf(seekBar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        l.onStopTrackingTouch(seekBar);
    }

    @Test
    public void filterStripShowsNormalAndThePackAndATapAppliesItsFilter() throws Exception {
        editor.findViewById(R.id.ll_filter).performClick();
        editor.findViewById(R.id.ll_filter).performClick();
        RecyclerView strip = editor.findViewById(R.id.filter_recycler_view);
        List<Filter> pack = FilterPack.getFilterPack(editor);
        // The strip is not filled at once, so this waits up to 10 seconds, idling every 20 ms. It
        // stops when the strip holds more items than the pack and position 1 has a laid-out view
        // holder, which the tap below needs.
        for (long end = System.currentTimeMillis() + 10000; (strip.getAdapter().getItemCount() <= pack.size()
                || strip.findViewHolderForAdapterPosition(1) == null) && System.currentTimeMillis() < end; idle()) Thread.sleep(20);
        assertEquals(pack.size() + 1, strip.getAdapter().getItemCount());
        assertEquals(1, strip.getItemDecorationCount());
        // Each position is bound into a fresh view holder so every item is checked, not only those
        // laid out. Position 0 must be "Normal" with the untouched picture, and position i must be
        // the pack's filter i - 1.
        for (int i = 0; i <= pack.size(); i++) {
            RecyclerView.ViewHolder cell = strip.getAdapter().createViewHolder(strip, 0);
            strip.getAdapter().bindViewHolder(cell, i);
            assertEquals(i == 0 ? "Normal" : pack.get(i - 1).getName(),
                    ((TextView) cell.itemView.findViewById(R.id.filter_name)).getText().toString());
            // A mutable copy is made so the pack filter can run on it, and the filtered pixels are
            // read from the copy itself.
            Bitmap expected = ComanBitmap.blurBitmapp.copy(Bitmap.Config.ARGB_8888, true);
            if (i > 0) pack.get(i - 1).processFilter(expected);
            assertTrue(BlurActivityTest.shown(cell.itemView.findViewById(R.id.thumbnail)).sameAs(expected));
        }

        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping the first pack filter must turn the black pixel into this exact grey; tapping
        // "Normal" after the idle must bring back pixels equal to the source.
        assertEquals(Color.rgb(40, 40, 40), left());
        idle();
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(BlurActivityTest.shown(photo).sameAs(ComanBitmap.blurBitmapp));
    }

    @Test
    public void brightnessThenContrastBothRemainAndResetRestores() {
        editor.findViewById(R.id.ll_edit).performClick();
        drag(R.id.ll_brightness, R.id.seek_bar_brightness, 200);
        // Brightness progress 200 must lift the black pixel to grey 100. The contrast drag and the
        // tab switch must then leave it at 94, not back at black, so both adjustments hold
        // together.
        assertEquals(Color.rgb(100, 100, 100), left());
        drag(R.id.ll_contrast, R.id.seek_bar_contrast, 2);
        editor.findViewById(R.id.ll_saturation).performClick();
        assertEquals(Color.rgb(94, 94, 94), left());

        editor.findViewById(R.id.ll_reset).performClick();
        // Reset must show the very bitmap object set in setUp, not a copy.
        assertSame(ComanBitmap.blurBitmapp, BlurActivityTest.shown(photo));
    }

    @Test
    public void saveWritesTheEditedPictureScansItAndOpensPreview() throws Exception {
        // Registered so calls made by the save reach this provider and are recorded in scanned.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        // Cleared so the file checked below can only come from this save.
        ComanBitmap.file = null;
        editor.findViewById(R.id.ll_edit).performClick();
        drag(R.id.ll_brightness, R.id.seek_bar_brightness, 150);
        Bitmap edited = BlurActivityTest.shown(photo);
        editor.findViewById(R.id.img_save).performClick();
        idle();

        File file = ComanBitmap.file;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "BlurPhoto"), file.getParentFile());
        assertTrue(file.getName(), file.getName().matches("image_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The width must be twice the height within 2 pixels, matching the 40x20 source's ratio
        // even if the saved size differs.
        assertEquals(2 * saved.getHeight(), saved.getWidth(), 2);
        // x takes about 0.05, 0.35, 0.65 and 0.95, giving edited columns 2, 14, 26 and 38. Each is
        // compared with the same fraction of the saved width on its middle row.
        for (float x = 0.05f; x < 1; x += 0.3f)
            assertEquals(edited.getPixel((int) (x * 40), 10), saved.getPixel((int) (x * saved.getWidth()), saved.getHeight() / 2));
        // Waits up to 5 seconds for the first record, yielding the thread rather than idling the
        // looper.
        for (long end = System.currentTimeMillis() + 5000; MediaScanner.scanned.isEmpty() && System.currentTimeMillis() < end; ) Thread.yield();
        assertTrue(MediaScanner.scanned.toString(), MediaScanner.scanned.contains(file.getCanonicalPath()));
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteToastsAndStays() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "BlurPhoto");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder belongs
        // With the folder path blocked, the save must toast "Failed!", start no preview and keep
        // the editor open.
        editor.findViewById(R.id.img_save).performClick();
        idle();
        assertEquals("Failed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }
}
