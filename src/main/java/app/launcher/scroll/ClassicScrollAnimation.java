/*
 * Default scroll effect that adds nothing to the base ScrollAnimation hooks.
 */
package app.launcher.scroll;

import com.android.launcher3.PagedView;

public class ClassicScrollAnimation extends ScrollAnimation {

    public ClassicScrollAnimation(PagedView pagedView) {
        super(pagedView);
    }
}
