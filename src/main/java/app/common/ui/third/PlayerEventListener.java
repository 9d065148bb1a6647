/*
 * Reads the activity's public handler, player and pixelOffset directly, so all three must be set
 * before the player can reach its ended state.
 */
package app.common.ui.third;

import com.google.android.exoplayer2.Player;

import zzf.wallpaper.ui.third.ThirdVideoActivity;

/**
 * Loops ThirdVideoActivity's preview: when playback ends it seeks back to the left marker's time
 * and restarts.
 */
public class PlayerEventListener implements Player.EventListener {

    public final ThirdVideoActivity activity;

    public PlayerEventListener(ThirdVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Other states are ignored. The order is: drop pending 1845 messages, seek, then start
        // again.
        if (playbackState == Player.STATE_ENDED) {
            activity.handler.removeMessages(1845);
            activity.player.seekTo(activity.pixelsToTime(activity.pixelOffset));
            activity.startPlayback();
        }
    }
}
