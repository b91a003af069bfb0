/*
 * Runs the photo editing screen. It shows the bitmap prepared earlier in ComanBitmap.blurBitmapp
 * inside a PhotoEditorView and lets the user apply filter presets, brightness, contrast and
 * saturation, stickers and styled text, then saves the composed picture as a PNG. Three bitmaps
 * carry the pixel state: originalImage is the loaded source, filteredImage is the source with the
 * chosen preset, and finalImage is filteredImage with the slider values applied when a drag ends.
 * Slider previews are drawn from finalImage. Click handlers wired in onCreate switch panels and
 * tab highlights through paired select/unselect helpers. Saving writes the file and starts a media
 * scan, then opens ImagePreviewActivity either directly or after an interstitial ad, loaded in
 * onResume, has been closed.
 */
package com.quavilin.portrait.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quavilin.portrait.camera.Interface.ClickListener;
import com.quavilin.portrait.camera.adapter.ColorAdapter;
import com.quavilin.portrait.camera.adapter.FontAdapter;
import com.quavilin.portrait.camera.adapter.ThumbnailsAdapter;
import com.quavilin.portrait.camera.coman.ComanBitmap;
import com.quavilin.portrait.camera.utils.BitmapUtils;
import com.quavilin.portrait.camera.utils.Constant;
import com.quavilin.portrait.camera.utils.ConstantMethod;
import com.quavilin.portrait.camera.utils.SpacesItemDecoration;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity is its own callback target. Brush, sticker, filter thumbnail, color and font events
 * from the adapters and fragments arrive in the overriding methods below. The edit listener
 * interface is implemented so the seekbars can report drag start and end to this same object.
 */
public class MainActivity  extends AppCompatActivity implements  com.quavilin.portrait.camera.Interface.BrushFragmentListener, EditImageFragment.EditImageFragmentListener,
        com.quavilin.portrait.camera.Interface.StickerFragmentListener,
        ThumbnailsAdapter.ThumbnailsAdapterListener,
        ColorAdapter.ColorAdapterLister,
        com.quavilin.portrait.camera.Interface.FontAdapterListener{
    /**
     * Static, and read by the filter tab click; when it is null, displayThumbnail falls back to
     * ComanBitmap.blurBitmapp at full size.
     */
    static Bitmap bitmap;

    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.coordinator_layout)
    RelativeLayout coordinatorLayout;

    /**
     * Backing list handed to ThumbnailsAdapter and read by it directly. It is assigned once and
     * afterwards only cleared and refilled in place, inside the runOnUiThread block of
     * displayThumbnail.
     */
    List<ThumbnailItem> thumbnailItemList;
    /**
     * Builds the filter thumbnails one at a time, since every build refills ThumbnailsManager's
     * shared list.
     */
    private static final ExecutorService thumbnailExecutor = Executors.newSingleThreadExecutor();
    AdRequest interstitial_adRequest;
    ImageView imgReset,imgFilter,imgSticker,imgText,imgEdit,imgEditReset,
            imgBrightness,imgContrast,imgSaturation;
    TextView txtReset,txtFilter,txtSticker,txtText,txtEdit,txtEditReset,
            txtBrightness,txtContrast,txtSaturation;
    LinearLayout llReset,llFilter,llSticker,llText,llEdit,llEditReset,
            llBrightness,llSaturation,llBack,llContrast,llFilterRec;
    LinearLayout llSkBrightness,llSkContrast,llSkSaturation;
    /**
     * Request codes used with startActivityForResult; onActivityResult branches on
     * PERMISSION_PICK_IMAGE and PERMISSION_INSERT_IMAGE.
     */
    public static final int SELECT_GALLERY_IMAGE = 101;
    public static final int PERMISSION_PICK_IMAGE = 1000;
    public static final int PERMISSION_INSERT_IMAGE = 1001;
    EditText edtAddText;
    LinearLayout llTextFilter, llMainLayout,llFontStyle,llTextcolor,llDone,llRecTextColor,llRecTextStyle,llTextBack;
     TextView txt_preview,txtColor,txtFontStyle;
     RecyclerView recyclerViewColor,recyclerFont;
    ImageView imgTextColor,imgFontStyle;
    PhotoEditor photoEditor;

    @BindView(R.id.image_preview)
    PhotoEditorView photoEditorView;

    private InterstitialAd mInterstitialAd;
    RecyclerView recyclerView;
    ColorAdapter colorAdapter;
    FontAdapter fontAdapter;
    ThumbnailsAdapter mAdapter;

    LinearLayout ll1;
    LinearLayout ll2;

    SeekBar seekBarBrightness;
    SeekBar seekBarSaturation;
    SeekBar seekBarContrast;
    EditImageFragment editImageFragment;
    Bitmap finalImage;
    Bitmap filteredImage;
    Bitmap originalImage;
    public static final String IMAGE_NAME = "img.jpg";
    /**
     * Neutral adjustment values: brightness 0 and a contrast or saturation factor of 1.0 leave
     * pixels unchanged. onEditCompleted reads all three together, so a value set by one slider
     * persists while another slider is dragged.
     */
    int brightnessFinal = 0;
    float saturationFinal = 1.0f;
    float contrastFinal = 1.0f;
    FiltersListFragmentListener listener;
    private EditImageFragment.EditImageFragmentListener editImageFragmentListener;
    public static FiltersListFragment instance;
    String path;
    File dir;
    String currentPath;
    /**
     * Save folder, a BlurPhoto directory under the external storage root; saveBitmap creates it
     * when missing and also passes it to the media scanner.
     */
    String imageSavePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/BlurPhoto";
    Activity main_activity=null;

    /**
     * Text style state for the text panel, changed by onColorSelected and onFontSelected. It is
     * read both by the live preview and when Done adds the text. The defaults are black and the
     * default typeface.
     */
    int colorSelected=Color.parseColor("#000000");
    int position=0;
    android.graphics.Typeface typeFaceSelected= Typeface.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Seekbar drag start and end go through this field, so with it pointing at the activity
        // itself, ending a drag runs onEditCompleted below.
        editImageFragmentListener = this;
         imgReset=findViewById(R.id.img_reset);
         imgFilter=findViewById(R.id.img_filter);
         imgSticker=findViewById(R.id.img_sticker);
         imgText=findViewById(R.id.img_text);
         imgEdit=findViewById(R.id.img_edit);
         txtReset=findViewById(R.id.txt_reset);
         txtFilter=findViewById(R.id.txt_filter);
         txtSticker=findViewById(R.id.txt_sticker);
         txtText=findViewById(R.id.txt_text);
         txtEdit=findViewById(R.id.txt_edit);
        imgEditReset=findViewById(R.id.img_edit_reset);
        imgBrightness=findViewById(R.id.img_brightness);
        imgContrast=findViewById(R.id.img_contrast);
        imgSaturation=findViewById(R.id.img_saturation);
        txtEditReset=findViewById(R.id.txt_edit_reset);
        txtBrightness=findViewById(R.id.txt_brightness);
        txtContrast=findViewById(R.id.txt_contrast);
        txtSaturation=findViewById(R.id.txt_saturation);

        llReset=findViewById(R.id.ll_reset);
        llFilter=findViewById(R.id.ll_filter);
        llSticker=findViewById(R.id.ll_sticker);
        llText=findViewById(R.id.ll_text);
        llEdit=findViewById(R.id.ll_edit);

        llEditReset=findViewById(R.id.ll_edit_reset);
        llBrightness=findViewById(R.id.ll_brightness);
        llSaturation=findViewById(R.id.ll_saturation);
        llBack=findViewById(R.id.ll_back);
        llContrast=findViewById(R.id.ll_contrast);

        llFilterRec=findViewById(R.id.ll_filter_rec);

        llSkBrightness=findViewById(R.id.ll_sk_brightness);
        llSkContrast=findViewById(R.id.ll_sk_contrast);
        llSkSaturation=findViewById(R.id.ll_sk_saturation);
        ll1=findViewById(R.id.ll_1);
        ll2=findViewById(R.id.ll_2);
        llRecTextColor=findViewById(R.id.ll_rec_text_color);
        llRecTextStyle=findViewById(R.id.ll_rec_text_style);
        llTextBack=findViewById(R.id.ll_text_back1);
        llFontStyle=findViewById(R.id.ll_font_style);
        llTextcolor=findViewById(R.id.ll_textcolor);
        llDone=findViewById(R.id.ll_done);
        txt_preview=findViewById(R.id.txt_preview);
        recyclerViewColor = findViewById(R.id.recycler_view_color);
        recyclerFont = findViewById(R.id.recycler_font);
        imgTextColor=findViewById(R.id.img_text_color);
        imgFontStyle=findViewById(R.id.img_font_style);
        txtColor=findViewById(R.id.txt_color);
        txtFontStyle=findViewById(R.id.txt_font_style);
        colorAdapter = new ColorAdapter(this,this);
        fontAdapter=new FontAdapter(this,this);


        // This listener, like the Done one below, uses llTextFilter and llMainLayout, which are
        // looked up later in onCreate. That works because clicks can't arrive before onCreate has
        // returned.
        llTextBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llTextFilter.setVisibility(View.GONE);
                llMainLayout.setVisibility(View.VISIBLE);
            }
        });

        // Reset reloads the source bitmap into the three working copies and the view, and
        // highlights only the reset tab. The stored brightness, contrast and saturation values are
        // left as they are.
        llReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
                resetSelect();
                filterUnselect();
                stickerUnselect();
                textUnselect();
                editUnselect();
            }
        });
        // Edit-mode reset tab: it shows the brightness slider row, hides the other slider rows and
        // the filter strip, and highlights only itself among the four edit tabs.
        llEditReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSkBrightness.setVisibility(View.VISIBLE);
                llSkContrast.setVisibility(View.GONE);
                llSkSaturation.setVisibility(View.GONE);
                llFilterRec.setVisibility(View.GONE);
                editResetSelect();
                brightnessUnselect();
                contrastUnselect();
                saturationUnselect();
            }
        });

        // ll1 starts visible and ll2 invisible but still laid out. The edit tab swaps them, and
        // the back button swaps them back.
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.INVISIBLE);
        thumbnailItemList = new ArrayList<>();
        mAdapter = new ThumbnailsAdapter(this, thumbnailItemList, this);
        recyclerView = findViewById(R.id.filter_recycler_view);
        edtAddText = findViewById(R.id.edt_add_text);
        // Done adds the typed text to the photo with the currently chosen typeface and color, then
        // returns to the main panel.
        llDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddTextButtonClick(typeFaceSelected,edtAddText.getText().toString(),colorSelected);
                llMainLayout.setVisibility(View.VISIBLE);
                llTextFilter.setVisibility(View.GONE);
            }
        });
        llTextFilter = findViewById(R.id.ll_text_filter);
        llMainLayout = findViewById(R.id.ll_main_layout);
        llMainLayout.setVisibility(View.VISIBLE);
        llTextFilter.setVisibility(View.GONE);


        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFilterRec.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(MainActivity.this, RecyclerView.HORIZONTAL, false);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                // 8 dp is converted to pixels for the current screen density; on a density of 2.0
                // this gives 16 px.
                int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                        .getDisplayMetrics());
                // The filter tab can be opened many times. The decoration is added only on the
                // first open; otherwise each click would add another spacer and widen the gaps.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new SpacesItemDecoration(space));
                }

                recyclerView.setAdapter(mAdapter);
                // Thumbnails are rebuilt on every open, from the static bitmap field, on the
                // background executor.
                displayThumbnail(bitmap);

                resetUnselect();
                filterSelect();
                stickerUnselect();
                textUnselect();
                editUnselect();
            }

        });
        llSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set before the picker is shown, so a picked sticker comes back
                // to onStickerSelected on this activity.
                StickerFragment stickerFragment = StickerFragment.getInstance();
                stickerFragment.setListener(MainActivity.this);
                stickerFragment.show(getSupportFragmentManager(), stickerFragment.getTag());
                llFilterRec.setVisibility(View.GONE);
                resetUnselect();
                filterUnselect();
                stickerSelect();
                textUnselect();
                editUnselect();
            }

        });

        llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetUnselect();
                filterUnselect();
                stickerUnselect();
                textSelect();
                editUnselect();
                // Switches from the main panel to the text panel and opens it on the font row,
                // with the font tab highlighted and the color tab plain.
                llMainLayout.setVisibility(View.GONE);
                llTextFilter.setVisibility(View.VISIBLE);
                recyclerFont.setHasFixedSize(true);
                recyclerFont.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
                recyclerFont.setAdapter(fontAdapter);
                TextfontstyleSelect();
                TextColorUnselect();
                llFilterRec.setVisibility(View.GONE);
            }

        });
        llFontStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerFont.setHasFixedSize(true);
                recyclerFont.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
                recyclerFont.setAdapter(fontAdapter);
                txt_preview.setText(edtAddText.getText().toString());
                txt_preview.setTextColor(colorSelected);
                txt_preview.setTypeface(typeFaceSelected);
                TextfontstyleSelect();
                TextColorUnselect();
                llRecTextStyle.setVisibility(View.VISIBLE);
                llRecTextColor.setVisibility(View.GONE);
            }
        });

        // Tapping a color or a font redraws the preview from the current edit text, color and
        // typeface. The choice itself reaches colorSelected or typeFaceSelected through the
        // adapters' callbacks to this activity.
        recyclerViewColor.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerViewColor, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                txt_preview.setText(edtAddText.getText().toString());
                txt_preview.setTextColor(colorSelected);
                txt_preview.setTypeface(typeFaceSelected);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        recyclerFont.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerFont, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                txt_preview.setText(edtAddText.getText().toString());
                txt_preview.setTextColor(colorSelected);
                txt_preview.setTypeface(typeFaceSelected);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        llTextcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerViewColor.setHasFixedSize(true);
                recyclerViewColor.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
                recyclerViewColor.setAdapter(colorAdapter);
                TextColorSelect();
                TextfontstyleUnselect();
                llRecTextStyle.setVisibility(View.GONE);
                llRecTextColor.setVisibility(View.VISIBLE);
            }
        });

        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetUnselect();
                filterUnselect();
                stickerUnselect();
                textUnselect();
                editSelect();
                // Entering edit mode swaps ll1 for ll2; the back button reverses this and hides
                // all three slider rows.
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
                llFilterRec.setVisibility(View.GONE);
            }
        });

        seekBarBrightness = findViewById(R.id.seek_bar_brightness);
        seekBarContrast = findViewById(R.id.seek_bar_contrast);
        seekBarSaturation = findViewById(R.id.seek_bar_saturation);
        /**
         * Brightness value range is (-100 to 100)
         */
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Brightness progress runs 0..200, as set when the tab is opened, and is shifted
                // to -100..100. The middle position 100 gives 0, meaning no change, and 150 gives
                // +50.
                onBrightnessChanged(i - 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The null check always passes once onCreate has assigned the field. Drag start
                // and end bracket the live previews that onProgressChanged draws.
                if (editImageFragmentListener != null)
                    editImageFragmentListener.onEditStarted();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (editImageFragmentListener != null)
                    editImageFragmentListener.onEditCompleted();
            }
        });

        seekBarContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Contrast progress 0..20 maps to factors 1.0..3.0. Progress 0 gives (0 + 10) *
                // 0.1 = 1.0, the neutral value, and 20 gives 3.0, so this slider can keep or raise
                // contrast but not lower it.
                onContrastChanged((i + 10) * 0.1f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (editImageFragmentListener != null)
                    editImageFragmentListener.onEditStarted();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (editImageFragmentListener != null)
                    editImageFragmentListener.onEditCompleted();
            }
        });

        seekBarSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Saturation progress 0..30 maps to factors 0.0..3.0 in steps of 0.1. The opening
                // progress 10 gives the neutral 1.0, and 0 removes all color.
                onSaturationChanged(i * 0.1f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (editImageFragmentListener != null)
                    editImageFragmentListener.onEditStarted();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (editImageFragmentListener != null)
                    editImageFragmentListener.onEditCompleted();
            }
        });

        llBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSkBrightness.setVisibility(View.VISIBLE);
                llSkContrast.setVisibility(View.GONE);
                llSkSaturation.setVisibility(View.GONE);
                llFilterRec.setVisibility(View.GONE);
                // Max is set before progress so the value lands inside the new range. The neutral
                // position 100 is restored on every open; if this changes the progress, the
                // listener fires and redraws the preview at brightness 0.
                seekBarBrightness.setMax(200);
                seekBarBrightness.setProgress(100);
                editResetUnselect();
                brightnessSelect();
                contrastUnselect();
                saturationUnselect();
            }
        });
         llSaturation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saturation opens at progress 10, which the listener maps to factor 1.0.
                seekBarSaturation.setMax(30);
                seekBarSaturation.setProgress(10);
                llSkBrightness.setVisibility(View.GONE);
                llSkContrast.setVisibility(View.GONE);
                llSkSaturation.setVisibility(View.VISIBLE);
                llFilterRec.setVisibility(View.GONE);
                editResetUnselect();
                brightnessUnselect();
                contrastUnselect();
                saturationSelect();
            }
        });
        llContrast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contrast opens at progress 0, which the listener maps to factor 1.0.
                seekBarContrast.setMax(20);
                seekBarContrast.setProgress(0);
                llSkBrightness.setVisibility(View.GONE);
                llSkContrast.setVisibility(View.VISIBLE);
                llSkSaturation.setVisibility(View.GONE);
                llFilterRec.setVisibility(View.GONE);
                editResetUnselect();
                brightnessUnselect();
                contrastSelect();
                saturationUnselect();
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.INVISIBLE);
                llSkBrightness.setVisibility(View.GONE);
                llSkContrast.setVisibility(View.GONE);
                llSkSaturation.setVisibility(View.GONE);
                llFilterRec.setVisibility(View.GONE);
            }
        });
        // The editor draws stickers, text and images as overlays on photoEditorView. Stickers
        // passed to addEmoji are drawn with the font1.ttf asset typeface.
        photoEditor = new PhotoEditor.Builder(MainActivity.this, photoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .setDefaultEmojiTypeface(Typeface.createFromAsset(getAssets(), "font1.ttf"))
                .build();  // build photo editor sdk
        // Loaded after the editor is built; from here on the three working bitmaps are non-null.
        loadImage();

        ImageView img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBitmap();
            }
        });

        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void addImageToPicture() {
        // Asks for both storage permissions through Dexter. Only when both are granted does it
        // open an image picker, whose result onActivityResult adds to the photo as an overlay. A
        // refusal does nothing, and the rationale callback leaves the token untouched.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                            pickPhoto.setType("image/*");
                            startActivityForResult(pickPhoto, PERMISSION_INSERT_IMAGE);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                }).check();
    }

    /**
     * Callback when Brightness is changed in seekbar
     */
    public void onBrightnessChanged(int brightness) {
        // Previews one adjustment: only the brightness sub-filter runs, on a mutable copy of
        // finalImage. finalImage itself stays unchanged until the drag ends and onEditCompleted
        // rebuilds it. Example: progress 130 arrives here as 30 and is stored in brightnessFinal.
        brightnessFinal = brightness;
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new BrightnessSubFilter(brightness));
        photoEditorView.getSource().setImageBitmap(myFilter.processFilter(finalImage.copy(Bitmap.Config.ARGB_8888, true)));
    }

    /**
     * Callback on Saturation change
     */
    public void onSaturationChanged(float saturation) {
        // Same preview path as brightness, with only the saturation factor applied to a copy of
        // finalImage.
        saturationFinal = saturation;
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new SaturationSubfilter(saturation));

        photoEditorView.getSource().setImageBitmap(myFilter.processFilter(finalImage.copy(Bitmap.Config.ARGB_8888, true)));
    }

    /**
     * Callback on Contrast change
     */
    public void onContrastChanged(float contrast) {
        // Same preview path as brightness, with only the contrast factor applied to a copy of
        // finalImage.
        contrastFinal = contrast;
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new ContrastSubFilter(contrast));
        photoEditorView.getSource().setImageBitmap(myFilter.processFilter(finalImage.copy(Bitmap.Config.ARGB_8888, true)));
    }

    @Override
    public void onEditStarted() {
    }

    public void onEditCompleted() {
        // once the editing is done i.e seekbar is drag is completed,
        // apply the values on to filtered image
        Bitmap bitmap = filteredImage.copy(Bitmap.Config.ARGB_8888, true);

        // Starting from filteredImage rather than finalImage means each stored value is applied
        // exactly once, however many drags happen. For example, brightness 30 with contrast and
        // saturation at 1.0 yields filteredImage brightened by 30. The displayed bitmap is left as
        // the last preview.
        Filter myFilter = new Filter();
        myFilter.addSubFilter(new BrightnessSubFilter(brightnessFinal));
        myFilter.addSubFilter(new ContrastSubFilter(contrastFinal));
        myFilter.addSubFilter(new SaturationSubfilter(saturationFinal));
        finalImage = myFilter.processFilter(bitmap);


    }

    /**
     * Puts the three stored adjustment values back to neutral and, when an edit fragment is held,
     * asks it to reset its own controls. The displayed image is not redrawn here.
     */
    private void resetControls() {
        if (editImageFragment != null) {
            editImageFragment.resetControls();
        }
        brightnessFinal = 0;
        saturationFinal = 1.0f;
        contrastFinal = 1.0f;
    }

    /**
     * The brush callbacks pass their values straight to photoEditor, with no range checks in this
     * class.
     */
    @Override
    public void onBrushSizeChangeLister(float progress) {
        photoEditor.setBrushSize(progress);
    }

    @Override
    public void onBrushOpacityChangeLister(int opacity) {
        photoEditor.setOpacity(opacity);
    }

    @Override
    public void onBrushColorChangeLister(int color) {
        photoEditor.setBrushColor(color);
    }

    @Override
    public void onBrushStateChangeLister(boolean isEraser) {
        // An eraser state switches the editor to erasing; any other state turns brush drawing mode
        // on.
        if (isEraser)
            photoEditor.brushEraser();
        else
            photoEditor.setBrushDrawingMode(true);
    }

    @Override
    public void onStickerSelected(String sticker) {
        photoEditor.addEmoji(sticker);
    }

    /**
     * Adds a text overlay with the given typeface and color; the Done button passes the text
     * panel's current choices.
     */
    public void onAddTextButtonClick(android.graphics.Typeface typeFaceSelected,String text,int colorSelected) {
        photoEditor.addText(typeFaceSelected,text, colorSelected);
    }

    /**
     * ComanBitmap.blurBitmapp must already hold a bitmap, or the first copy below throws.
     * originalImage shares that object, while filteredImage and finalImage are separate mutable
     * ARGB_8888 copies, so filtering them leaves the source untouched.
     */
    private void loadImage() {
        originalImage = ComanBitmap.blurBitmapp;
        filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
        finalImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
        photoEditorView.getSource().setImageBitmap(originalImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PERMISSION_PICK_IMAGE) {
                // Replacement image: it is decoded by BitmapUtils with 800 x 800 as the size
                // arguments, then copied into originalImage and the working copies after the old
                // bitmaps are recycled.
                Uri imageUri = data.getData();
                Bitmap bitmap = BitmapUtils.getBitmapFromGallery(this, imageUri, 800, 800);
                originalImage.recycle();
                finalImage.recycle();
                finalImage.recycle();
                // The copy is taken before the decoded bitmap is recycled below, so originalImage
                // owns its own pixels.
                originalImage = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
                finalImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
                photoEditorView.getSource().setImageBitmap(originalImage);
                bitmap.recycle();
            } else if (requestCode == PERMISSION_INSERT_IMAGE) {
                Uri imageUri = data.getData();
                // Inserted picture: it is decoded with 200 x 250 as the size arguments and placed
                // on the photo as an overlay rather than replacing it.
                Bitmap bitmap = BitmapUtils.getBitmapFromGallery(this, imageUri, 200, 250);
                photoEditor.addImage(bitmap);
            }
        }
    }

    /**
     * Requests the same storage permissions and opens a picker under SELECT_GALLERY_IMAGE. A
     * refusal shows a toast; when a rationale is due, the request just continues without showing
     * one.
     */
    private void openImageFromGallery() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, SELECT_GALLERY_IMAGE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Permissions are not granted!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();

    }

    /**
     * photoEditor composes the view into one bitmap and hands it to this callback. Writing,
     * scanning and leaving the screen all happen inside the callback.
     */
    public void saveBitmap() {
        photoEditor.saveAsBitmap(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap saveBitmap) {

                Calendar c=Calendar.getInstance();
                int milliseconds=c.get(Calendar.MILLISECOND);
                int seconds=c.get(Calendar.SECOND);
                int minute=c.get(Calendar.MINUTE);
                int hour=c.get(Calendar.HOUR_OF_DAY);

                // The time fields are zero padded, so names of different times stay apart. For
                // example, 09:05:07.042 gives "image_090507042.png".
                String image_name=String.format(Locale.US, "image_%02d%02d%02d%03d.png", hour, minute, seconds, milliseconds);

                try {
                    currentPath = imageSavePath + "/" + System.currentTimeMillis() + ".jpg";
                    dir = new File(imageSavePath);
                    // mkdirs also creates missing parent folders. Its result isn't checked, so a
                    // failure shows up as an exception from the stream below and takes the catch
                    // path.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // ComanBitmap.file is set before the write, so it names the target even if
                    // writing then fails. An existing file with the same name is truncated and
                    // overwritten; names repeat only for saves at the same time of day, to the
                    // millisecond.
                    File file = new File(dir, image_name);
                    ComanBitmap.file = file;
                    // try-with-resources closes the stream even when compress or flush throws. PNG
                    // is lossless, so the quality argument 100 has no effect.
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    }
                }catch (Exception ex){
                    // Any failure, such as a missing folder or a full disk, ends here with a toast
                    // and a return. No scan starts and the screen stays open.
                    Log.e("error in saving image", String.valueOf(ex));
                    Toast.makeText(MainActivity.this, "Failed!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This runs once the file is written. The media scan makes the folder's contents
                // show up in gallery apps.
                if (dir.exists()) {
                    // The scanner is given the folder path, not the path of the new file.
                    MyMediaConnector mediaScannerService = new MyMediaConnector(imageSavePath);
                    MediaScannerConnection scanner = new MediaScannerConnection(MainActivity.this, mediaScannerService);
                    mediaScannerService.setScanner(scanner);
                    scanner.connect();
                    // Static hand-off, so the next screen can read the folder path from
                    // ComanBitmap.
                    ComanBitmap.file_saved_image_path = imageSavePath;
                    Log.i("ahhshhs","mainActivity imageSavePath : "+imageSavePath);
                    // Without the REMOVE_ADS flag the ad path runs, and NextScreen follows either
                    // at once or when the ad closes. With the flag set, the same navigation as
                    // NextScreen is done inline.
                    if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowInterstitialAd();
                    }else {
                        Intent intent = new Intent(MainActivity.this, ImagePreviewActivity.class);
                        startActivity(intent);
                        MainActivity.this.finish();
                        if (BlurActivity.ac != null) {
                            BlurActivity.ac.finish();
                        }

                        if (CropActivity.ac != null) {
                            CropActivity.ac.finish();
                        }
                    }
                }

            }
        });
    }

    private void openImage(String imagePath) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(imagePath), "image/*");
        startActivity(intent);
    }

    /**
     * This creates thumbnail filter
     *
     * @param bitmap
     */
    public void displayThumbnail(final Bitmap bitmap) {
        // Runs on the single-thread executor, so scaling and the native filters stay off the UI
        // thread and only the final list swap is posted back. Example: a 1080 x 1920 bitmap is
        // squashed to 100 x 100 without bilinear filtering, ignoring aspect ratio.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Bitmap thumbImage;
                if (bitmap == null)
                {
                    thumbImage = ComanBitmap.blurBitmapp;
                }
                else
                {
                    thumbImage = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
                }

                // Both the argument and the fallback may be null. With no image there is nothing
                // to build, and the adapter keeps its old items.
                if (thumbImage == null)
                    return;

                // The shared ThumbnailsManager list is cleared first, so repeated clicks do not
                // duplicate the entries.
                ThumbnailsManager.clearThumbs();

                // add normal bitmap first

                ThumbnailItem thumbnailItem = new ThumbnailItem();
                // The first item has no filter, so it shows the image unchanged under the normal
                // label. Every preset in the pack follows, all sharing the same thumbnail source.
                thumbnailItem.image = thumbImage;
                thumbnailItem.filterName = getString(R.string.filter_normal);
                ThumbnailsManager.addThumb(thumbnailItem);

                List<Filter> filters = FilterPack.getFilterPack(MainActivity.this);

                for (Filter filter : filters) {
                    ThumbnailItem tI = new ThumbnailItem();
                    tI.image = thumbImage;
                    tI.filter = filter;
                    tI.filterName = filter.getName();
                    ThumbnailsManager.addThumb(tI);
                }

                // processThumbs turns the queued items into the finished list. It is held in a
                // final local so the UI-thread block below can copy it.
                final List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(MainActivity.this);

                // Only the UI thread touches thumbnailItemList, so the adapter never sees it half
                // filled.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter's list is refilled here, on the thread that reads it.
                        thumbnailItemList.clear();
                        thumbnailItemList.addAll(thumbs);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // Clicks made while a build is running queue behind it, and each later build clears and
        // rebuilds the list from scratch.
        thumbnailExecutor.execute(r);
    }

    static {
        // Loads the native library that the photofilters filter code calls into. Running it in the
        // static initializer makes sure it is loaded before any filter in this class runs.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    public void onFilterSelected(Filter filter) {
        // Each preset starts from a fresh copy of originalImage, so picking a second preset
        // replaces the first instead of stacking. finalImage is then copied from filteredImage
        // after the filter has run, which resets the base that slider previews use.
        filteredImage = originalImage.copy(Bitmap.Config.ARGB_8888, true);
        photoEditorView.getSource().setImageBitmap(filter.processFilter(filteredImage));
        finalImage = filteredImage.copy(Bitmap.Config.ARGB_8888, true);
    }
    @Override
    public void onFontSelected(String fontName) {
        // Font names from the adapter are file names under the assets font folder; for example
        // "bold.ttf" loads assets/font/bold.ttf.
        typeFaceSelected=Typeface.createFromAsset(getAssets(),"font/"+fontName);
    }
    @Override
    public void onColorSelected(int colorSelected1) {
        // Only the stored color changes. Text already on the photo keeps its color; the new one is
        // used by the preview and the next Done.
        colorSelected=colorSelected1;
    }


    /**
     * Callback for a chosen filter preset; the activity's own onFilterSelected has the same
     * signature.
     */
    public interface FiltersListFragmentListener {
        void onFilterSelected(Filter filter);
    }
    /**
     * The highlight helpers come in select and unselect pairs. Select swaps in the *_select icon
     * and the seekbar_color label color; unselect restores the plain icon and black. The tab
     * handlers call one select and the unselect of every sibling, so one tab per group stays
     * highlighted.
     */
    public void TextColorSelect(){
        imgTextColor.setImageResource(R.drawable.ic_text_select);
        txtColor.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void TextColorUnselect(){
        imgTextColor.setImageResource(R.drawable.ic_text);
        txtColor.setTextColor(getResources().getColor(R.color.black));
    }  public void TextfontstyleSelect(){
        imgFontStyle.setImageResource(R.drawable.ic_fontstyle_select);
        txtFontStyle.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void TextfontstyleUnselect(){
        imgFontStyle.setImageResource(R.drawable.ic_fontstyle);
        txtFontStyle.setTextColor(getResources().getColor(R.color.black));
    }
    public void editSelect(){
        imgEdit.setImageResource(R.drawable.ic_edit_select);
        txtEdit.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void editUnselect(){
        imgEdit.setImageResource(R.drawable.ic_edit);
        txtEdit.setTextColor(getResources().getColor(R.color.black));
    }
    public void textSelect(){
        imgText.setImageResource(R.drawable.ic_text_select);
        txtText.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void textUnselect(){
        imgText.setImageResource(R.drawable.ic_text);
        txtText.setTextColor(getResources().getColor(R.color.black));
    }
    public void stickerSelect(){
        imgSticker.setImageResource(R.drawable.ic_sticker_select);
        txtSticker.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void stickerUnselect(){
        imgSticker.setImageResource(R.drawable.ic_sticker);
        txtSticker.setTextColor(getResources().getColor(R.color.black));
    }
    public void filterSelect(){
        imgFilter.setImageResource(R.drawable.ic_filter_select);
        txtFilter.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void filterUnselect(){
        imgFilter.setImageResource(R.drawable.ic_filter);
        txtFilter.setTextColor(getResources().getColor(R.color.black));
    }
    public void resetSelect(){
        imgReset.setImageResource(R.drawable.ic_reset_select);
        txtReset.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void resetUnselect(){
        imgReset.setImageResource(R.drawable.ic_reset);
        txtReset.setTextColor(getResources().getColor(R.color.black));
    }
    public void editResetSelect(){
        imgEditReset.setImageResource(R.drawable.ic_reset_select);
        txtEditReset.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void editResetUnselect(){
        imgEditReset.setImageResource(R.drawable.ic_reset);
        txtEditReset.setTextColor(getResources().getColor(R.color.black));
    }
    public void brightnessSelect(){
        imgBrightness.setImageResource(R.drawable.ic_brightness_select);
        txtBrightness.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void brightnessUnselect(){
        imgBrightness.setImageResource(R.drawable.ic_brightness);
        txtBrightness.setTextColor(getResources().getColor(R.color.black));
    }
    public void contrastSelect(){
        imgContrast.setImageResource(R.drawable.ic_contrast_select);
        txtContrast.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void contrastUnselect(){
        imgContrast.setImageResource(R.drawable.ic_contrast);
        txtContrast.setTextColor(getResources().getColor(R.color.black));
    }
    public void saturationSelect(){
        imgSaturation.setImageResource(R.drawable.ic_saturation_select);
        txtSaturation.setTextColor(getResources().getColor(R.color.seekbar_color));
    }
    public void saturationUnselect(){
        imgSaturation.setImageResource(R.drawable.ic_saturation);
        txtSaturation.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onResume() {
        // super.onResume and the consent check share one try block whose catch does nothing with
        // the exception, so an error in the ad setup doesn't propagate out of onResume.
        try {
            super.onResume();
            main_activity = this;
            AdMobConsent();
        }catch (Exception e){ e.toString(); }
    }

    private void AdMobConsent() {
        // Decision order: the REMOVE_ADS flag or no network skips ads. A user without the EEA_USER
        // flag, or one with ADS_CONSENT_SET stored, goes on to ad loading. An EEA user without
        // stored consent goes through the consent process first.
        if(FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            HideViews();
        }
        else if(!ConstantMethod.isOnline(this))
        {
            HideViews();
        }
        else if(!FastSave.getInstance().getBoolean("EEA_USER", false)){
            AdsProcess();
        }
        else if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)){
            AdsProcess();
        }
        else {
            ConstantMethod.DoConsentProcess(this,this);
        }
    }

    private void AdsProcess() {
        // Ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true. Otherwise mInterstitialAd keeps
        // whatever it held, and ShowInterstitialAd moves on at once when it is null.
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
            LoadAd();
        }
        else {
            HideViews();
        }
    }

    private void LoadAd() {
        try {
            Load_Interstitial_Banner_Ad();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void Load_Interstitial_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            // npa=1 is AdMob's network extra for requesting non-personalized ads; it is attached
            // only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");

            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // A new interstitial is created and loaded on every resume that reaches this point,
            // replacing any earlier one.
            mInterstitialAd = new InterstitialAd(MainActivity.this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                // Closing the shown ad is what moves the flow on: after a save, onAdClosed calls
                // NextScreen. A load failure only leaves isLoaded false, so ShowInterstitialAd
                // navigates directly.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void ShowInterstitialAd() {

        // With no ad object, or none loaded yet, navigation happens at once. When the ad is shown,
        // NextScreen waits for onAdClosed.
        if(mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                NextScreen();
            }
        }
        else {
            NextScreen();
        }
    }

    public void NextScreen() {
        // Opens the preview and finishes this screen. It then finishes the blur and crop screens
        // through their static references when those are set, so the back button on the preview
        // doesn't return to them.
        startActivity(new Intent(MainActivity.this, ImagePreviewActivity.class));
        finish();

        if(BlurActivity.ac!=null) {
            BlurActivity.ac.finish();
        }

        if(CropActivity.ac!=null) {
            CropActivity.ac.finish();
        }
    }

    private void HideViews() {
    }
}
