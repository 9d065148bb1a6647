/*
 * Turns a seek bar into the preview player's volume control by mapping progress onto a 0-to-1
 * scale, e.g. 75 becomes 0.75.
 */
package app.single;

import android.widget.SeekBar;

import zzf.wallpaper.ui.single.OneVideoPreviewActivity;

public class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final OneVideoPreviewActivity activity;

    public ProgressChangeListener(OneVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user's touch set the volume, so setting progress from code
        // leaves it unchanged.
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
