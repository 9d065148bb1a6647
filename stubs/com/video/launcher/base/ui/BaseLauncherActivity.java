/*
 * Stand-in for the launcher base activity that this app's home screen extends (a host program,
 * not rebuilt): it exposes the launcher's root view and a delegate that passes resume, pause and
 * destroy on to the app's controllerCallBack.
 */
package com.video.launcher.base.ui;

import android.view.View;

import com.android.launcher3.Launcher;

public class BaseLauncherActivity extends Launcher {
    public final LauncherDelegate launcherDelegate = new LauncherDelegate();

    public interface ControllerCallBack {
        void onResume();

        void onPause();

        void onDestroy();
    }

    public static class LauncherDelegate {
        public ControllerCallBack controllerCallBack;
    }

    public LauncherDelegate getLauncherDelegate() {
        return launcherDelegate;
    }

    public View getLauncherView() {
        return launcherView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (launcherDelegate.controllerCallBack != null) {
            launcherDelegate.controllerCallBack.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (launcherDelegate.controllerCallBack != null) {
            launcherDelegate.controllerCallBack.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (launcherDelegate.controllerCallBack != null) {
            launcherDelegate.controllerCallBack.onDestroy();
        }
        super.onDestroy();
    }
}
