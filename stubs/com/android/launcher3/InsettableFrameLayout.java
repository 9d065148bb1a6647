/*
 * Stand-in for the launcher's InsettableFrameLayout (outside code that no package serves): the
 * launcher's root frame, which keeps the insets the window gives it and shifts its children's
 * margins by each change of them. Only the members this app calls.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class InsettableFrameLayout extends FrameLayout {
    public final Rect insets = new Rect();

    public InsettableFrameLayout(Context context) {
        super(context);
    }

    public Rect getInsets() {
        return insets;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        Rect newInsets = new Rect(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
        for (int i = 0; i < getChildCount(); i++) {
            setFrameLayoutChildInsets(getChildAt(i), newInsets, insets);
        }
        insets.set(newInsets);
        return windowInsets;
    }

    /** Moves the child's margins by newInsets less oldInsets on each side. */
    public void setFrameLayoutChildInsets(View child, Rect newInsets, Rect oldInsets) {
        // This stub shifts the margins of every child, whereas the launcher's own layout hands the
        // new insets to children that take insets themselves and skips children set to ignore
        // them.
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.leftMargin += newInsets.left - oldInsets.left;
        lp.topMargin += newInsets.top - oldInsets.top;
        lp.rightMargin += newInsets.right - oldInsets.right;
        lp.bottomMargin += newInsets.bottom - oldInsets.bottom;
        child.setLayoutParams(lp);
    }
}
