/*
 * Reacts to an activity result. On request code 66 with resultCode -1, the value of
 * Activity.RESULT_OK, it broadcasts "setOK", shows a success toast, opens the home screen and
 * finishes the activity; activity must be set first.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import fly.video.launcher.R;

public class WallpaperResultHandler {
    public Activity activity;

    public void handleActivityResult(int requestCode, int resultCode) {
        if (requestCode == 66 && resultCode == -1) {
            Intent intent = new Intent("setOK");
            this.activity.sendBroadcast(intent);
            Toast.makeText(this.activity, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
            Intent homeIntent = new Intent("android.intent.action.MAIN");
            homeIntent.addCategory("android.intent.category.HOME");
            this.activity.startActivity(homeIntent);
            this.activity.finish();
        }
    }
}
