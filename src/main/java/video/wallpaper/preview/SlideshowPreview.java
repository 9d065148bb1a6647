/*
 * Shows one image from a list of file paths in the shared background ImageView, stepping to the
 * next image each time the preview resumes. bindViews and update both load the path list from a
 * config and restart at the first image, and onResume advances index and wraps to zero. bindViews
 * must run before hide or update, which use the view fields it sets.
 */
package video.wallpaper.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;

import fly.video.launcher.R;

import java.util.List;

import app.media.config.WallpaperConfig;

import zzf.launcher.VideoLauncherActivity;

public class SlideshowPreview implements PreviewController {

    public VideoLauncherActivity activity;
    public TextureView textureView;
    public ImageView imageView;
    public WallpaperConfig wallpaperInfo;
    public List<String> paths;
    /**
     * Position in paths of the image currently shown.
     */
    public int index;


    public SlideshowPreview(VideoLauncherActivity activity) {
        this.activity = activity;
        this.wallpaperInfo = AppUtils.loadWallpaper(activity);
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
        // Clears any colour left by the colour preview.
        imageView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        paths = wallpaperInfo.getNames();
        index = 0;
        Bitmap bm = BitmapFactory.decodeFile(paths.get(index));
        imageView.setImageBitmap(bm);

    }

    @Override
    public void update(WallpaperConfig wallpaper) {
        textureView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        paths = wallpaper.getNames();
        index = 0;
        Bitmap bm = BitmapFactory.decodeFile(paths.get(index));
        imageView.setImageBitmap(bm);

    }

    @Override
    public void onResume() {
        // paths is null until bindViews runs, so a resume before that does nothing.
        if (paths != null) {
            index++;
            // Wraps around, so with 3 paths the index runs 0, 1, 2, 0.
            if (index >= paths.size())
                index = 0;
            Bitmap bm = BitmapFactory.decodeFile(paths.get(index));
            imageView.setImageBitmap(bm);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
