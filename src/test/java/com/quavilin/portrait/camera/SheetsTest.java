/*
 * Checks the sticker, add-text and brush sheets and the colour, size and font list adapters by
 * showing each one with this test as its listener, so every callback is recorded into got in call
 * order and compared with what the tapped cell displayed. Sheets are shown on a bare
 * AppCompatActivity host, while the editor tests build MainActivity through editor() and use its
 * own tool buttons. setUp pauses the choreographer, so nothing is laid out until idle() advances
 * the main looper's clock; every show or click that opens a sheet must be followed by idle()
 * before its cells are read. Colours are read back from the cells' cards and fonts are compared by
 * rendering sample text, so the test hard-codes no colour or font list.
 */
package com.quavilin.portrait.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.quavilin.portrait.camera.Interface.AddTextFragmentListener;
import com.quavilin.portrait.camera.Interface.BrushFragmentListener;
import com.quavilin.portrait.camera.Interface.FontAdapterListener;
import com.quavilin.portrait.camera.Interface.StickerFragmentListener;
import com.quavilin.portrait.camera.adapter.ColorAdapter;
import com.quavilin.portrait.camera.adapter.FontAdapter;
import com.quavilin.portrait.camera.adapter.TextSizeAdapter;
import com.quavilin.portrait.camera.coman.ComanBitmap;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Sheets and palettes shown by a caller (this test) that records what reaches its listeners. */
@RunWith(RobolectricTestRunner.class)
public class SheetsTest implements StickerFragmentListener, AddTextFragmentListener, BrushFragmentListener,
        ColorAdapter.ColorAdapterLister, TextSizeAdapter.ColorAdapterLister, FontAdapterListener {

    /**
     * Callback log shared by all listener methods below; a test clears it between phases when only
     * the later calls should be compared.
     */
    private final List<Object> got = new ArrayList<>();
    private AppCompatActivity host;

    public void onStickerSelected(String s) { got.add(s); }
    /**
     * Adds four entries, in the order face, text, colour, size, which is why the add-text test
     * reads got.get(3) for the size and got.get(0) for the face.
     */
    public void onAddTextButtonClick(Typeface t, String s, int c, int z) { got.addAll(Arrays.asList(t, s, c, z)); }
    public void onBrushSizeChangeLister(float s) { got.add(s); }
    /**
     * The opacity and colour callbacks get text labels so their ints can't be mistaken for each
     * other or for onColorSelected's plain int in the same log.
     */
    public void onBrushOpacityChangeLister(int o) { got.add("opacity " + o); }
    public void onBrushColorChangeLister(int c) { got.add("colour " + c); }
    public void onBrushStateChangeLister(boolean e) { got.add(e); }
    public void onColorSelected(int c) { got.add(c); }
    public void onFontSelected(String f) { got.add(f); }

    @Before
    public void setUp() {
        // With the choreographer paused, frames run only as the looper clock is advanced, so
        // layout happens at the points where idle() is called.
        ShadowChoreographer.setPaused(true);
        FastSave.init(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Two frames' worth: a sheet's window is added in the first, laid out in the next. */
    static void idle() {
        // Each idleFor runs the tasks and frames due within that 100 ms, one step after the other.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * show() only commits a fragment transaction, so the sheet's view exists only after idle() has
     * run it; reading getView() earlier would give null.
     */
    private View show(DialogFragment sheet) {
        sheet.show(host.getSupportFragmentManager(), "sheet");
        idle();
        return sheet.getView();
    }

    /**
     * Shows an adapter alone in a five-column grid as the host's content. The assert checks that
     * every item got a view, so later loops over child indexes cover the whole adapter, which
     * holds only while the list fits on screen.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new GridLayoutManager(host, 5));
        rv.setAdapter(adapter);
        host.setContentView(rv);
        idle();
        assertEquals(adapter.getItemCount(), rv.getChildCount());
        return rv;
    }

    /**
     * Child index i is the i-th cell laid out, which equals adapter position i only while the list
     * is unscrolled, as it always is in these tests.
     */
    static View cell(View root, int list, int i) {
        return ((RecyclerView) root.findViewById(list)).getChildAt(i);
    }

    /**
     * The colour a cell's card is filled with; the tests expect the adapters to report exactly
     * this value when the cell is tapped.
     */
    static int shown(View cell, int card) {
        return ((CardView) cell.findViewById(card)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * Renders the same word at the same size and origin into a 90 by 40 bitmap, so two results are
     * sameAs only if the faces draw those glyphs alike; typefaces are compared by their pixels
     * this way.
     */
    static Bitmap ink(Typeface face) {
        Bitmap b = Bitmap.createBitmap(90, 40, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setTypeface(face);
        p.setTextSize(24);
        new Canvas(b).drawText("Wag", 4, 30, p);
        return b;
    }

    /** The face of the font file a font cell names. */
    static Bitmap face(View fontCell) {
        // The cell's name text must be the asset file name itself: a cell reading X.ttf loads
        // font/X.ttf.
        return ink(Typeface.createFromAsset(fontCell.getContext().getAssets(),
                "font/" + ((TextView) fontCell.findViewById(R.id.txt_font_name)).getText()));
    }

    /**
     * Depth-first search; a TextView matches only on its whole text, a ViewGroup matches if any
     * descendant does, and any other view never matches.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        // The instanceof test sits in the loop condition, so a plain View exits at once without
        // being cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A finger tap on a laid-out list cell, as real down/up events at its centre. */
    static View tap(RecyclerView rv, int i) {
        // getLeft and getTop are relative to the RecyclerView, so the centre is in the coordinates
        // its dispatchTouchEvent expects; a cell at left 0, width 100, top 200, height 80 is
        // tapped at (50, 240).
        View c = rv.getChildAt(i);
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, which keeps it a tap rather than a long press,
        // and it reaches whatever handles touches on the list, not only the cell's click listener.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        return c;
    }

    /**
     * Both statics are set before the activity is built, because setup() runs its whole
     * create-start-resume sequence at once; clearing StickerFragment.instance keeps a sheet from
     * an earlier test from lingering in that static.
     */
    static MainActivity editor() {
        ComanBitmap.blurBitmapp = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        StickerFragment.instance = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The sheet must list one cell per entry of the emoji string array, show entry 3 in cell 3,
     * and hand exactly that string to the listener when the cell is clicked.
     */
    @Test
    public void stickerSheetListsTheEmojiAndHandsOnTheTappedOne() {
        StickerFragment sheet = new StickerFragment();
        sheet.setListener(this);
        RecyclerView rv = show(sheet).findViewById(R.id.recycler_sticker);
        String[] emoji = host.getResources().getStringArray(R.array.photo_editor_emoji);
        assertEquals(emoji.length, rv.getAdapter().getItemCount());
        EmojiconTextView c = rv.getChildAt(3).findViewById(R.id.emoji_textview);
        assertEquals(emoji[3], c.getText().toString());
        rv.getChildAt(3).performClick();
        assertEquals(Arrays.asList(emoji[3]), got);
    }

    @Test
    public void editorStickerButtonAddsTheTappedEmojiToThePhoto() {
        MainActivity m = editor();
        ViewGroup photo = m.findViewById(R.id.image_preview);
        int views = photo.getChildCount();
        m.findViewById(R.id.ll_sticker).performClick();
        // The sticker sheet is only laid out after this idle(), so its cells can be read from
        // StickerFragment.getInstance() only after it.
        idle();
        View c = cell(StickerFragment.getInstance().getView(), R.id.recycler_sticker, 5);
        String emoji = ((TextView) c.findViewById(R.id.emoji_textview)).getText().toString();
        // Checking that the emoji is absent first proves that the click below is what put it on
        // the photo.
        assertFalse(shows(photo, emoji));
        c.performClick();
        // Exactly one view must be added to the photo per tapped sticker.
        assertEquals(views + 1, photo.getChildCount());
        assertTrue(shows(photo, emoji));
    }

    /**
     * Done hands the typed text, the tapped colour, the chosen font and the bar's size to the
     * listener, and releasing the size bar at a low value raises it.
     */
    @Test
    public void addTextSheetKeepsColourFontAndSizeAndHandsThemOnAtDone() {
        AddTextFragment sheet = new AddTextFragment();
        sheet.setListener(this);
        View v = show(sheet);
        EditText text = v.findViewById(R.id.edt_add_text);
        SeekBar size = v.findViewById(R.id.seekBar1);
        // setProgress fires only onProgressChanged, so the bar's private listener is fetched
        // through reflection to call onStopTrackingTouch as a finger release would.
        SeekBar.OnSeekBarChangeListener release = ReflectionHelpers.getField(size, "mOnSeekBarChangeListener");
        // Text sizes are in sp, so progress p shows as p times scaledDensity pixels; progress 10
        // gives 10 * sp.
        float sp = v.getResources().getDisplayMetrics().scaledDensity;
        v.findViewById(R.id.btn_done).performClick();
        // Done with nothing changed reports a size of 100; got is then cleared so only the second
        // Done is compared.
        assertEquals(100, got.get(3));
        got.clear();
        text.setText("Hi");
        View colour = cell(v, R.id.recycler_view_color, 2), font = cell(v, R.id.recycler_font, 1);
        colour.performClick();
        font.performClick();
        // A release at 80 keeps 80.
        size.setProgress(80);
        release.onStopTrackingTouch(size);
        assertEquals(80, size.getProgress());
        // While dragging, 10 previews at 10 sp, but the release below moves the bar and the text
        // to 30.
        size.setProgress(10);
        assertEquals(10 * sp, text.getTextSize(), 0.01);
        release.onStopTrackingTouch(size);
        assertEquals(30, size.getProgress());
        assertEquals(30 * sp, text.getTextSize(), 0.01);
        v.findViewById(R.id.btn_done).performClick();
        // subList(1, 4) holds text, colour and size; the face in got.get(0) is checked separately
        // by pixels against the tapped font cell's file.
        assertEquals(Arrays.asList("Hi", shown(colour, R.id.img_font_color), 30), got.subList(1, 4));
        assertTrue(ink((Typeface) got.get(0)).sameAs(face(font)));
    }

    /**
     * Each control reaches the listener at once and in order: progress 40 arrives as the float
     * 40f, opacity as 70, the tapped card's colour, then the eraser toggle on and off as true and
     * false.
     */
    @Test
    public void brushSheetPassesEachChangeOnAtOnce() {
        BrushFragment sheet = new BrushFragment();
        sheet.setListener(this);
        View v = show(sheet);
        ((SeekBar) v.findViewById(R.id.seekbar_brush_size)).setProgress(40);
        ((SeekBar) v.findViewById(R.id.seekbar_brush_opacity)).setProgress(70);
        View colour = cell(v, R.id.recycler_view_color, 4);
        colour.performClick();
        ToggleButton eraser = v.findViewById(R.id.btn_brush_state);
        eraser.performClick();
        eraser.performClick();
        assertEquals(Arrays.asList(40f, "opacity 70", "colour " + shown(colour, R.id.img_font_color), true, false), got);
    }

    /**
     * Run for both adapters with their own card ids: every laid-out cell is clicked in turn, the
     * reported colours must match the card colours in order, and no two may be the same, which
     * catches an adapter that reports one colour for every cell.
     */
    @Test
    public void colourAdaptersShowTheirSwatchesAndReportTheTappedColour() {
        RecyclerView.Adapter<?>[] adapters = {new ColorAdapter(host, this), new TextSizeAdapter(host, this)};
        int[] card = {R.id.img_font_color, R.id.color_section};
        for (int k = 0; k < 2; k++) {
            RecyclerView rv = list(adapters[k]);
            List<Object> colours = new ArrayList<>();
            for (int i = 0; i < rv.getChildCount(); i++) {
                colours.add(shown(rv.getChildAt(i), card[k]));
                rv.getChildAt(i).performClick();
            }
            assertEquals(colours, got);
            assertEquals(colours.size(), new HashSet<>(colours).size());
            got.clear();
        }
    }

    /**
     * Each row's demo text must be drawn in the face of the file it names, and neighbouring rows
     * must differ, so one shared default face can't pass; the i > 0 guard skips the first row,
     * which has no neighbour.
     */
    @Test
    public void fontAdapterShowsEachFontInItsFaceAndMovesTheCheckToTheTappedRow() {
        RecyclerView rv = list(new FontAdapter(host, this));
        for (int i = 0; i < rv.getChildCount(); i++) {
            Bitmap demo = ink(((TextView) rv.getChildAt(i).findViewById(R.id.txt_font_demo)).getTypeface());
            assertTrue(demo.sameAs(face(rv.getChildAt(i))));
            assertFalse(i > 0 && demo.sameAs(face(rv.getChildAt(i - 1))));
        }
        List<Object> names = new ArrayList<>();
        // Tapping row 3 and then row 0 makes the check move away and back; idle() lets the rebound
        // rows lay out before exactly the tapped row is expected to show img_check, and the names
        // must arrive in tap order.
        for (int tapped : new int[]{3, 0}) {
            rv.getChildAt(tapped).performClick();
            names.add(((TextView) rv.getChildAt(tapped).findViewById(R.id.txt_font_name)).getText().toString());
            idle();
            for (int i = 0; i < rv.getChildCount(); i++) {
                assertEquals(i == tapped, rv.getChildAt(i).findViewById(R.id.img_check).getVisibility() == View.VISIBLE);
            }
        }
        assertEquals(names, got);
    }

    /**
     * The Text tool previews the typed text, takes the tapped colour, keeps that colour when a
     * font is then chosen, takes the font's face, and Done places the text on the photo.
     */
    @Test
    public void editorTextToolPreviewsTheTappedColourAndFontAndDoneAddsTheText() {
        MainActivity m = editor();
        TextView preview = m.findViewById(R.id.txt_preview);
        m.findViewById(R.id.ll_text).performClick();
        ((EditText) m.findViewById(R.id.edt_add_text)).setText("Hello");
        m.findViewById(R.id.ll_textcolor).performClick();
        idle();
        // Cells are tapped with real touch events here, and the returned cell's card gives the
        // colour the preview must show.
        int colour = shown(tap(m.findViewById(R.id.recycler_view_color), 3), R.id.img_font_color);
        assertEquals(colour, preview.getCurrentTextColor());
        m.findViewById(R.id.ll_font_style).performClick();
        idle();
        View font = tap(m.findViewById(R.id.recycler_font), 2);
        assertEquals("Hello", preview.getText().toString());
        assertEquals(colour, preview.getCurrentTextColor());
        assertTrue(ink(preview.getTypeface()).sameAs(face(font)));
        m.findViewById(R.id.ll_done).performClick();
        assertTrue(shows(m.findViewById(R.id.image_preview), "Hello"));
    }
}
