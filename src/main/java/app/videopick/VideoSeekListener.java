/*
 * Maps a seek bar to the preview player's volume. Only changes made by the user apply: progress is
 * divided by 100, e.g. 40 becomes 0.4f, so a bar with max 100 runs from silent to full volume.
 */
package app.videopick;

import android.widget.SeekBar;

import zzf.wallpaper.ui.multi.MultiVideoPreviewActivity;

public class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final MultiVideoPreviewActivity activity;

    public VideoSeekListener(MultiVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Multiplying by 1.0f makes this float division. Integer 40 / 100 would give 0.
            activity.player.setVolume((1.0f * progress) / 100);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
