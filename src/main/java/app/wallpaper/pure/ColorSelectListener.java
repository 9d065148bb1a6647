/*
 * Applies each color the picker reports to the preview background and stores it as selectedColor,
 * which the set-wallpaper click reads when the user confirms.
 */
package app.wallpaper.pure;

import zzf.ui.color.picker.OnColorChangedListener;

import zzf.wallpaper.ui.pure.PureColorPreviewActivity;

public class ColorSelectListener implements OnColorChangedListener {

    public final PureColorPreviewActivity activity;

    public ColorSelectListener(PureColorPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        activity.backgroundPreview.setBackgroundColor(color);
        activity.selectedColor = color;
    }

}
