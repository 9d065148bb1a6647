/*
 * Passes volume-bar drags straight to the activity's player, so the player must exist before the
 * bar can be touched.
 */
package app.common.ui.third;

import android.widget.SeekBar;

import zzf.wallpaper.ui.third.ThirdVideoActivity;

/**
 * ThirdVideoActivity's volume bar: a user's drag sets the preview volume, 0–100 as 0–1.
 */
public class ThirdVideoSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ThirdVideoActivity activity;

    public ThirdVideoSeekListener(ThirdVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so moving the bar programmatically leaves the volume
        // alone. A drag to 40 sets 0.4f.
        if (fromUser) {
            activity.player.setVolume(progress / 100.0F);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
