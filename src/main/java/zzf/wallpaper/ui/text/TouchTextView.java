/*
 * Text view type for the draggable wallpaper text items; TouchLayout casts inflated item views to
 * it and keeps them in its list.
 */
package zzf.wallpaper.ui.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TouchTextView extends AppCompatTextView {
    public TouchTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
