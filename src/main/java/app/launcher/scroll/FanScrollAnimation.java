/*
 * Type 5 scroll effect, inheriting all behavior from CubeScrollAnimation unchanged.
 */
package app.launcher.scroll;

import com.android.launcher3.PagedView;

public class FanScrollAnimation extends CubeScrollAnimation {
    public FanScrollAnimation(PagedView pagedView) {
        super(pagedView);
    }
}
