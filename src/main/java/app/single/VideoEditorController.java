package app.single;

import app.base.WallpaperResultHandler;

import app.media.config.WallpaperConfig;
import app.media.config.WallpaperList;

import zzf.wallpaper.ui.single.OneVideoPreviewActivity;

public class VideoEditorController extends WallpaperResultHandler {

    public WallpaperConfig editModel;
    public WallpaperList config;

    /**
     * New edit model of type 1; config aliases editModel.list, so state 0 applies to that list.
     */
    public VideoEditorController(OneVideoPreviewActivity activity) {
        editModel = new WallpaperConfig();
        editModel.data.type = 1;
        config = editModel.list;
        config.config.playMode = 0;
        super.activity = activity;
    }

}
