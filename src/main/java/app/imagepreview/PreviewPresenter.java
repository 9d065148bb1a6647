/*
 * Result handler for the multi-image preview screen. On construction it keeps the activity and
 * creates a new WallpaperConfig whose data type is set to 5.
 */
package app.imagepreview;

import app.base.WallpaperResultHandler;
import app.media.config.WallpaperConfig;

import zzf.wallpaper.ui.change.MultiImagePreviewActivity;

public class PreviewPresenter extends WallpaperResultHandler {

    public WallpaperConfig player;

    public PreviewPresenter(MultiImagePreviewActivity activity) {
        this.activity = activity;
        this.player = new WallpaperConfig();
        this.player.data.type = 5;
    }

}
