/*
 * TextView that applies the bundled quicksand_bold font resource to itself from each of its three
 * constructors. Layouts and code therefore get the same typeface without setting it per view.
 * ResourcesCompat.getFont loads the font using the context that was passed in.
 */
package com.quavilin.portrait.camera.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.quavilin.portrait.camera.R;

public class AppTextView extends TextView {
    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppTextView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        setTypeface(ResourcesCompat.getFont(context,R.font.quicksand_bold));
    }
}
