/*
 * Stand-in for the launcher's main activity (a host program, not rebuilt): an AppCompatActivity
 * whose view is an InsettableFrameLayout holding a Workspace of a few plain pages. Only the
 * members this app calls.
 */
package com.android.launcher3;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class Launcher extends AppCompatActivity {
    public InsettableFrameLayout launcherView;
    public Workspace workspace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcherView = new InsettableFrameLayout(this);
        // laid out under the status and navigation bars, as a launcher is
        launcherView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        workspace = new Workspace(this);
        launcherView.addView(workspace);
        setContentView(launcherView);
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void showWorkspace(boolean animated) {
        // The animated flag is ignored here and the workspace is simply made visible, whereas the
        // launcher can animate the change.
        workspace.setVisibility(android.view.View.VISIBLE);
    }
}
