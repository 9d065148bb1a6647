/*
 * Single-method callback that receives a picked colour as an int.
 */
package zzf.ui.color.picker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
