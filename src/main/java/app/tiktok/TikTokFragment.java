/*
 * Inflates fragment_tiktok and wires its start_listen button to start the gallery listener
 * service.
 */
package app.tiktok;

import android.content.Intent;
import android.view.View;

import app.base.BaseFragment;

import fly.video.launcher.R;

import zzf.wallpaper.ui.third.ListenerGalleryVideoService;

/**
 * Third home tab: its button starts the service that watches for newly saved videos.
 */
public class TikTokFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tiktok;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.start_listen).setOnClickListener(v -> {
            Intent intent = new Intent(activity, ListenerGalleryVideoService.class);
            // The service gets this tab's title under the ApkName extra. Each tap sends a fresh
            // start request.
            intent.putExtra("ApkName", getString(R.string.tab_title_tiktok));
            activity.startService(intent);
        });
    }
}
