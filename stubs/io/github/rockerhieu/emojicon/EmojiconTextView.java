// Stand-in for emojicon's EmojiconTextView (io.github.rockerhieu.emojicon): the served AAR is built on
// the old support library and fails beside androidx. A plain TextView that shows its text (emoji
// characters are drawn by the platform's own font).
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        // Emojicon's own attributes, such as emoji size, are ignored here, unlike the library.
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
