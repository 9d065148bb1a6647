/*
 * Type 2 scroll effect built on the cube effect; it holds a custom decelerating interpolator and
 * an accelerating one, and overrides beginScroll to do nothing.
 */
package app.launcher.scroll;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.android.launcher3.PagedView;

public class LayerScrollAnimation extends CubeScrollAnimation {
    LayerInterpolator interpolator;
    AccelerateInterpolator accelerateInterpolator;

    public LayerScrollAnimation(PagedView pagedView) {
        super(pagedView);
        interpolator = new LayerInterpolator(0.5f);
        accelerateInterpolator = new AccelerateInterpolator(0.9f);
    }

    @Override
    public void beginScroll() {
    }

    public static class LayerInterpolator implements TimeInterpolator {
        public float factor;

        public LayerInterpolator(float factor) {
            this.factor = factor;
        }

        @Override
        public float getInterpolation(float input) {
            // Normalized so that 0 maps to 0 and 1 maps to 1. With factor 0.5, input 0.5 gives (1
            // - 0.5/1) / (1 - 0.5/1.5) = 0.5 / 0.667 = 0.75, so progress rises fast and then
            // slows. A factor of 0 makes input 0 divide zero by zero.
            return (1.0f - factor / (input + factor)) / (1.0f - factor / (factor + 1.0f));
        }
    }
}
