package video.wallpaper.preview;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import c.a0.w;

import d.c.b.b.c1.d0;
import d.c.b.b.c1.r;
import d.c.b.b.f1.n;
import d.c.b.b.f1.p;
import d.c.b.b.g1.b0;
import d.c.b.b.s0;
import d.c.b.b.t;
import d.c.b.b.v;
import d.c.b.b.v0.a_2;
import d.c.b.c.d.q.l;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.config.ValueHolder;
import app.media.config.WallpaperConfig;
import app.media.config.WallpaperList;

import zzf.launcher.VideoLauncherActivity;

/**
 * Plays a single clip or a concatenated list through the player on the texture view. The controls
 * view holds the save-power switch and the volume bar.
 */
public class VideoPreview implements PreviewController {

    public TextureView textureView;
    public ImageView textBackground;
    public SwitchCompat savePowerSwitch;
    public View customLayout;
    public AppCompatSeekBar volumeSeekBar;
    public View rootView;

    public WallpaperList videoConfig;
    public MediaPlayerAdapter playerControls;
    public VideoLauncherActivity activity;

    public s0 player;
    public d.c.b.b.f1.j.a_2 mediaSource;
    public boolean savePowerEnabled;


    public VideoPreview(VideoLauncherActivity activity) {
        this.activity = activity;
        WallpaperConfig wallpaperInfo = l.e(activity);
        videoConfig = wallpaperInfo.list;
    }

    /**
     * Builds a new player on every call. Only with replacePlayer is the previous one released
     * here.
     */
    public final void startPlayback(boolean replacePlayer) {
        rootView.setVisibility(View.VISIBLE);
        if (replacePlayer) {
            if (player != null) {
                player.e();
                player = null;
            }
        }
        VideoLauncherActivity ctx = activity;
        v renderersFactory = new v(ctx);
        d.c.b.b.e1.c_2 trackSelector = new d.c.b.b.e1.c_2(ctx);
        t loadControl = new t();
        n bandwidthMeter = n.a(ctx);
        // Player events go to the caller's looper, or to the main looper if the thread has none.
        Looper looper = Looper.myLooper();
        Looper eventLooper = looper != null ? looper : Looper.getMainLooper();
        a_2 analyticsCollector = new a_2(d.c.b.b.g1.e_2.a);
        d.c.b.b.g1.e_2 clock = d.c.b.b.g1.e_2.a;
        w.c(true);
        player = new s0(ctx, renderersFactory, trackSelector, loadControl, bandwidthMeter, analyticsCollector, clock, eventLooper);
        playerControls = new MediaPlayerAdapter(player);
        mediaSource = new p(activity,
                b0.a(activity, "flywallpaper"));
        // playMode 0 plays only the first item.
        boolean single = (videoConfig.config.playMode == 0);
        if (single) {
            ValueHolder data = videoConfig.items.get(0);
            String file = data.data.path;
            // A null path leaves the player with no source.
            if (file != null) {
                double startTime = data.getRate();
                double endTime = data.getLevel();
                d0 source = new d0.a_2(mediaSource).a(Uri.fromFile(new File(file)));
                // Bounds are multiplied by 1000 and truncated; 1.5 and 4.25 become 1500 and 4250.
                d.c.b.b.c1.p clippingSource = new d.c.b.b.c1.p(source, (long) (startTime * 1000), (long) (endTime * 1000));
                player.a(clippingSource);
            }
        } else {
            // Items play in list order. Every path is used, and new File(null) throws, so no path
            // may be null.
            List<ValueHolder> valueHolders = videoConfig.items;
            List<String> files = new ArrayList<>();
            for (ValueHolder holder : valueHolders) {
                files.add(holder.data.path);
            }
            r concatenatingMediaSource = new r();
            for (String f : files) {
                d0 source = new d0.a_2(mediaSource).a(Uri.fromFile(new File(f)));
                concatenatingMediaSource.a(source);
            }
            player.a(concatenatingMediaSource);
        }


        // A 0–1 fraction, the same scale SeekBarListener stores.
        double volume = videoConfig.config.data;
        player.a(((float) volume));
        player.a(2);
        player.b(videoConfig.config.list);

        // Route the player's video output to the texture view
        s0 exoPlayer = player;
        TextureView view = textureView;
        exoPlayer.h();
        exoPlayer.f();
        if (view != null) {
            exoPlayer.b();
        }
        exoPlayer.v = view;
        if (view != null) {
            if (view.getSurfaceTextureListener() != null) {
                d.c.b.b.g1.l.d("SimpleExoPlayer", "Replacing existing SurfaceTextureListener.");
            }
            // The player takes over the view's listener and replaces any set earlier.
            view.setSurfaceTextureListener(exoPlayer.e);
            // With no surface yet, the player gets a null surface and a 0×0 size.
            SurfaceTexture surfaceTexture = view.isAvailable() ? view.getSurfaceTexture() : null;
            if (surfaceTexture != null) {
                exoPlayer.a(new Surface(surfaceTexture), true);
                exoPlayer.a(view.getWidth(), view.getHeight());
            } else {
                exoPlayer.a(null, true);
                exoPlayer.a(0, 0);
            }
        } else {
            exoPlayer.a(null, true);
            exoPlayer.a(0, 0);
        }

        // Starts regardless of savePowerEnabled.
        playerControls.start();
    }


    /**
     * startPlayback runs before the controls are looked up. refreshVisibility runs last because it
     * reads customLayout, savePowerSwitch and volumeSeekBar.
     */
    @Override
    public void bindViews(View rootView, View controlsView) {
        this.rootView = rootView;
        textureView = (TextureView) rootView.findViewById(R.id.video_texture);
        textureView.setVisibility(View.VISIBLE);
        textBackground = (ImageView) rootView.findViewById(R.id.text_bg);
        textBackground.setVisibility(View.GONE);
        // With no config no player is built, and playerControls stays null, which onResume and
        // onPause check.
        if (videoConfig != null) {
            startPlayback(true);
        }

        customLayout = controlsView.findViewById(R.id.custom_video_layout);
        customLayout.setVisibility(View.VISIBLE);
        savePowerSwitch = (SwitchCompat) customLayout.findViewById(R.id.save_power);

        // While on, onResume and onPause leave the player alone, so it stays paused.
        savePowerSwitch.setOnCheckedChangeListener((compoundButton, on) -> {
            savePowerEnabled = on;
            if (savePowerEnabled) {
                playerControls.pause();
            } else {
                playerControls.start();
            }
        });

        volumeSeekBar = (AppCompatSeekBar) customLayout.findViewById(R.id.volume_seekBar);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        refreshVisibility();
    }

    /**
     * Releases the player but keeps videoConfig and the bound views.
     */
    @Override
    public void hide() {
        if (player != null) {
            player.e();
            player = null;
        }
        customLayout.setVisibility(View.GONE);
        textureView.setVisibility(View.GONE);
        textBackground.setVisibility(View.GONE);
    }

    @Override
    public void update(WallpaperConfig wallpaper) {
        WallpaperList wc = wallpaper.list;
        // A missing or empty list stops and releases the player and drops the config, which
        // refreshVisibility turns into hidden views.
        if (wc == null || wc.items == null || wc.items.size() == 0) {
            videoConfig = null;
            if (player != null) {
                player.b(false);
                player.e();
                player = null;
            }
        } else {
            List<ValueHolder> modules = wc.items;
            String path = modules.get(0).data.path;
            // A matching config is applied to the running player (volume and the getVersion value)
            // instead of rebuilding it.
            if (videoConfig != null && videoConfig.matches(wc)) {
                videoConfig = wc;
                double volume = videoConfig.config.data;
                if (player != null) {
                    player.a((float) volume);
                    player.b(videoConfig.getVersion());
                }
            } else {
                videoConfig = wc;
                startPlayback(true);
            }
        }
        // Every update turns save-power off. setChecked in refreshVisibility fires the switch
        // listener when the state changes, which calls start().
        savePowerEnabled = false;
        refreshVisibility();
    }

    public final void refreshVisibility() {
        if (videoConfig == null || videoConfig.items == null || videoConfig.items.size() == 0) {
            customLayout.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            savePowerSwitch.setChecked(savePowerEnabled);
            double volume = videoConfig.config.data;
            // Volume 0.35 shows as progress 35; the cast truncates.
            volumeSeekBar.setProgress((int) (volume * 100));
        }
    }


    @Override
    public void onResume() {
        if (!savePowerEnabled) {
            if (playerControls != null) {
                if (!playerControls.isPlaying()) {
                    playerControls.start();
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (!savePowerEnabled) {
            if (playerControls != null) {
                if (playerControls.isPlaying()) {
                    playerControls.pause();
                }
            }
        }
    }

    @Override
    public void onDestroy() {


    }
}
