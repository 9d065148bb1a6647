package app.single;

import d.c.b.b.e1.h;
import d.c.b.b.k0;
import d.c.b.b.l0;
import d.c.b.b.m0;
import d.c.b.b.t0;
import d.c.b.b.w;

import zzf.wallpaper.ui.single.OneVideoPreviewActivity;

/**
 * Loops preview playback: when playback ends it seeks back to the time under pixelOffset and
 * restarts. The other overrides only delegate.
 */
public class PlayerStateListener implements l0.b_2 {

    public final OneVideoPreviewActivity activity;

    public PlayerStateListener(OneVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        // 4: playback has ended, restart from the trim start
        if (playbackState == 4) {
            // Drops queued 1845 messages before seeking back.
            activity.playbackHandler.removeMessages(1845);
            // pixelOffset becomes ms and is truncated before the seek, e.g. 200 px on an 800 px
            // bar of a 20000 ms clip seeks to 5000.
            double durationMs = activity.pixelsToTime(activity.pixelOffset);
            int duration = (int) durationMs;
            activity.player.a((long) duration);
            activity.startPlayback();
        }
    }

    @Override
    public void a() {
        m0.a(this);
    }

    @Override
    public void a(int reason) {
        m0.a(this, reason);
    }

    @Override
    public void a(d.c.b.b.c1.l0 trackGroups, h selections) {
        m0.a(this, trackGroups, selections);
    }

    @Override
    public void a(k0 parameters) {
        m0.a(this, parameters);
    }

    @Override
    public void a(t0 timeline, int reason) {
        m0.a(this, timeline, reason);
    }

    @Override
    public void a(w error) {
        m0.a(this, error);
    }

    @Override
    public void a(boolean value) {
        m0.b(this, value);
    }

    @Override
    @Deprecated
    public void b() {
        m0.b(this);
    }

    @Override
    public void b(int value) {
        m0.b(this, value);
    }

    @Override
    public void b(boolean value) {
        m0.a(this, value);
    }

    @Override
    public void c(int value) {
        m0.c(this, value);
    }

}
