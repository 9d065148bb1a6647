/*
 * Stand-in for the launcher's InsettableFrameLayout (outside code that no package serves): the
 * launcher's root frame, which keeps the window insets and shifts a child's margins by the
 * difference between two insets. Only the members this app calls.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class InsettableFrameLayout extends FrameLayout {
    public final Rect insets = new Rect();

    public InsettableFrameLayout(Context context) {
        super(context);
    }

    public Rect getInsets() {
        return insets;
    }

    /** Moves the child's margins by newInsets less oldInsets on each side. */
    public void setFrameLayoutChildInsets(View child, Rect newInsets, Rect oldInsets) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.leftMargin += newInsets.left - oldInsets.left;
        lp.topMargin += newInsets.top - oldInsets.top;
        lp.rightMargin += newInsets.right - oldInsets.right;
        lp.bottomMargin += newInsets.bottom - oldInsets.bottom;
        child.setLayoutParams(lp);
    }
}
