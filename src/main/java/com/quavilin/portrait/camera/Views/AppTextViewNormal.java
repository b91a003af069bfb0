/*
 * TextView whose three constructors all call init. init applies the quicksand_bold font resource,
 * the same font AppTextView uses. Because init is public, callers can call it again with another
 * context, which only reapplies that same font.
 */
package com.quavilin.portrait.camera.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.quavilin.portrait.camera.R;

public class AppTextViewNormal extends TextView {
    public AppTextViewNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AppTextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppTextViewNormal(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        setTypeface(ResourcesCompat.getFont(context, R.font.quicksand_bold));
    }
}
