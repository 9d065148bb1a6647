package app.wallpaper.pure;

import f.a.a.a.a_2;

import zzf.wallpaper.ui.pure.PureColorPreviewActivity;

public class ColorSelectListener implements a_2 {

    public final PureColorPreviewActivity activity;

    public ColorSelectListener(PureColorPreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Updates the preview and stores the color that the set-wallpaper click later applies.
     */
    @Override
    public void a(int color) {
        activity.backgroundPreview.setBackgroundColor(color);
        activity.selectedColor = color;
    }

}
