/*
 * Hosts a vertical, page-snapping list of local videos in which the selected page plays through
 * ExoPlayer while two draggable markers pick a trim range. Marker drags update pixel offsets
 * shared with the base class; those offsets are converted to times for seeking, for the selection
 * label and for the "set as" actions. A Handler message with id 1845 polls the player position
 * every 100 ms, moves the current-time marker and seeks back to the start marker when playback
 * passes the end marker. startPlayback and pausePlayback start and stop that poll together with
 * the player.
 */
package zzf.wallpaper.ui.single;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.bumptech.glide.Glide;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import app.util.AppUtils;

import app.media.MediaItem;
import app.util.TextBuilder;
import app.media.config.ValueHolder;
import video.wallpaper.preview.MediaPlayerAdapter;
import app.ringtone.RingtoneDialogFragment;
import app.single.PlayerStateListener;
import app.single.ProgressChangeListener;
import app.single.RingtoneDialogHandler;
import app.single.TrimEditorBase;
import app.single.TrimScrollListener;
import app.single.VideoEditorController;
import app.util.PermissionUtils;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zzf.wallpaper.widget.MarkerView;

/**
 * Acts as the listener for both trim markers and as the callback of its own playback Handler.
 */
public class OneVideoPreviewActivity extends TrimEditorBase implements MarkerView.Listener, Handler.Callback {
    public SimpleExoPlayer player;
    public MediaPlayerAdapter playerControl;
    public ArrayList<MediaItem> videos;
    public RecyclerView videoRecycler;
    public VideoPagerAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RingtoneDialogFragment ringtoneManager;
    /**
     * Set only by the tap handler on the playing surface, so it tracks whether the user paused the
     * video, not pauses caused by drags or onPause.
     */
    public boolean paused;
    /**
     * Index into videos of the page that drives the player; read from the "position" extra.
     */
    public int selectedIndex;
    public MediaItem currentVideo;
    /**
     * Last raw pointer x of a marker drag; onMove takes deltas against it.
     */
    public float lastMarkerX;
    public View configLayout;
    public AppCompatSeekBar volumeSeekBar;
    public SwitchCompat scaleSwitch;
    public View cutLayout;
    public View progressLayout;
    public VideoEditorController wallpaperManager;
    public Handler playbackHandler;
    public DataSource.Factory mediaSourceFactory;

    public static void setImmersiveMode(OneVideoPreviewActivity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wallpaperManager = new VideoEditorController(this);
        playbackHandler = new Handler(this);
        configLayout = findViewById(R.id.config_layout);
        volumeSeekBar = findViewById(R.id.volume);
        scaleSwitch = findViewById(R.id.scale);
        cutLayout = findViewById(R.id.cut_layout);
        // Empty click listeners consume taps so they do not fall through to views underneath.
        cutLayout.setOnClickListener(v -> {
        });
        configLayout.setOnClickListener(v -> {
        });
        findViewById(R.id.close).setOnClickListener(v -> finish());
        // Writes the current volume, scale mode and trim range into the editor model, then inserts
        // or updates the stored wallpaper.
        findViewById(R.id.wallpaper_set_as).setOnClickListener(view -> {
            // A seek-bar progress of 70 becomes a volume of 0.7.
            double volume = volumeSeekBar.getProgress() / 100F;
            String path = videos.get(selectedIndex).path;
            double start = pixelsToTime(pixelOffset);
            double end = pixelsToTime(leftOffset);
            boolean mode = scaleSwitch.isChecked();
            // Whether a wallpaper is already stored decides between insert and update below.
            boolean isNew = AppUtils.loadWallpaper(wallpaperManager.activity) == null;
            wallpaperManager.config.config.volume = volume;
            // Checked (crop-to-fill) is saved as 2 and unchecked (fit) as 1, matching the player
            // scaling chosen by the switch listener.
            wallpaperManager.config.config.scaleMode = mode ? 2 : 1;
            // The wallpaper is saved as a single clip: the file path plus the start and end times
            // in ms.
            ValueHolder clip = new ValueHolder();
            clip.mValue.name = path;
            clip.setRate(start);
            clip.setLevel(end);
            List<ValueHolder> clips = new ArrayList<>();
            clips.add(clip);
            wallpaperManager.config.setItems(clips);
            if (isNew) {
                AppUtils.insertWallpaper(wallpaperManager.activity, wallpaperManager.editModel);
            } else {
                AppUtils.updateWallpaper(wallpaperManager.activity, wallpaperManager.editModel);
            }
            // Tells the other listening activities to close once the wallpaper is saved.
            LocalBroadcastManager.getInstance(wallpaperManager.activity).sendBroadcast(new Intent("finishAllActivity"));
            Toast.makeText(this, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
        });
        findViewById(R.id.ringer_set_as).setOnClickListener(view -> {
            // Returns without action until the permission check passes.
            if (!PermissionUtils.checkPermission(this)) {
                return;
            }
            // Dismisses any earlier dialog so that at most one ringtone dialog is open.
            if (null != ringtoneManager) {
                ringtoneManager.dismiss();
            }
            ringtoneManager = new RingtoneDialogFragment();
            String path = videos.get(selectedIndex).path;
            double start = pixelsToTime(pixelOffset);
            double end = pixelsToTime(leftOffset);
            ringtoneManager.setTrimRange(path, start, end);
            ringtoneManager.setListener(new RingtoneDialogHandler(this));
            ringtoneManager.showIn(this);
        });
        progressLayout = findViewById(R.id.progress_layout);
        videoRecycler = findViewById(R.id.video_recycler);
        videoRecycler.addOnScrollListener(new TrimScrollListener(this));
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        new PagerSnapHelper().attachToRecyclerView(videoRecycler);
        adapter = new VideoPagerAdapter();
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setAdapter(adapter);
        // Posted so the scroll runs after onCreate returns, by which time selectedIndex has been
        // read from the intent below.
        new Handler().post(() -> {
            videoRecycler.scrollToPosition(selectedIndex);
        });
        Intent intent = getIntent();
        selectedIndex = intent.getIntExtra("position", 0);
        videos = new ArrayList<>();
        // Copies the shared list so paging works on a snapshot for this screen.
        videos.addAll(AppUtils.videos);
        currentVideo = videos.get(selectedIndex);
        volumeSeekBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
        scaleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            player.setVideoScalingMode(isChecked ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        });
        setupExtras();
        Context context = getApplicationContext();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
        Looper myLooper = Looper.myLooper();
        // Falls back to the main looper when the calling thread has no looper of its own.
        Looper looper = myLooper == null ? Looper.getMainLooper() : myLooper;
        AnalyticsCollector analyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
        Clock clock = Clock.DEFAULT;
        player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter).setAnalyticsCollector(analyticsCollector).setClock(clock).setLooper(looper).build();
        playerControl = new MediaPlayerAdapter(player);
        // The data source factory must exist before createMediaSource is called just below.
        mediaSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "flywallpaper"));

        MediaSource mediaSource = createMediaSource(selectedIndex);
        player.prepare(mediaSource);

        // The preview is muted, and repeat is off because the 1845 poll does the looping inside
        // the trim range.
        player.setVolume(0.0F);
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        PlayerStateListener stateListener = new PlayerStateListener(this);
        // register the state listener on the player's internal listener list
        player.addListener(stateListener);

        startPlayback();
        AppUtils.getAppName(this);
    }

    public void setupExtras() {

    }

    /**
     * Removes pending poll messages before releasing the player, so handleMessage never reads the
     * position of a released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        playbackHandler.removeMessages(1845);
        player.stop(false);
        player.release();
        if (null != ringtoneManager) {
            ringtoneManager.dismiss();
        }
    }

    /**
     * Reapplies the fullscreen flags on every resume, since the system can clear them while the
     * activity is in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        setImmersiveMode(this);
    }

    /**
     * Wraps the local file at index i in a file URI and builds a progressive source through
     * mediaSourceFactory.
     */
    public final MediaSource createMediaSource(int i) {
        String path = videos.get(i).path;
        return new 
                ProgressiveMediaSource.Factory(mediaSourceFactory)
                .createMediaSource(Uri.fromFile(new File(path)));
    }

    /**
     * Each page shows a thumbnail, and the page at selectedIndex also gets the shared player's
     * surface.
     */
    public class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.PageViewHolder> {

        public VideoPagerAdapter() {
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            MediaItem item = videos.get(position);
            // Resets a reused holder: the thumbnail is fully visible again and the play icon is
            // hidden.
            holder.thumbView.animate().alpha(1).start();
            holder.playIcon.setVisibility(View.GONE);
            // Only the selected page takes over the player: it attaches its surface, prepares its
            // file, starts playback and resets the trim markers. The thumbnail then fades out to
            // reveal the video.
            if (position == selectedIndex) {
                assignCurrentVideo(OneVideoPreviewActivity.this, item);
                MediaSource mediaSource = createMediaSource(position);
                ViewPropertyAnimator animator;
                player.setVideoSurfaceView(holder.videoSurface);
                // A tap toggles between pause and play and shows or hides the play icon to match.
                holder.videoSurface.setOnClickListener(v -> {
                    if (paused) {
                        startPlayback();
                        holder.playIcon.setVisibility(View.GONE);
                        paused = false;
                    } else {
                        pausePlayback();
                        holder.playIcon.setVisibility(View.VISIBLE);
                        paused = true;
                    }
                });
                player.prepare(mediaSource);
                animator = holder.thumbView.animate().alpha(0);
                startPlayback();
                showVideoItem(currentVideo);
                animator.start();
            }
            Glide.with(OneVideoPreviewActivity.this).load(Uri.fromFile(new File(item.path))).into(holder.thumbView);

        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = TextBuilder.inflate(parent, R.layout.item_one_video_view_pager, parent, false);
            return new PageViewHolder(view);
        }

        public class PageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;
            public SurfaceView videoSurface;
            public ImageView playIcon;

            public PageViewHolder(View itemView) {
                super(itemView);
                thumbView = itemView.findViewById(R.id.img_thumb);
                videoSurface = itemView.findViewById(R.id.video_surface);
                playIcon = itemView.findViewById(R.id.img_play);
                RelativeLayout layout = itemView.findViewById(R.id.root_view);
            }

        }
    }

    /**
     * Resets the trim range to the whole video: the left marker goes to pixel 0 and both margins
     * go to 0.
     */
    public final void showVideoItem(MediaItem item) {
        durationMs = item.duration;
        pixelOffset = 0;
        leftParams.leftMargin = 0;
        leftMarker.setLayoutParams(leftParams);
        rightParams.rightMargin = 0;
        rightMarker.setLayoutParams(rightParams);
        // Posted so that the width is read after layout. leftOffset then equals the full width, so
        // the range covers the whole duration.
        moveMarker.post(() -> {
            pixelWidth = moveMarker.getWidth();
            leftOffset = pixelWidth;
            durationText.setText(AppUtils.formatTrimTime((long) durationMs));
            updateTimeLabel();
        });
    }

    /**
     * Static setter that also returns the item it stored.
     */
    public static MediaItem assignCurrentVideo(OneVideoPreviewActivity activity, MediaItem item) {
        activity.currentVideo = item;
        return item;
    }

    /**
     * Opens the preview at the given index of the shared video list.
     */
    public static void start(Activity ctx, int position) {
        Intent intent = new Intent(ctx, OneVideoPreviewActivity.class);
        intent.putExtra("position", position);
        ctx.startActivity(intent);
    }

    /**
     * Moves whichever marker is dragged by the pointer delta, keeps the range ordered and inside
     * the track, then seeks to the new marker time.
     */
    @Override
    public void onMove(MarkerView markerView, float pixelX) {
        final int deltaX = (int) (pixelX - lastMarkerX);
        lastMarkerX = pixelX;
        switch (markerView.getId()) {
            case R.id.video_editor_trim_left_maker: {
                // The left marker stays above 0 and never passes the right one. With pixelOffset
                // 50, leftOffset 300 and a delta of 10 it moves to 60. With pixelOffset 5 and a
                // delta of -5 the result is 0, so the move is refused.
                if ((pixelOffset + deltaX) <= leftOffset && (pixelOffset + deltaX) > 0) {
                    pixelOffset += deltaX;
                    leftParams.leftMargin = (int) pixelOffset;
                    leftMarker.setLayoutParams(leftParams);
                    setTrimMarkerPosition(pixelOffset);
                    updateTimeLabel();
                    trimStartTime = pixelsToTime(pixelOffset);
                    currentTimeText.setText(AppUtils.formatTrimTime((long) trimStartTime));
                    player.seekTo((long) trimStartTime);

                }
                break;
            }
            case R.id.video_editor_trim_right_maker: {
                // The right marker stays at or after the left one and below pixelWidth. With
                // pixelWidth 600 and leftOffset 600 a move to the right is refused. A delta of -20
                // moves it to 580 with a right margin of 20.
                if (pixelOffset <= leftOffset + deltaX && (leftOffset + deltaX) < pixelWidth) {
                    leftOffset += deltaX;
                    rightParams.rightMargin = (int) (pixelWidth - leftOffset);
                    rightMarker.setLayoutParams(rightParams);
                    setTrimMarkerPosition(leftOffset);
                    updateTimeLabel();
                    // trimStartTime holds the time under whichever marker moved last, so the seek
                    // shows the frame at the dragged edge.
                    trimStartTime = pixelsToTime(leftOffset);
                    currentTimeText.setText(AppUtils.formatTrimTime((long) trimStartTime));
                    player.seekTo((long) trimStartTime);
                }
                break;
            }
        }
    }

    public final void setTrimMarkerPosition(float offset) {
        currentTimeText.setTranslationX(offset);
        currentLineMarker.setTranslationX(offset);
    }

    /**
     * Records the touch-down x so the first onMove delta is relative to it. Pausing also stops the
     * poll, so it cannot move the current-time marker during the drag.
     */
    @Override
    public void onDown(MarkerView markerView, float pixelX) {
        lastMarkerX = pixelX;
        pausePlayback();

    }

    /**
     * Both marker branches are empty; releasing either marker resumes playback from the position
     * seeked during the drag.
     */
    @Override
    public void onUp(MarkerView markerView, float pixelX) {
        switch (markerView.getId()) {
            case R.id.video_editor_trim_left_maker: {
                break;
            }
            case R.id.video_editor_trim_right_maker: {
                break;
            }
        }
        startPlayback();
    }

    /**
     * The poll: while the position is below the end-marker time it updates the time text and the
     * current-time marker. Once the position reaches that time, it seeks to the start-marker time
     * and restarts playback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1845: {
                trimStartTime = player.getCurrentPosition();
                if (trimStartTime >= pixelsToTime(leftOffset)) {
                    playbackHandler.removeMessages(1845);
                    double start = pixelsToTime(pixelOffset);
                    player.seekTo((long) start);
                    startPlayback();
                } else {
                    currentTimeText.setText(AppUtils.formatTrimTime((long) trimStartTime));
                    setTrimMarkerPosition(timeToPixels(trimStartTime));
                }
                // Reschedules itself every 100 ms; pausePlayback and onDestroy end the chain by
                // removing message 1845.
                playbackHandler.sendEmptyMessageDelayed(1845, 100);
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_video_preview;
    }

    /**
     * Returns this activity as the listener that receives the trim-marker drag callbacks.
     */
    @Override
    public MarkerView.Listener createMarkerListener() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        wallpaperManager.handleActivityResult(requestCode, resultCode);
    }

    /**
     * Pausing here also stops the position poll while the activity is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    public final void pausePlayback() {
        playerControl.pause();
        playbackHandler.removeMessages(1845);
    }

    /**
     * Sending message 1845 right away starts the poll along with playback.
     */
    public final void startPlayback() {
        playerControl.start();
        playbackHandler.sendEmptyMessage(1845);
    }

    /**
     * The label shows the length of the selection, from the pixel distance between the two
     * markers. With markers at 100 and 400 it formats pixelsToTime(300).
     */
    public final void updateTimeLabel() {
        double selectTime = pixelsToTime(leftOffset - pixelOffset);
        String selectTimeString = String.format(getResources().getString(R.string.video_editor_trim_select_time), AppUtils.formatTrimTime((long) selectTime));
        selectTimeText.setText(selectTimeString);
    }
}
