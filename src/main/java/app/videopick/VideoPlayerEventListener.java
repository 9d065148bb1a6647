package app.videopick;

import d.c.b.b.e1.h;
import d.c.b.b.k0;
import d.c.b.b.l0;
import d.c.b.b.m0;
import d.c.b.b.t0;
import d.c.b.b.w;

import zzf.wallpaper.ui.multi.MultiVideoPreviewActivity;

/**
 * Only b(int) has its own behaviour; every other callback passes its arguments straight on to m0.
 */
public class VideoPlayerEventListener implements l0.b_2 {

    public final MultiVideoPreviewActivity activity;

    public VideoPlayerEventListener(MultiVideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(t0 timeline, int i) {
        m0.a(this, timeline, i);
    }

    @Override
    public void b(int i) {
        // Reads the player's current index, then refreshes the whole adapter so every item view
        // rebinds with it.
        activity.currentIndex = activity.player.L();
        activity.adapter.mObservable.b();
    }

    @Override
    public void a(k0 parameters) {
        m0.a(this, parameters);
    }

    @Override
    public void c(int i) {
        m0.c(this, i);
    }

    @Override
    public void a(boolean flag) {
        m0.b(this, flag);
    }

    @Override
    @Deprecated
    public void b() {
        m0.b(this);
    }

    @Override
    public void b(boolean flag) {
        m0.a(this, flag);
    }

    @Override
    public void a(boolean flag, int i) {
        m0.a(this, flag, i);
    }

    @Override
    public void a(int i) {
        m0.a(this, i);
    }

    @Override
    public void a() {
        m0.a(this);
    }

    @Override
    public void a(d.c.b.b.c1.l0 trackGroups, h trackSelections) {
        m0.a(this, trackGroups, trackSelections);
    }

    @Override
    public void a(w error) {
        m0.a(this, error);
    }
}
