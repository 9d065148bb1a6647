/*
 * Building an instance is what fills the static fields. Until then they read 0, and each new
 * instance overwrites them.
 */
package app.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in px and the stroke width of 1 dp, filled from the display metrics when built.
 */
public class DeviceInfo {
    public static int screenWidth;
    public static int screenHeight;
    public static float strokeWidth;

    public DeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        strokeWidth = metrics.density;
    }

    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 2.625 is 7.875, plus 0.5
        // gives 8.375, which casts to 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
