/*
 * Plays the wallpaper's video list in the shared TextureView with ExoPlayer and shows the volume
 * and power-saving controls. bindViews finds the views, starts playback through startPlayback and
 * wires the controls. update either adjusts volume and scaling on the running player or rebuilds
 * it, and refreshVisibility syncs the views and controls with videoConfig. player and videoConfig
 * are shared with SeekBarListener. hide releases the player and nulls playerControls, after which
 * onResume and onPause do nothing.
 */
package video.wallpaper.preview;

import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

import app.util.AppUtils;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.config.ValueHolder;
import app.media.config.WallpaperConfig;
import app.media.config.WallpaperList;

import zzf.launcher.VideoLauncherActivity;

public class VideoPreview implements PreviewController {

    public TextureView textureView;
    public ImageView textBackground;
    public SwitchCompat savePowerSwitch;
    /**
     * Holds the power-saving switch and the volume seek bar inside controlsView.
     */
    public View customLayout;
    public AppCompatSeekBar volumeSeekBar;
    public View rootView;

    /**
     * Current video settings; update sets this to null when it receives an empty list, which hides
     * the preview.
     */
    public WallpaperList videoConfig;
    public MediaPlayerAdapter playerControls;
    public VideoLauncherActivity activity;

    public SimpleExoPlayer player;
    public DataSource.Factory mediaSource;
    /**
     * While true, onResume and onPause leave playback alone, so a paused video stays paused.
     */
    public boolean savePowerEnabled;


    public VideoPreview(VideoLauncherActivity activity) {
        this.activity = activity;
        WallpaperConfig wallpaperInfo = AppUtils.loadWallpaper(activity);
        // Taken from the config at construction; bindViews plays it when it is not null.
        videoConfig = wallpaperInfo.list;
    }

    /**
     * Builds a new player for videoConfig and starts it, releasing the old player first when
     * replacePlayer is true. videoConfig must not be null, and rootView and textureView must
     * already be bound.
     */
    public final void startPlayback(boolean replacePlayer) {
        rootView.setVisibility(View.VISIBLE);
        if (replacePlayer) {
            if (player != null) {
                player.release();
                player = null;
            }
        }
        VideoLauncherActivity ctx = activity;
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(ctx);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(ctx);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(ctx);
        Looper looper = Looper.myLooper();
        // Player events go to the calling thread's looper, or to the main looper when the caller
        // has none.
        Looper eventLooper = looper != null ? looper : Looper.getMainLooper();
        AnalyticsCollector analyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
        Clock clock = Clock.DEFAULT;
        player = new SimpleExoPlayer.Builder(ctx, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter).setAnalyticsCollector(analyticsCollector).setClock(clock).setLooper(eventLooper).build();
        playerControls = new MediaPlayerAdapter(player);
        mediaSource = new DefaultDataSourceFactory(activity,
                Util.getUserAgent(activity, "flywallpaper"));
        // playMode 0 plays only the first item, clipped; any other mode plays every item in order
        // without clipping.
        boolean single = (videoConfig.config.playMode == 0);
        if (single) {
            ValueHolder data = videoConfig.items.get(0);
            String file = data.mValue.name;
            if (file != null) {
                double startTime = data.getRate();
                double endTime = data.getLevel();
                MediaSource source = new ProgressiveMediaSource.Factory(mediaSource).createMediaSource(Uri.fromFile(new File(file)));
                // Start and end are multiplied by 1000 because ClippingMediaSource takes
                // microseconds, e.g. 1.5 and 4.0 become 1500 and 4000.
                ClippingMediaSource clippingSource = new ClippingMediaSource(source, (long) (startTime * 1000), (long) (endTime * 1000));
                player.prepare(clippingSource);
            }
        } else {
            List<ValueHolder> valueHolders = videoConfig.items;
            List<String> files = new ArrayList<>();
            for (ValueHolder holder : valueHolders) {
                files.add(holder.mValue.name);
            }
            ConcatenatingMediaSource concatenatingMediaSource = new ConcatenatingMediaSource();
            for (String f : files) {
                MediaSource source = new ProgressiveMediaSource.Factory(mediaSource).createMediaSource(Uri.fromFile(new File(f)));
                concatenatingMediaSource.addMediaSource(source);
            }
            player.prepare(concatenatingMediaSource);
        }


        double volume = videoConfig.config.volume;
        player.setVolume((float) volume);
        // REPEAT_MODE_ALL loops the single clip or the whole list.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.setVideoScalingMode(videoConfig.config.scaleMode);

        // Route the player's video output to the texture view
        player.setVideoTextureView(textureView);

        // Sets playWhenReady, so playback begins once enough of the source is buffered.
        playerControls.start();
    }


    @Override
    public void bindViews(View rootView, View controlsView) {
        this.rootView = rootView;
        textureView = (TextureView) rootView.findViewById(R.id.video_texture);
        textureView.setVisibility(View.VISIBLE);
        textBackground = (ImageView) rootView.findViewById(R.id.text_bg);
        textBackground.setVisibility(View.GONE);
        // With no video settings nothing is played, and refreshVisibility at the end then hides
        // the views.
        if (videoConfig != null) {
            startPlayback(true);
        }

        customLayout = controlsView.findViewById(R.id.custom_video_layout);
        customLayout.setVisibility(View.VISIBLE);
        savePowerSwitch = (SwitchCompat) customLayout.findViewById(R.id.save_power);

        // Checking the switch pauses playback and unchecking resumes it; onResume and onPause read
        // the same flag.
        savePowerSwitch.setOnCheckedChangeListener((compoundButton, on) -> {
            savePowerEnabled = on;
            if (savePowerEnabled) {
                playerControls.pause();
            } else {
                playerControls.start();
            }
        });

        volumeSeekBar = (AppCompatSeekBar) customLayout.findViewById(R.id.volume_seekBar);
        // SeekBarListener sets the live player volume while dragging and stores it in videoConfig
        // on release.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        refreshVisibility();
    }

    @Override
    public void hide() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Nulling the controls makes onResume and onPause skip their playback calls.
        playerControls = null;
        customLayout.setVisibility(View.GONE);
        textureView.setVisibility(View.GONE);
        textBackground.setVisibility(View.GONE);
    }

    @Override
    public void update(WallpaperConfig wallpaper) {
        WallpaperList wc = wallpaper.list;
        // A missing or empty list stops and releases the player, leaving nothing to resume.
        if (wc == null || wc.items == null || wc.items.size() == 0) {
            videoConfig = null;
            if (player != null) {
                player.stop(false);
                player.release();
                player = null;
            }
            playerControls = null;
        } else {
            List<ValueHolder> modules = wc.items;
            String path = modules.get(0).mValue.name;
            // When the settings match and a player exists, only volume and scaling are reapplied,
            // without rebuilding the player.
            if (videoConfig != null && videoConfig.matches(wc) && player != null) {
                videoConfig = wc;
                double volume = videoConfig.config.volume;
                player.setVolume((float) volume);
                player.setVideoScalingMode(videoConfig.getVersion());
            } else {
                videoConfig = wc;
                startPlayback(true);
            }
        }
        // Each update clears power saving. refreshVisibility then unchecks the switch, and if it
        // was checked, the switch listener starts playback again.
        savePowerEnabled = false;
        refreshVisibility();
    }

    /**
     * Shows the views and controls only when videoConfig has items, and pushes savePowerEnabled
     * and the volume into the controls; a volume of 0.45 sets progress 45.
     */
    public final void refreshVisibility() {
        if (videoConfig == null || videoConfig.items == null || videoConfig.items.size() == 0) {
            customLayout.setVisibility(View.GONE);
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            customLayout.setVisibility(View.VISIBLE);
            savePowerSwitch.setChecked(savePowerEnabled);
            double volume = videoConfig.config.volume;
            volumeSeekBar.setProgress((int) (volume * 100));
        }
    }


    @Override
    public void onResume() {
        // Power saving keeps the video paused across a resume; otherwise playback restarts if it
        // had stopped.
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
        // Releases the player and hides all views.
        hide();

    }
}
