/*
 * Shows a still-image wallpaper from a file path. It hides the shared video texture view and
 * decodes the image into the shared background ImageView. The config loaded in the constructor
 * supplies the image when bindViews runs, and later changes arrive through update with a fresh
 * config. bindViews must run before hide or update, because both use the view fields it fills. The
 * lifecycle hooks do nothing here.
 */
package video.wallpaper.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;

import fly.video.launcher.R;

import app.media.config.WallpaperConfig;

import zzf.launcher.VideoLauncherActivity;

public class BitmapPreview implements PreviewController {

    public VideoLauncherActivity activity;
    public WallpaperConfig wallpaperInfo;
    public TextureView textureView;
    public ImageView imageView;


    public BitmapPreview(VideoLauncherActivity activity) {
        this.activity = activity;
        // Loaded once here, and bindViews reads its image path, so a config saved after
        // construction is only seen through update.
        wallpaperInfo = AppUtils.loadWallpaper(activity);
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
        // Clears any background colour left in the shared view, e.g. by the colour preview, so
        // only the bitmap shows.
        imageView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        // decodeFile returns null for a missing or undecodable file, and setting a null bitmap
        // leaves the view empty.
        Bitmap bm = BitmapFactory.decodeFile(wallpaperInfo.data.imagePath, new BitmapFactory.Options());
        imageView.setImageBitmap(bm);

    }

    @Override
    public void update(WallpaperConfig wallpaper) {
        textureView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        Bitmap bm = BitmapFactory.decodeFile(wallpaper.data.imagePath, new BitmapFactory.Options());
        imageView.setImageBitmap(bm);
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
