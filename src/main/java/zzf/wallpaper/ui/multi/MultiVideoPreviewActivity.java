/*
 * Plays several local video files back to back in one looping ExoPlayer preview, shows a thumbnail
 * strip the user can tap, drag to reorder, shrink or extend, and saves the final list with its
 * volume and scale settings as the wallpaper. The paths list, mediaSources and concatSource are
 * kept in step by index, so thumbnail N always plays window N: removals, swaps and inserts are
 * applied to each of them. currentIndex is shared by the adapter, the minus button and
 * onActivityResult, marking the selected clip and the insert point. Pausing and resuming go
 * through pausePlayback and startPlayback, which keep the pause icon and the paused flag
 * consistent with the player.
 */
package zzf.wallpaper.ui.multi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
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

import app.media.MediaItem;
import app.media.config.ValueHolder;
import video.wallpaper.preview.MediaPlayerAdapter;
import app.base.FinishAwareActivity;
import app.videopick.VideoDragCallback;
import app.videopick.VideoDragListener;
import app.videopick.VideoPlayerController;
import app.videopick.VideoPlayerEventListener;
import app.videopick.VideoSeekListener;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiVideoPreviewActivity extends FinishAwareActivity {

    public RecyclerView        editRecycler;
    public EditAdapter         adapter;
    public ImageView           pauseButton;

    public ImageView           minusButton;

    public View                cutLayout;
    public View                configLayout;
    public AppCompatSeekBar    volumeSeekBar;
    public SwitchCompat        scaleSwitch;

    public VideoPlayerController wallpaperSetter;

    public ArrayList<String> paths;

    // play video
    public SimpleExoPlayer           player;
    public MediaPlayerAdapter        playerController;

    public SurfaceView      videoSurface;
    public boolean paused;

    /**
     * Puts the paths under the "path" extra, the same key onCreate reads back into the paths
     * field.
     */
    public static void start(Activity activity, ArrayList<String> paths) {
        Intent intent = new Intent(activity, MultiVideoPreviewActivity.class);
        intent.putStringArrayListExtra("path", paths);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_muliti_wall_paper_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wallpaperSetter = new VideoPlayerController(this);
        configLayout = findViewById(R.id.config_layout);
        volumeSeekBar = findViewById(R.id.volume);
        scaleSwitch = findViewById(R.id.scale);
        pauseButton = findViewById(R.id.pause);
        cutLayout = findViewById(R.id.cut_layout);
        cutLayout.setOnClickListener(v -> {

        });
        configLayout.setOnClickListener(v -> {

        });
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.preview).setOnClickListener(v -> {
            // Seek bar progress is scaled to a fraction, so a progress of 75 becomes 0.75.
            double         volume          = (float) volumeSeekBar.getProgress() / 100;
            VideoPlayerController setter = wallpaperSetter;
            boolean crop = scaleSwitch.isChecked();
            List<String> videoPaths = paths;
            // Runs before the volume, scale mode and items are written and insertWallpaper is
            // called with them.
            AppUtils.deleteWallpaper(setter.activity);
            setter.playerParams.config.volume = volume;
            // Uses the same 2/1 values the scale switch passes to setVideoScalingMode, so the
            // saved setting matches what the preview showed.
            setter.playerParams.config.scaleMode = crop ? 2 : 1;
            List<ValueHolder> items = new ArrayList<>();
            // paths is the list that drags, removals and additions mutate, so the saved items
            // follow the order currently on screen.
            for (String path : videoPaths) {
                ValueHolder item = new ValueHolder();
                item.mValue.name = path;
                items.add(item);
            }
            setter.playerParams.setItems(items);
            AppUtils.insertWallpaper(setter.activity, setter.player);
            // Ask the other open screens to close
            Intent intent = new Intent("finishAllActivity");
            LocalBroadcastManager.getInstance(setter.activity).sendBroadcast(intent);
            Toast.makeText(this, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
        });
        AppUtils.getAppName(this);

        // Prepare surface view player
        videoSurface = findViewById(R.id.video_surface);
        // A tap on the video toggles between playing and paused, based on the paused flag.
        videoSurface.setOnClickListener(v -> {
            if (paused) startPlayback();
            else pausePlayback();
        });

        // The adapter holds this same list object, so later edits to paths are what the strip
        // shows.
        paths = getIntent().getStringArrayListExtra("path");
        editRecycler = findViewById(R.id.edit_recycler);
        adapter = new EditAdapter(this);
        adapter.paths = paths;
        editRecycler.setAdapter(adapter);

        VideoDragCallback callback        = new VideoDragCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(editRecycler);

        // config
        volumeSeekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
        // player is only assigned further down in onCreate; the lambda reads the field when the
        // switch changes, after onCreate has finished.
        scaleSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->  player.setVideoScalingMode(isChecked ? 2 : 1));
        minusButton = findViewById(R.id.minus);
        // The minus button is hidden whenever one clip is left, so the list can't be emptied.
        if (paths.size() == 1) minusButton.setVisibility(View.GONE);
        minusButton.setOnClickListener(v -> {
            // The clip at currentIndex is removed from all three lists. If it was the last one,
            // currentIndex is pulled back: with three clips and currentIndex 2, removing leaves
            // size 2 and currentIndex becomes 1.
            concatSource.removeMediaSource(currentIndex);
            mediaSources.remove(currentIndex);
            paths.remove(currentIndex);
            int size = paths.size();
            if (currentIndex == size) currentIndex = size - 1;
            if (size == 1) minusButton.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        });
        ImageView addButton = findViewById(R.id.add);
        // Playback is paused before the picker opens so the preview doesn't keep running behind
        // it.
        addButton.setOnClickListener(v -> {
            pausePlayback();
            AddMultiActivity.start(MultiVideoPreviewActivity.this);
        });

        // Build the video player
        final Context applicationContext = getApplicationContext();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(applicationContext);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(applicationContext);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(applicationContext);

        // Falls back to the main looper when the calling thread has none; onCreate runs on the
        // main thread, so both give the same looper here.
        Looper looper = Looper.myLooper();
        if (looper == null) looper = Looper.getMainLooper();
        AnalyticsCollector analyticsCollector = new AnalyticsCollector(Clock.DEFAULT);
        Clock clock = Clock.DEFAULT;
        player = new SimpleExoPlayer.Builder(applicationContext, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter).setAnalyticsCollector(analyticsCollector).setClock(clock).setLooper(looper).build();
        playerController = new MediaPlayerAdapter(player);

        // Prepare video
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "multiwallpaper"));

        // Concat source
        concatSource = new ConcatenatingMediaSource();
        mediaSources = new ArrayList<>();
        for (String path: paths) {
            // Each clip gets its own progressive source built from a file URI, in the same order
            // as paths.
            MediaSource source = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(path)));
            mediaSources.add(source);
        }
        concatSource.addMediaSources(mediaSources);
        // The concatenated source makes the clips one timeline, where window index equals list
        // position; seekTo(currentIndex, 0) relies on this.
        player.prepare(concatSource);

        player.setVolume(0f);
        // ExoPlayer repeat mode 2 repeats all windows, so the whole list loops rather than a
        // single clip.
        player.setRepeatMode(2);
        player.setVideoSurfaceView(videoSurface);

        // Register the player event listener
        VideoPlayerEventListener eventListener = new VideoPlayerEventListener(this);
        player.addListener(eventListener);
        startPlayback();
    }

    public DataSource.Factory dataSourceFactory;

    public ConcatenatingMediaSource concatSource;
    public List<MediaSource> mediaSources;

    /**
     * Static wrapper used by the adapter's drag callbacks to pause this activity.
     */
    public static void pausePlayer(MultiVideoPreviewActivity videoPreviewActivity) {
        videoPreviewActivity.pausePlayback();
    }

    public static void startPlayer(MultiVideoPreviewActivity videoPreviewActivity) {
        videoPreviewActivity.startPlayback();
    }

    /**
     * Pauses through the adapter and shows the pause icon so the UI and the paused flag stay in
     * step.
     */
    public final void pausePlayback() {
        playerController.pause();
        pauseButton.setVisibility(View.VISIBLE);
        paused = true;
    }

    public final void startPlayback() {
        playerController.start();
        pauseButton.setVisibility(View.GONE);
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback isn't restarted in onResume; the user resumes by tapping the video.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the status and navigation bars each time the screen returns, since the system can
        // reveal them while it is away.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onDestroy() {
        // After release the player can't be used again.
        player.stop(false);
        player.release();
        // AppUtils.pickedVideos is static, so it is cleared here to drop the items that onActivityResult reads.
        AppUtils.pickedVideos = null;
        super.onDestroy();
    }

    /**
     * Index of the selected clip in paths and mediaSources, and its window in concatSource; starts
     * at 0.
     */
    public int currentIndex;

    /**
     * Thumbnail strip over the activity's paths list. It also acts as the drag listener, so it
     * updates the player sources when items move.
     */
    public class EditAdapter extends RecyclerView.Adapter implements VideoDragListener {

        public List<String> paths;
        public Context context;

        public EditAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_edit_item_layout, parent, false);
            return new EditHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EditHolder editHolder = (EditHolder) holder;
            String path = paths.get(position);
            editHolder.path = path;
            Glide.with(context).load(Uri.fromFile(new File(path))).into(editHolder.previewImage);
            // The position is read at click time, because after moves the bound position can be
            // stale. Rebinding moves the play flag, and the player jumps to the start of that
            // clip.
            editHolder.container.setOnClickListener(v -> {
                currentIndex = editHolder.getAdapterPosition();
                notifyDataSetChanged();
                player.seekTo(currentIndex, 0L);
            });
            // Only the selected clip shows the play flag.
            editHolder.playFlag.setVisibility(position == currentIndex ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public void onItemMoved(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int from = source.getAdapterPosition();
            int to   = target.getAdapterPosition();
            // Drops moves whose positions fall outside the list.
            if (from >= paths.size() || to >= paths.size()) return;
            Collections.swap(paths, from , to);
            // The concatenated source is cleared and refilled from the swapped list instead of
            // being moved in place. For example, a move from 0 to 1 turns A, B, C into B, A, C in
            // all lists.
            concatSource.clear();
            Collections.swap(mediaSources, from, to);
            concatSource.addMediaSources(mediaSources);
            notifyItemMoved(from, to);
        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder target) {
            // Pausing during a drag keeps the player from advancing while the order is being
            // changed.
            pausePlayer(MultiVideoPreviewActivity.this);
            // The picked-up thumbnail is enlarged by 1.2 as drag feedback; onItemCleared restores
            // it.
            target.itemView.setScaleX(1.2f);
            target.itemView.setScaleY(1.2f);
        }

        @Override
        public void onItemCleared(RecyclerView.ViewHolder target) {
            target.itemView.setScaleX(1f);
            target.itemView.setScaleY(1f);
            startPlayer(MultiVideoPreviewActivity.this);
            // After a drag the selection is reset to the first clip and playback restarts from it,
            // since currentIndex may no longer point at the same clip.
            currentIndex = 0;
            player.seekTo(currentIndex, 0L);
        }

        public class EditHolder extends RecyclerView.ViewHolder {

            public final View       container;
            public ImageView        previewImage;
            public ImageView        playFlag;
            public String path;

            public EditHolder(View itemView) {
                super(itemView);
                container = itemView;
                previewImage = itemView.findViewById(R.id.video_preview);
                playFlag = itemView.findViewById(R.id.play_flag);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 68 with RESULT_OK, the picked clips are inserted right after
        // currentIndex in all three lists. With A, B, C and currentIndex 1, picking X and Y gives
        // A, B, X, Y, C.
        if (requestCode == 68) {
            if (resultCode == RESULT_OK) {
                ArrayList<MediaSource> sources = new ArrayList<>();
                ArrayList<String> pathSource = new ArrayList<>();
                for (MediaItem mediaItem: AppUtils.pickedVideos) {
                    final String path = mediaItem.path;
                    pathSource.add(path);
                    sources.add(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(new File(path))));
                }
                concatSource.addMediaSources(currentIndex + 1, sources);
                paths.addAll(currentIndex + 1, pathSource);
                mediaSources.addAll(currentIndex + 1, sources);
                adapter.notifyDataSetChanged();
                // Once there are at least two clips, removing becomes possible again.
                if (paths.size() >  1) {
                    minusButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // Every result is also forwarded to wallpaperSetter, whatever its request code.
        wallpaperSetter.handleActivityResult(requestCode, resultCode);
    }

}
