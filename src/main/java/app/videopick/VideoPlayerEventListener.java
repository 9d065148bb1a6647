/*
 * Listens to the ExoPlayer in the multi-video preview screen and keeps the screen's list in step
 * with playback. When playback jumps to another window, for example on moving to the next video or
 * after a seek, it stores the player's current window index in the activity. It then refreshes the
 * activity's adapter so the list redraws for the new current item.
 */
package app.videopick;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import zzf.wallpaper.ui.multi.MultiVideoPreviewActivity;

/**
 * Only onPositionDiscontinuity has its own behaviour; every other callback passes its arguments
 * straight on to the interface defaults.
 */
public class VideoPlayerEventListener implements Player.EventListener {

    /**
     * Source of the player, currentIndex and adapter fields, which this listener reads and writes
     * directly.
     */
    public final MultiVideoPreviewActivity activity;

    public VideoPlayerEventListener(MultiVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {
        Player.EventListener.super.onTimelineChanged(timeline, i);
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        // The window index is the position of the now-playing item in the player's timeline. It
        // replaces currentIndex each time a discontinuity is reported.
        activity.currentIndex = activity.player.getCurrentWindowIndex();
        // A full refresh rebinds every row, so the rows for both the old and the new current index
        // redraw.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.EventListener.super.onPlaybackParametersChanged(parameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(i);
    }

    @Override
    public void onLoadingChanged(boolean flag) {
        Player.EventListener.super.onLoadingChanged(flag);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean flag) {
        Player.EventListener.super.onShuffleModeEnabledChanged(flag);
    }

    @Override
    public void onPlayerStateChanged(boolean flag, int i) {
        Player.EventListener.super.onPlayerStateChanged(flag, i);
    }

    @Override
    public void onRepeatModeChanged(int i) {
        Player.EventListener.super.onRepeatModeChanged(i);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
    }
}
