/*
 * Common contract for wallpaper previews: bindViews first, update for same-type changes, hide
 * before switching, plus lifecycle hooks.
 */
package video.wallpaper.preview;

import android.view.View;

import app.media.config.WallpaperConfig;

public interface PreviewController {

    void hide();

    void bindViews(View rootView, View controlsView);

    void update(WallpaperConfig wallpaper);

    void onResume();

    void onPause();

    void onDestroy();
}
