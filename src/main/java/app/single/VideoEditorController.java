/*
 * Builds a fresh wallpaper config for the video editor with data type 1 and play mode 0, keeps its
 * list as config, and binds the inherited handler to the editing activity.
 */
package app.single;

import app.base.WallpaperResultHandler;

import app.media.config.WallpaperConfig;
import app.media.config.WallpaperList;

public class VideoEditorController extends WallpaperResultHandler {

    public WallpaperConfig editModel;
    public WallpaperList config;

    public VideoEditorController(TrimEditorBase activity) {
        editModel = new WallpaperConfig();
        editModel.data.type = 1;
        config = editModel.list;
        config.config.playMode = 0;
        super.activity = activity;
    }

}
