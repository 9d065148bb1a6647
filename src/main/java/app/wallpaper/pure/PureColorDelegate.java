/*
 * Binds the inherited wallpaper result handler to the pure color preview screen.
 */
package app.wallpaper.pure;

import app.base.WallpaperResultHandler;

import zzf.wallpaper.ui.pure.PureColorPreviewActivity;

public class PureColorDelegate extends WallpaperResultHandler {

    public PureColorDelegate(PureColorPreviewActivity activity) {
        super.activity = activity;
    }

}
