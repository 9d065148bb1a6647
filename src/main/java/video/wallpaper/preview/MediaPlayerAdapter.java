/*
 * Adapts an ExoPlayer instance to MediaController.MediaPlayerControl. Start and pause become
 * playWhenReady changes, an unset duration is reported as zero, and seeks are clamped to the known
 * length.
 */
package video.wallpaper.preview;

import android.widget.MediaController;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;

public class MediaPlayerAdapter implements MediaController.MediaPlayerControl {
    public final SimpleExoPlayer player;

    public MediaPlayerAdapter(SimpleExoPlayer player) {
        this.player = player;
    }

    @Override
    public int getBufferPercentage() {
        SimpleExoPlayer player = this.player;

        long bufferedPosition = player.getBufferedPosition();
        long duration = player.getDuration();
        if (bufferedPosition == C.TIME_UNSET || duration == C.TIME_UNSET) {
            return 0;
        } else {
            // An unset position or duration gives 0 and a zero duration gives 100; otherwise the
            // buffered share is clamped to 0–100, e.g. 30000 ms buffered of 60000 ms gives 50.
            return duration == 0
                    ? 100
                    : Util.constrainValue(
                    (int) ((bufferedPosition * 100) / duration),
                    0 /* min */,
                    100 /* max */);
        }
    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        // The long millisecond duration is cast to int for the interface.
        return player.getDuration() == C.TIME_UNSET ? 0 : (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getDuration() == C.TIME_UNSET ? 0 : (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        // Clamps the target into 0 to duration, so -500 becomes 0 and 90000 in a 60000 ms clip
        // becomes 60000; with no known duration it seeks to 0.
        long newPosition = player.getDuration() == C.TIME_UNSET ? 0 : Math.min(Math.max(0, pos), getDuration());
        player.seekTo(newPosition);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public int getAudioSessionId() {
        // Callers must not ask for the audio session, since this always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }
}
