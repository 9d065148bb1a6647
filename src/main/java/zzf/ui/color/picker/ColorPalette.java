/*
 * Holds a fixed fallback palette of five opaque colours.
 */
package zzf.ui.color.picker;

public class ColorPalette {
    /** The palette a LineColorPicker shows until it is given one, as in the layout editor. */
    public static final int[] DEFAULT_COLORS = {0xFFF44336, 0xFF4CAF50, 0xFF2196F3, 0xFFFFEB3B, 0xFF9C27B0};
}
