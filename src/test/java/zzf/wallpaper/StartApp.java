/*
 * Starts the main screen over a TestMediaStore holding six videos, then the home screen over a
 * stored colour wallpaper, and saves each through screenshot. Native graphics mode is what makes
 * the drawn bitmaps hold real pixels.
 */
package zzf.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.media.TestMediaStore;
import app.media.config.WallpaperConfig;
import app.util.AppUtils;
import zzf.launcher.VideoLauncherActivity;
import zzf.wallpaper.ui.main.MainActivityTest;

/**
 * The app's start on Robolectric, as the system starts it: MainActivity over a media store with a
 * few videos and storage permission granted, then the home screen over a colour wallpaper. Each
 * screen is saved as a PNG under target/. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized to the decor view as laid out; a view not yet measured has width or height 0,
        // which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, and the target directory must already exist for
        // FileOutputStream to open the file.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        TestMediaStore store = TestMediaStore.register();
        for (int i = 1; i <= 6; i++) {
            // Videos 1 to 6 get added times of 101 to 106 seconds and durations of 7 seconds times
            // i, so 7000 to 42000 ms.
            store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/video" + i + ".mp4", 100 + i, 1_000L * 7 * i);
        }
        screenshot(MainActivityTest.startGranted().get(), "screen-main");

        WallpaperConfig colour = new WallpaperConfig();
        colour.data.type = 3;
        colour.setColor(0xFF3F51B5);
        AppUtils.insertWallpaper(org.robolectric.RuntimeEnvironment.getApplication(), colour);
        // Built after the colour is stored so the home screen starts with it; the idle lets posted
        // work finish before drawing.
        VideoLauncherActivity home = org.robolectric.Robolectric.buildActivity(VideoLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(home, "screen-home");
    }
}
