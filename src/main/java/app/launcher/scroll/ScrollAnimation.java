/*
 * Base type for workspace page-scroll effects. It keeps the PagedView it animates, offers no-op
 * beginScroll and endScroll hooks, and reads the snap duration from that view. It also maps a
 * numeric type from settings to a concrete subclass.
 */
package app.launcher.scroll;

import com.android.launcher3.PagedView;

import java.util.Random;

public abstract class ScrollAnimation {
    static Random random = new Random();
    public PagedView pagedView;

    public ScrollAnimation(PagedView pagedView) {
        this.pagedView = pagedView;
    }

    /**
     * Types 1 to 6 match the ids in ScrollTypeAdapter and the stored preference. Any other value,
     * such as 0 or 7, falls back to the classic effect, so the result is never null.
     */
    public static ScrollAnimation create(int type, PagedView pagedView) {
        ScrollAnimation scrollAnimation;

        switch (type) {
            case 1:
                scrollAnimation = new ClassicScrollAnimation(pagedView);
                break;

            case 2:
                scrollAnimation = new LayerScrollAnimation(pagedView);
                break;

            case 3:
                scrollAnimation = new CubeScrollAnimation(pagedView);
                break;

            case 4:
                scrollAnimation = new CubeInnerScrollAnimation(pagedView);
                break;

            case 5:
                scrollAnimation = new FanScrollAnimation(pagedView);
                break;

            case 6:
                scrollAnimation = new TurnScrollAnimation(pagedView);
                break;

            default:
                scrollAnimation = new ClassicScrollAnimation(pagedView);
        }
        return scrollAnimation;
    }

    public void beginScroll() {
    }

    /**
     * Used to time the return half of a preview scroll.
     */
    public int getSnapDuration() {
        return pagedView.getPageSnapDuration();
    }

    public void endScroll() {
    }
}
