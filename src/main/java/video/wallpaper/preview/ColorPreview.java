/*
 * Fills the shared background ImageView with a solid colour from the wallpaper config and hides
 * the video texture view. The colour comes from the config loaded at construction when bindViews
 * runs, and from the passed config on update. bindViews must run first, because hide and update
 * use the view fields it sets.
 */
package video.wallpaper.preview;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;

import fly.video.launcher.R;

import app.media.config.WallpaperConfig;

import zzf.launcher.VideoLauncherActivity;

public class ColorPreview implements PreviewController {
    public WallpaperConfig settings;
    public TextureView textureView;
    public ImageView imageView;

    public ColorPreview(VideoLauncherActivity activity) {
        settings = AppUtils.loadWallpaper(activity);
    }

    @Override
    public void hide() {
        textureView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);

    }

    @Override
    public void bindViews(View rootView, View controlsView) {
        textureView = (TextureView) rootView.findViewById(R.id.video_texture);
        textureView.setVisibility(View.GONE);
        imageView = (ImageView) rootView.findViewById(R.id.text_bg);
        imageView.setVisibility(View.VISIBLE);
        // Clears any bitmap left by an image preview, so the background colour is not covered.
        imageView.setImageBitmap(null);
        // color is an ARGB int, so its alpha applies and a transparent value shows whatever lies
        // behind the view.
        imageView.setBackgroundColor(settings.data.color);
    }

    @Override
    public void update(WallpaperConfig wallpaper) {
        textureView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundColor(wallpaper.data.color);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
