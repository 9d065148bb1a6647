/*
 * Cube variant selected as type 4, adding no behavior of its own.
 */
package app.launcher.scroll;

import com.android.launcher3.PagedView;

public class CubeInnerScrollAnimation extends CubeScrollAnimation {
    public CubeInnerScrollAnimation(PagedView pagedView) {
        super(pagedView);
    }
}
