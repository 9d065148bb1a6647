/*
 * Stand-in for the launcher's Workspace (outside code that no package serves): the home screen's
 * pages. It starts with the stored page-scroll effect, keeps the one it is given and plays it
 * around each page change; a long press opens the effect chooser, as the launcher's own menu
 * would.
 */
package com.android.launcher3;

import android.view.View;

import app.launcher.scroll.ScrollAnimation;
import app.launcher.scroll.ScrollTypeDialogFragment;

public class Workspace extends PagedView {
    public ScrollAnimation scrollAnimation;

    public Workspace(Launcher launcher) {
        super(launcher);
        for (int i = 0; i < 3; i++) {
            addView(new View(launcher));
        }
        scrollAnimation = ScrollAnimation.create(Utilities.getPrefs(launcher).getInt("ScrollAnimationPrefKey", 1), this);
        setOnLongClickListener(v -> {
            new ScrollTypeDialogFragment().showIn(launcher);
            return true;
        });
    }

    public void setScrollAnimation(ScrollAnimation scrollAnimation) {
        this.scrollAnimation = scrollAnimation;
    }

    @Override
    public void snapToPage(int page) {
        if (scrollAnimation != null) {
            scrollAnimation.beginScroll();
        }
        super.snapToPage(page);
        if (scrollAnimation != null) {
            scrollAnimation.endScroll();
        }
    }
}
