/*
 * Scroll effect for type 3, and the parent class of types 2, 4, 5 and 6.
 */
package app.launcher.scroll;

import com.android.launcher3.PagedView;

public class CubeScrollAnimation extends ScrollAnimation {

    public CubeScrollAnimation(PagedView pagedView) {
        super(pagedView);
    }
}
