/*
 * Type 6 scroll effect, inheriting all behavior from CubeScrollAnimation unchanged.
 */
package app.launcher.scroll;

import com.android.launcher3.PagedView;

public class TurnScrollAnimation extends CubeScrollAnimation {
    public TurnScrollAnimation(PagedView pagedView) {
        super(pagedView);
    }
}
