/*
 * Links the volume seek bar to a VideoPreview: dragging sets the player's volume live, and
 * releasing stores it in the video config.
 */
package video.wallpaper.preview;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoPreview owner;

    public SeekBarListener(VideoPreview owner) {
        this.owner = owner;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {


    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is divided by 100, e.g. 45 gives 0.45, the reverse of the scaling
        // refreshVisibility applies.
        float volume = Float.valueOf(seekBar.getProgress()) / 100f;
        owner.videoConfig.config.volume = volume;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the player; setProgress from refreshVisibility reports fromUser
        // as false.
        if (fromUser) {
            owner.player.setVolume(progress / 100f);
        }
    }
}
