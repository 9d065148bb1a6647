/*
 * Result handler for the multi-video preview screen. It starts with a new WallpaperConfig of data
 * type 1 and sets play mode 1 on that config's list settings. playerParams refers to the config's
 * own list object, so any change made through it is seen through player too.
 */
package app.videopick;

import app.base.WallpaperResultHandler;
import app.media.config.WallpaperConfig;
import app.media.config.WallpaperList;

import zzf.wallpaper.ui.multi.MultiVideoPreviewActivity;

public class VideoPlayerController extends WallpaperResultHandler {

    public WallpaperConfig player;
    public WallpaperList playerParams;

    public VideoPlayerController(MultiVideoPreviewActivity activity) {
        this.activity = activity;
        this.player = new WallpaperConfig();
        this.player.data.type = 1;
        this.playerParams = this.player.list;
        this.playerParams.config.playMode = 1;
    }

}
