/*
 * Chooses and drives the wallpaper preview that matches the stored wallpaper type. switchPreview
 * builds the controller for a type and binds it to primaryView and secondaryView, which must be
 * set before the first switch. ContentChangeObserver reloads the config when observed content
 * changes. It then hides the current preview, updates it in place when the type is unchanged, or
 * hides it and switches to a new one.
 */
package video.wallpaper.preview;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

import app.util.AppUtils;

import app.media.config.WallpaperConfig;

import zzf.launcher.VideoLauncherActivity;

public class PreviewManager {

    public VideoLauncherActivity activity;
    public PreviewController controller;
    /**
     * 0 means no preview is active; otherwise it holds the type of the current controller.
     */
    public int currentType = 0;
    public Handler handler;
    public ContentChangeObserver observer;
    public View primaryView;
    public View secondaryView;


    public PreviewManager(VideoLauncherActivity activity) {
        this.activity = activity;
    }

    /**
     * Types 1–5 map to video, camera, color, bitmap and slideshow. Any other type keeps the
     * previous controller and binds it again, if there is one.
     */
    public final void switchPreview(WallpaperConfig wc) {
        if (wc == null) return;
        currentType = wc.data.type;
        switch (currentType) {
            case 1:
                controller = new VideoPreview(activity);
                break;
            case 2:
                controller = new CameraPreview(activity);
                break;
            case 3:
                controller = new ColorPreview(activity);
                break;
            case 4:
                controller = new BitmapPreview(activity);
                break;
            case 5:
                controller = new SlideshowPreview(activity);
                break;
        }
        if (controller != null) controller.bindViews(primaryView, secondaryView);

    }

    public class ContentChangeObserver extends ContentObserver {

        public ContentChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            String message = "selfChange--" + selfChange;
            WallpaperConfig wc = AppUtils.loadWallpaper(activity);
            // With no stored wallpaper, resetting to 0 makes the next non-null config build a
            // fresh controller.
            if (wc == null) {
                currentType = 0;
                if (controller != null) {
                    controller.hide();
                }
            } else {
                if (currentType == 0 || controller == null) {
                    switchPreview(wc);
                } else {
                    // The same type keeps the existing controller along with its player or camera.
                    // A different type calls hide first, so the old controller lets go of the
                    // shared views before the new one binds them.
                    if (wc.data.type == currentType) {
                        controller.update(wc);
                    } else {
                        controller.hide();
                        switchPreview(wc);
                    }
                }
                currentType = wc.data.type;
            }

        }
    }
}
