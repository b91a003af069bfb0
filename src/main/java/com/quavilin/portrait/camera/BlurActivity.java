/*
 * Shows a blurred copy of the shared crop and lets the seek bar change the strength while it is
 * dragged. onCreate wires the views, draws the starting blur once, and then sends every progress
 * change to showBlur. showBlur always rebuilds from the unblurred crop and keeps the result in
 * blurBitmap. Done passes that same bitmap to MainActivity through ComanBitmap, and Back just
 * leaves. ComanBitmap.cropBitmap must be set before this screen opens, because the first showBlur
 * reads it inside onCreate.
 */
package com.quavilin.portrait.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavilin.portrait.camera.coman.ComanBitmap;
import com.quavilin.portrait.camera.utils.BitmapUtils;
import com.quavilin.portrait.camera.utils.ConstantMethod;

/**
 * Shows ComanBitmap.cropBitmap blurred; the seek bar sets the blur radius (0 leaves it sharp).
 * Done stores the shown picture in ComanBitmap.blurBitmapp and opens MainActivity, which finishes
 * this screen through ac after saving.
 */
public class BlurActivity extends AppCompatActivity {

    /**
     * Assigned only in onCreate; nothing in this class clears it.
     */
    public static Activity ac = null;

    /**
     * The seek bar's range and start position: a radius of up to 25 pixels, starting at 10.
     */
    private static final int MAX_BLUR = 25;
    private static final int START_BLUR = 10;

    Animation push_animation;
    ImageView imgBlur;
    SeekBar seekBarBlur;
    TextView txtBack, txtDone;
    Bitmap blurBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        ConstantMethod.BottomNavigationColor(BlurActivity.this);
        ac = this;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

        imgBlur = findViewById(R.id.img_blur);
        seekBarBlur = findViewById(R.id.seek_bar_blur);
        txtBack = findViewById(R.id.txt_back);
        txtDone = findViewById(R.id.txt_done);

        // The maximum is set before the progress, so the start value is checked against the 0..25
        // range.
        seekBarBlur.setMax(MAX_BLUR);
        seekBarBlur.setProgress(START_BLUR);
        // Drawn here by hand because the listener is attached only below, so the setProgress above
        // triggers no showBlur.
        showBlur(START_BLUR);

        seekBarBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so a setProgress call from code redraws just as a drag
                // does.
                showBlur(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        txtDone.setOnClickListener(view -> {
            view.startAnimation(push_animation);
            // Stores the very instance on screen, not a copy; a later slider move replaces
            // blurBitmap but leaves the stored reference as it was.
            ComanBitmap.blurBitmapp = blurBitmap;
            startActivity(new Intent(BlurActivity.this, MainActivity.class));
        });

        txtBack.setOnClickListener(view -> {
            view.startAnimation(push_animation);
            onBackPressed();
        });
    }

    /**
     * Blurs the cropped picture afresh from ComanBitmap.cropBitmap, so strengths never stack.
     */
    private void showBlur(int radius) {
        blurBitmap = BitmapUtils.blur(ComanBitmap.cropBitmap, radius);
        imgBlur.setImageBitmap(blurBitmap);
    }
}
