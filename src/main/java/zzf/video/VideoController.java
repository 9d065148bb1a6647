/*
 * Builds a PreviewManager for the launcher activity and drives it through the activity's
 * lifecycle. The first resume posts showLayer, which ties the manager's views to videoView,
 * registers its observer on WallpaperProvider's URI and fires it once. Later resumes, pauses and
 * the destroy go to the manager's current controller, if it has one.
 */
package zzf.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.android.launcher3.InsettableFrameLayout;
import com.video.launcher.base.ui.BaseLauncherActivity;

import video.wallpaper.preview.PreviewManager;

import zzf.launcher.VideoLauncherActivity;
import zzf.wallpaper.data.WallpaperProvider;

/**
 * The home screen's video layer: shows the stored wallpaper behind the launcher's pages and follows
 * every change of it, and passes resume, pause and destroy on to the current preview.
 */
public class VideoController implements BaseLauncherActivity.ControllerCallBack {
    public Context context;
    public LayoutInflater inflater;
    public InsettableFrameLayout rootLayout;
    public View videoView;
    public PreviewManager manager;

    public VideoController(VideoLauncherActivity activity) {
        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        manager = new PreviewManager(activity);
        // The handler must be set before the observer is built on it. Both belong to the main
        // thread.
        manager.handler = new Handler(Looper.getMainLooper());
        manager.observer = manager.new ContentChangeObserver(manager.handler);
    }

    /**
     * The activity adds videoView in onPostResume, after this runs, so the first showing is posted.
     */
    @Override
    public void onResume() {
        if (manager.primaryView == null) {
            manager.handler.post(this::showLayer);
        } else if (manager.controller != null) {
            manager.controller.onResume();
        }
    }

    public void showLayer() {
        // If videoView is still null, nothing happens and primaryView stays null, so the next
        // onResume posts another try. Once the layer is shown, further calls return at once.
        if (videoView == null || manager.primaryView != null) {
            return;
        }
        manager.primaryView = videoView;
        manager.secondaryView = videoView;
        // true also reports changes to URIs below CONTENT_URI. The direct onChange call then loads
        // the current wallpaper without waiting for a change.
        context.getContentResolver().registerContentObserver(WallpaperProvider.CONTENT_URI, true, manager.observer);
        manager.observer.onChange(false);
    }

    @Override
    public void onPause() {
        if (manager.controller != null) {
            manager.controller.onPause();
        }
    }

    @Override
    public void onDestroy() {
        context.getContentResolver().unregisterContentObserver(manager.observer);
        if (manager.controller != null) {
            manager.controller.onDestroy();
        }
    }
}
