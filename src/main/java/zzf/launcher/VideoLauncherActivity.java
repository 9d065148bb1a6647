/*
 * Launcher activity that places a video layer underneath the launcher's own views. onCreate builds
 * a VideoController and registers it as the launcher delegate's controller callback. The first
 * onPostResume inflates the video layout into the launcher root at index 0 and gives it insets
 * whose top and bottom come from the system bar heights. insetsApplied limits that setup to once
 * per activity instance, and onDestroy clears any pending handler work.
 */
package zzf.launcher;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.launcher3.InsettableFrameLayout;

import com.video.launcher.base.ui.BaseLauncherActivity;

import zzf.video.VideoController;

import fly.video.launcher.R;

public class VideoLauncherActivity extends BaseLauncherActivity {

    /**
     * Guards onPostResume so the video view is added only once; later resumes skip the block.
     */
    public boolean insetsApplied = false;

    public VideoController videoController;

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.myLooper());
        videoController = new VideoController(this);
        getLauncherDelegate().controllerCallBack = videoController;
        IntentFilter filter2 = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        if (!insetsApplied) {
            // The cast throws unless getLauncherView returns an InsettableFrameLayout.
            InsettableFrameLayout ff = (InsettableFrameLayout) getLauncherView();
            VideoController controller = this.videoController;
            controller.rootLayout = ff;
            controller.videoView = controller.inflater.inflate(R.layout.layout_video_texture, null);
            // the video layer goes underneath all other launcher children
            controller.rootLayout.addView(controller.videoView, 0);
            // The insets are copied into rect, so the layout's own Rect is not changed when top
            // and bottom are replaced.
            Rect insets = controller.rootLayout.getInsets();
            Rect rect = new Rect(insets);
            Resources resources = controller.context.getResources();
            // getIdentifier returns 0 when the platform dimension does not exist. In that case a
            // fixed pixel fallback is used.
            int statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight;
            if (statusBarId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(statusBarId);
                String s = "getStatusBarHeight--" + statusBarHeight;
            } else {
                statusBarHeight = 100;
            }
            // rect keeps the layout's left and right insets, while its top and bottom come from
            // the bar heights.
            rect.top = statusBarHeight;
            Resources resources1 = controller.context.getResources();
            int navigationBarId = resources1.getIdentifier("navigation_bar_height", "dimen", "android");
            int navigationBarHeight;
            if (navigationBarId > 0) {
                navigationBarHeight = resources1.getDimensionPixelSize(navigationBarId);
                String s = "getNavigationBarHeight--" + navigationBarHeight;
            } else {
                navigationBarHeight = 200;
            }
            rect.bottom = navigationBarHeight;
            controller.rootLayout.setFrameLayoutChildInsets(controller.videoView, insets, rect);
            insetsApplied = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, so none run
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

}
