/*
 * Checks MyWorkActivity, a grid of the PNG files in external storage's BlurPhoto folder, and
 * DemoImage, which shows one of them. Files are written with set modification times to fix the
 * newest-first order. The activity is idled so the grid lays out, and tiles are reached through
 * their view holders by adapter position. A tap stores the tile's path in
 * ComanBitmap.file_saved_image_path, which DemoImage opens. Sharing must go through a chooser, and
 * deleting from the grid needs a confirming Yes.
 */
package com.quavilin.portrait.camera;

import static com.quavilin.portrait.camera.HomeActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavilin.portrait.camera.coman.ComanBitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {

    File dir = new File(Environment.getExternalStorageDirectory(), "BlurPhoto");

    @Before
    public void setUp() {
        fresh(false);
    }

    /**
     * Creates the folder if needed and writes a width x 3 PNG; the assertion makes sure the chosen
     * modification time took effect, since the order checks depend on it.
     */
    File png(String name, int width, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }

    static MyWorkActivity open() {
        MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        // Idles the main looper so the grid is laid out and findViewHolderForAdapterPosition can
        // return holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    static View tile(MyWorkActivity activity, int position, int id) {
        RecyclerView grid = activity.findViewById(R.id.rv_mywork);
        // Works only for laid-out positions; for any other position the holder is null.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void assertSends(File file) {
        // Unlike in ImagePreviewActivityTest, the share here must be wrapped in a chooser.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gridShowsNewestFirstAndATapOpensDemoImageOnThatFile() throws Exception {
        // Times of 1, 2 and 3 billion ms give the order b, c, a, which differs from name order, so
        // only the modification time can produce it.
        File old = png("a.png", 4, 1_000_000_000L), newest = png("b.png", 4, 3_000_000_000L),
                mid = png("c.png", 4, 2_000_000_000L);
        MyWorkActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.rltv_nodata).getVisibility());
        List<String> tapped = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            tile(activity, i, R.id.img_mywork_image).performClick();
            tapped.add(ComanBitmap.file_saved_image_path);
            assertOpens(DemoImage.class);
        }
        assertEquals(Arrays.asList(newest.getAbsolutePath(), mid.getAbsolutePath(), old.getAbsolutePath()), tapped);
    }

    @Test
    public void missingOrEmptyFolderShowsTheNoDataView() {
        // The folder does not exist yet, since mkdirs must succeed afterwards; the no-data view
        // must show both then and when the folder exists but is empty.
        assertEquals(View.VISIBLE, open().findViewById(R.id.rltv_nodata).getVisibility());
        assertTrue(dir.mkdirs());
        assertEquals(View.VISIBLE, open().findViewById(R.id.rltv_nodata).getVisibility());
    }

    @Test
    public void shareSendsTheFileAndDeleteRemovesItOnlyAfterYes() throws Exception {
        File kept = png("k.png", 4, 1_000_000_000L), deleted = png("d.png", 4, 2_000_000_000L);
        MyWorkActivity activity = open();
        // d.png is newer, so it sits at position 0 for both share and delete.
        tile(activity, 0, R.id.img_share).performClick();
        assertSends(deleted);

        tile(activity, 0, R.id.img_delete).performClick();
        // "No" must keep the file; the same tile is then deleted with "Yes".
        ShadowDialog.getLatestDialog().findViewById(R.id.rltv_btn_no).performClick();
        assertTrue(deleted.exists());
        tile(activity, 0, R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rltv_btn_yes).performClick();
        assertFalse(deleted.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After idling, exactly one tile must remain, and position 0 must now hold k.png.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_mywork)).getChildCount());
        tile(activity, 0, R.id.img_mywork_image).performClick();
        assertEquals(kept.getAbsolutePath(), ComanBitmap.file_saved_image_path);
    }

    @Test
    public void demoImageShowsSharesAndDeletesTheFile() throws Exception {
        File file = png("s.png", 7, 1_000_000_000L);
        ComanBitmap.file_saved_image_path = file.getAbsolutePath();
        DemoImage demo = Robolectric.buildActivity(DemoImage.class).setup().get();
        // The 7-pixel-wide file must show as a drawable 7 wide, so DemoImage loaded the chosen
        // path.
        assertEquals(7, ((ImageView) demo.findViewById(R.id.imgg)).getDrawable().getIntrinsicWidth());
        click(demo, R.id.ll_share);
        assertSends(file);
        // Delete here asks for no confirmation: one click removes the file and finishes the
        // screen.
        click(demo, R.id.ll_delete);
        assertFalse(file.exists());
        assertTrue(demo.isFinishing());
    }
}
