/*
 * Click handler that opens an external app with a fixed package name, from the home fragment's
 * host activity. If the package manager has no launch intent for that package, for example when it
 * is not installed, the click does nothing. Otherwise the intent is started in a new task.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import zzf.wallpaper.ui.home.HomeFragment;

public class GifLaunchClickListener implements View.OnClickListener {

    public final HomeFragment fragment;

    public GifLaunchClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Context context = HomeFragment.getHostActivity(fragment);
        final String PACKAGE_NAME = "com.smile.gifmaker";
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
        if (launchIntentForPackage != null) {
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntentForPackage);
        }
    }

}
