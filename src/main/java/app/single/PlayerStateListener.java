/*
 * Listens to the preview activity's player and, when playback ends, seeks back to the time under
 * the trim bar's current offset and starts again, so the clip loops from the selection start.
 * Every other callback only forwards to the interface default. It reads and drives the activity's
 * handler, player and pixel offset directly.
 */
package app.single;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import zzf.wallpaper.ui.single.OneVideoPreviewActivity;

public class PlayerStateListener implements Player.EventListener {

    public final OneVideoPreviewActivity activity;

    public PlayerStateListener(OneVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 4: playback has ended, restart from the trim start
        if (playbackState == 4) {
            // Clears messages queued under code 1845 on the activity's handler before the restart,
            // so ones posted earlier are not delivered afterward.
            activity.playbackHandler.removeMessages(1845);
            // pixelsToTime maps the offset to a time, e.g. offset 150 on a 900 px bar over 60000
            // ms gives 10000, the seek target.
            double durationMs = activity.pixelsToTime(activity.pixelOffset);
            int duration = (int) durationMs;
            activity.player.seekTo(duration);
            // The seek comes first so playback resumes at the selection start rather than at the
            // end.
            activity.startPlayback();
        }
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onRepeatModeChanged(int reason) {
        Player.EventListener.super.onRepeatModeChanged(reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray selections) {
        Player.EventListener.super.onTracksChanged(trackGroups, selections);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.EventListener.super.onPlaybackParametersChanged(parameters);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }

    @Override
    public void onLoadingChanged(boolean value) {
        Player.EventListener.super.onLoadingChanged(value);
    }

    @Override
    public void onPositionDiscontinuity(int value) {
        Player.EventListener.super.onPositionDiscontinuity(value);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {
        Player.EventListener.super.onShuffleModeEnabledChanged(value);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int value) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(value);
    }

}
