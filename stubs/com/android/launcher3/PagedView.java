/*
 * Stand-in for the launcher's PagedView (outside code that no package serves): a row of full-size
 * pages of which one shows; it pages left and right. Only the members this app calls.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.ViewGroup;

public class PagedView extends ViewGroup {
    public static final int PAGE_SNAP_DURATION = 750;
    public int currentPage;

    public PagedView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
        }
        scrollTo(currentPage * getWidth(), 0);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSnapDuration() {
        return PAGE_SNAP_DURATION;
    }

    public void snapToPage(int page) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        // The stub jumps to the page at once, whereas the launcher's PagedView animates the scroll
        // to the page.
        scrollTo(currentPage * getWidth(), 0);
    }

    public void scrollLeft() {
        snapToPage(currentPage - 1);
    }

    public void scrollRight() {
        snapToPage(currentPage + 1);
    }
}
