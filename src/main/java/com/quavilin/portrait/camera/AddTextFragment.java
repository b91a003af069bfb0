/*
 * A bottom-sheet dialog that gathers a text, a colour, a typeface and a size, and hands all four
 * to a listener when Done is tapped. onCreateView inflates the layout, sets up two horizontal
 * lists whose adapters call back onColorSelected and onFontSelected, and prepares the size bar.
 * Those callbacks and the bar only record choices in fields, which the Done click reads at that
 * moment. One shared instance is kept, so the colour and typeface picked earlier stay set the next
 * time the sheet is shown, while the size is reset to 100 each time the view is built.
 */
package com.quavilin.portrait.camera;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavilin.portrait.camera.adapter.ColorAdapter;
import com.quavilin.portrait.camera.adapter.FontAdapter;

public class AddTextFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener,
        ColorAdapter.ColorAdapterLister, com.quavilin.portrait.camera.Interface.FontAdapterListener {
    /**
     * The shared object handed out by getInstance; it stays null until the first call.
     */
    public static AddTextFragment instance;
    RecyclerView recyclerViewColor,recyclerViewFont;
    EditText edtAddText;
    Button btnDone;
    SeekBar sk;

    com.quavilin.portrait.camera.Interface.AddTextFragmentListener listener;
    public void setListener(com.quavilin.portrait.camera.Interface.AddTextFragmentListener listener) {
        this.listener = listener;
    }
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AddTextFragment getInstance() {
        if (instance==null){
            instance=new AddTextFragment();
        }
        return instance;
    }

    /**
     * Black until a colour is picked; it is kept across showings because the instance is reused.
     */
    int colorSelected= Color.parseColor("#000000");
    /**
     * The text size handed on at Done: the seek bar's value.
     */
    int textSize=0;
    /**
     * Used at Done when no font has been picked.
     */
    Typeface typeFaceSelected= Typeface.DEFAULT;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        View itemView=inflater.inflate(R.layout.fragment_add_text,container,false);
        edtAddText=itemView.findViewById(R.id.edt_add_text);
        btnDone=itemView.findViewById(R.id.btn_done);
        sk = itemView.findViewById(R.id.seekBar1);


        recyclerViewColor= itemView.findViewById(R.id.recycler_view_color);
        recyclerViewColor.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager=
                new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerViewColor.setLayoutManager(linearLayoutManager);


        recyclerViewFont= itemView.findViewById(R.id.recycler_font);
        recyclerViewFont.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager1=
                new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerViewFont.setLayoutManager(linearLayoutManager1);

        // Passing this makes taps on a colour call onColorSelected below.
        ColorAdapter colorAdapter=new ColorAdapter(getActivity(),this);
        recyclerViewColor.setAdapter(colorAdapter);

        // Passing this makes taps on a font call onFontSelected below.
        FontAdapter fontAdapter=new FontAdapter(getContext(),this);

        recyclerViewFont.setAdapter(fontAdapter);


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time, so the last colour, font and size chosen are the
                // ones sent; setListener must run first, or this call throws a
                // NullPointerException.
                listener.onAddTextButtonClick(typeFaceSelected, edtAddText.getText().toString(),colorSelected,textSize);
            }
        });

        // The change listener is attached after setProgress(100), so this starting value does not
        // reach the text size; textSize is set to it here so Done hands on the size the bar shows.
        sk.setMax(200);
        // Starts in the middle of the 0 to 200 range.
        sk.setProgress(100);
        textSize = sk.getProgress();

        sk.setOnSeekBarChangeListener(this);


        return itemView;
    }

    @Override
    public void onColorSelected(int color) {
        this.colorSelected=color;
    }

    @Override
    public void onFontSelected(String fontName) {
        // Builds the asset path from the given name, so "Roboto.ttf" becomes "font/Roboto.ttf";
        // the file must exist under the assets font folder, or createFromAsset throws.
        typeFaceSelected= Typeface.createFromAsset(getContext().getAssets(),new StringBuilder("font/")
                .append(fontName).toString());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        textSize=progress;
        // The edit box previews the same number that Done passes on; this overload of setTextSize
        // reads it as scaled pixels.
        edtAddText.setTextSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // keep the text size from dropping below 30
        if (textSize<30) {
            textSize=30;
            // This fires onProgressChanged again, which sets the edit box preview to 30 as well; a
            // release at 12 therefore ends with the bar, the preview and textSize all at 30.
            sk.setProgress(30);
        }

    }
}
