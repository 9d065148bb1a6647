/*
 * Application subclass whose onCreate only runs the platform's default start-up.
 */
package zzf.wallpaper;

import android.app.Application;

public class VideoWallpaperApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
