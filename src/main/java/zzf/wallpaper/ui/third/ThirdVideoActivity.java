/*
 * A trim screen over a local video file. Two draggable markers pick a span, an ExoPlayer preview
 * loops inside that span, and buttons either apply the span as wallpaper or open a ringtone dialog
 * for it. Marker positions are pixel offsets along moveMarker's width: pixelOffset is the start
 * marker and leftOffset the end marker. The base class's pixelsToTime and timeToPixels convert
 * them to the millisecond positions given to seekTo. A PLAYBACK_TIME message repeats every 100 ms
 * while playing, moving the time label and line and jumping back to the start once playback
 * reaches the end. Touching a marker stops that loop and lifting restarts it.
 */
package zzf.wallpaper.ui.third;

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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import app.util.PermissionUtils;

import video.wallpaper.preview.MediaPlayerAdapter;

import app.media.config.ValueHolder;
import app.media.config.WallpaperConfig;
import app.ringtone.RingtoneDialogFragment;
import app.single.TrimEditorBase;

import app.common.ui.third.PlayerEventListener;
import app.single.VideoEditorController;
import app.common.ui.third.ThirdVideoSeekListener;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zzf.launcher.VideoLauncherActivity;
import zzf.wallpaper.widget.MarkerView;

public class ThirdVideoActivity extends TrimEditorBase
    implements MarkerView.Listener, Handler.Callback, RingtoneDialogFragment.RingtoneDialogListener {

  /**
   * Handler message code for the self-rescheduling playback tick. It is removed in onDown, onPause
   * and onDestroy to stop the loop.
   */
  private static final int PLAYBACK_TIME = 1845;

  public VideoEditorController presenter;

  public String videoPath;
  public View progressLayout;
  public View cutLayout;
  public SurfaceView videoSurface;

  public AppCompatSeekBar volumeSeekBar;
  public SwitchCompat scaleSwitch;

  public MediaPlayerAdapter playerController;
  public SimpleExoPlayer player;
  public DataSource.Factory dataSourceFactory;

  /**
   * Raw screen x of the previous marker event. onMove works with the difference from it, so drags
   * move markers by relative steps.
   */
  public float lastTouchX;

  /**
   * Built with this activity as its callback on the thread running onCreate, so ticks are handled
   * in handleMessage on that thread.
   */
  public Handler handler;

  public RingtoneDialogFragment ringerDialog;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    videoPath = intent.getStringExtra("intentPathKey");
    // durationMs is 0 when the extra is missing, which then shows as the formatted time of zero.
    durationMs = intent.getDoubleExtra("intentDurationKey", 0D);
    presenter = new VideoEditorController(this);

    handler = new Handler(this);

    volumeSeekBar = findViewById(R.id.volume);
    scaleSwitch = findViewById(R.id.scale);
    cutLayout = findViewById(R.id.cut_layout);
    progressLayout = findViewById(R.id.progress_layout);

    cutLayout.setOnClickListener(v -> {

    });

    findViewById(R.id.close).setOnClickListener(v -> finish());

    findViewById(R.id.wallpaper_set_as).setOnClickListener(v -> {
      // Dividing by 100 turns a progress of 50 into a volume of 0.5.
      double level = volumeSeekBar.getProgress() / 100f;
      // The start marker's offset gives the clip start and the end marker's offset gives the clip
      // end.
      double startTime = this.pixelsToTime(this.pixelOffset);
      double endTime = this.pixelsToTime(this.leftOffset);
      VideoEditorController controller = this.presenter;
      boolean scaled = scaleSwitch.isChecked();
      String path = this.videoPath;
      // Checked before anything is saved, so a first wallpaper is inserted and any later one
      // updates the stored record.
      boolean noCurrent = AppUtils.loadWallpaper(controller.activity) == null;
      controller.config.config.volume = level;
      // 2 when the switch is checked, the same state that crops the preview below, otherwise 1.
      controller.config.config.scaleMode = scaled ? 2 : 1;
      ValueHolder clip = new ValueHolder();
      // The start time goes through setRate and the end time through setLevel.
      clip.mValue.name = path;
      clip.setRate(startTime);
      clip.setLevel(endTime);
      List<ValueHolder> clips = new ArrayList<>();
      clips.add(clip);
      // The config's items are replaced by this one clip.
      controller.config.setItems(clips);
      Activity activity = controller.activity;
      WallpaperConfig config = controller.editModel;
      // apply the clip to the wallpaper
      if (noCurrent) {
        AppUtils.insertWallpaper(activity, config);
      } else {
        AppUtils.updateWallpaper(activity, config);
      }
      // Local broadcast to any activity listening for this action. The launcher is then opened in
      // a new task because it is started through the controller's activity reference.
      Intent finishIntent = new Intent("finishAllActivity");
      LocalBroadcastManager.getInstance(controller.activity).sendBroadcast(finishIntent);
      Intent launcherIntent = new Intent(controller.activity, VideoLauncherActivity.class);
      launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      controller.activity.startActivity(launcherIntent);
      Toast.makeText(this, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
    });

    findViewById(R.id.ringer_set_as).setOnClickListener(v -> {
      // Returns without any feedback when the permission check fails.
      if(!PermissionUtils.checkPermission(this)) return;
      double startTime = this.pixelsToTime(this.pixelOffset);
      double endTime = this.pixelsToTime(this.leftOffset);
      // Only one ringtone dialog is kept. The previous one is dismissed before it is replaced, the
      // same call onDestroy makes.
      if(this.ringerDialog != null) {
        this.ringerDialog.dismiss();
      }
      this.ringerDialog = new RingtoneDialogFragment();
      this.ringerDialog.setTrimRange(this.videoPath, startTime, endTime);
      this.ringerDialog.setListener(this);
      this.ringerDialog.showIn(this);
    });

    // reset the trim markers
    this.pixelOffset = 0;
    this.leftParams.leftMargin = 0;
    this.leftMarker.setLayoutParams(this.leftParams);
    this.rightParams.rightMargin = 0;
    this.rightMarker.setLayoutParams(this.rightParams);
    // Posted so it runs after layout, when moveMarker has a real width. Before that getWidth
    // returns 0. Putting the end marker at the full width makes the first selection cover the
    // whole track.
    this.moveMarker.post(() -> {
      ThirdVideoActivity.this.pixelWidth = ThirdVideoActivity.this.moveMarker.getWidth();
      ThirdVideoActivity.this.leftOffset = ThirdVideoActivity.this.pixelWidth;

      durationText.setText(AppUtils.formatTrimTime((long) durationMs));
      updateTrimTime();
    });

    volumeSeekBar.setOnSeekBarChangeListener(new ThirdVideoSeekListener(this));
    // Changes the preview's scaling as soon as the switch flips. The player is assigned later in
    // onCreate, before the user can touch the switch.
    scaleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> player.setVideoScalingMode(isChecked ? C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING : C.VIDEO_SCALING_MODE_SCALE_TO_FIT));

    setupExtras();

    videoSurface = findViewById(R.id.video_surface);
    Context context = getApplicationContext();

    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
    DefaultLoadControl loadControl = new DefaultLoadControl();
    DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);

    Looper applicationLooper = Looper.myLooper();
    // Falls back to the main looper when the creating thread has none.
    if(applicationLooper == null) applicationLooper = Looper.getMainLooper();
    Clock clock = Clock.DEFAULT;
    AnalyticsCollector analyticsCollector = new AnalyticsCollector(clock);

    player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl)
        .setBandwidthMeter(bandwidthMeter).setAnalyticsCollector(analyticsCollector).setClock(clock).setLooper(applicationLooper).build();

    // show the video preview
    playerController = new MediaPlayerAdapter(player);
    dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "flywallpaper"));
    // videoPath must be non-null here, because new File(null) throws.
    MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
        .createMediaSource(Uri.fromFile(new File(videoPath)));
    player.prepare(videoSource);
    // The preview starts muted whatever the volume bar shows.
    player.setVolume(0.f);
    player.setVideoSurfaceView(this.videoSurface);
    // Repeat is off because looping inside the trim span is done by the handler tick.
    player.setRepeatMode(Player.REPEAT_MODE_OFF);
    // register the playback listener
    PlayerEventListener playerListener = new PlayerEventListener(this);
    player.addListener(playerListener);

    // Starts the player and sends the first tick.
    startPlayback();

    AppUtils.getAppName(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pending ticks are dropped before the player is stopped and released, so no tick reads a
    // released player.
    this.handler.removeMessages(PLAYBACK_TIME);
    player.stop(false);
    player.release();
    if(this.ringerDialog != null) {
      this.ringerDialog.dismiss();
    }
  }

  /**
   * Runs when the ringtone dialog closes and puts back the same immersive flags that onResume
   * sets.
   */
  @Override public void onDismiss() {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  @Override public void onPause() {
    super.onPause();
    playerController.pause();
    // Stops the tick loop while paused. Nothing here restarts it on resume; only a marker release
    // starts playback again.
    this.handler.removeMessages(PLAYBACK_TIME);
  }

  @Override public void onResume() {
    super.onResume();
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_third_video;
  }

  @Override public MarkerView.Listener createMarkerListener() {
    return this;
  }

  /**
   * Pausing and stopping the tick stop the loop from moving the time line while a marker is
   * dragged.
   */
  @Override public void onDown(MarkerView markerView, float x) {
    this.lastTouchX = x;
    playerController.pause();
    handler.removeMessages(PLAYBACK_TIME);
  }

  /**
   * Moves one marker by the drag delta, then seeks the preview to that marker. lastTouchX is
   * updated even when the move is rejected, so a refused step is dropped rather than kept for
   * later.
   */
  @Override public void onMove(MarkerView markerView, float x) {
    float position;
    int delta = (int) (x - this.lastTouchX);
    this.lastTouchX = x;
    int i = markerView.getId();
    if(i == R.id.video_editor_trim_left_maker) {
      // The start marker must stay above 0 and no further than the end marker. For example, with
      // pixelOffset 100, leftOffset 300 and delta 250, the new 350 exceeds 300 and the move is
      // ignored.
      if(!(this.pixelOffset + delta <= leftOffset && this.pixelOffset + delta > 0)) {
        return;
      }
      this.pixelOffset = this.pixelOffset + delta;
      this.leftParams.leftMargin = (int) this.pixelOffset;
      leftMarker.setLayoutParams(leftParams);
      translateMarkers(this.pixelOffset);
      updateTrimTime();
      position = this.pixelOffset;
    } else if(i == R.id.video_editor_trim_right_maker) {
      // The end marker may not pass the start marker.
      if(!(this.pixelOffset <= this.leftOffset + delta)) {
        return;
      }
      // The end marker must stay strictly inside the track width.
      if(!(this.leftOffset + delta < this.pixelWidth)) {
        return;
      }
      this.leftOffset = this.leftOffset + delta;
      // The right margin is measured from the track end. With pixelWidth 600 and leftOffset 450
      // the margin is 150.
      this.rightParams.rightMargin = (int) (this.pixelWidth - this.leftOffset);
      rightMarker.setLayoutParams(rightParams);
      this.translateMarkers(this.leftOffset);
      updateTrimTime();
      position = this.leftOffset;
    } else return;
    // Whichever marker moved, its time is shown in the label and used as the seek target.
    trimStartTime = this.pixelsToTime(position);
    currentTimeText.setText(AppUtils.formatTrimTime((long) trimStartTime));
    player.seekTo((long) trimStartTime);
  }

  /**
   * Moves the current-time label and line together to x as a translation from their laid-out
   * position.
   */
  public final void translateMarkers(float x) {
    currentTimeText.setTranslationX(x);
    currentLineMarker.setTranslationX(x);
  }

  /**
   * Resumes playback and the tick loop after any marker drag ends.
   */
  @Override public void onUp(MarkerView markerView, float x) {
    startPlayback();
    markerView.getId();
  }

  public final void startPlayback() {
    playerController.start();
    this.handler.sendEmptyMessage(PLAYBACK_TIME);
  }

  /**
   * Each tick reads the player position. At or past the end marker's time it seeks back to the
   * start marker and restarts playback. Otherwise it moves the label and line to the position's
   * pixel offset. In both cases it schedules the next tick 100 ms later. Other message codes are
   * left unhandled by returning false.
   */
  @Override public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case PLAYBACK_TIME:
        trimStartTime = player.getCurrentPosition();
        if(trimStartTime >= pixelsToTime(leftOffset)) {
          this.handler.removeMessages(PLAYBACK_TIME);
          double position = pixelsToTime(this.pixelOffset);
          player.seekTo((long) position);
          startPlayback();
        } else {
          currentTimeText.setText(AppUtils.formatTrimTime((long) trimStartTime));
          translateMarkers(timeToPixels(
              (double) trimStartTime
          ));
        }
        this.handler.sendEmptyMessageDelayed(PLAYBACK_TIME, 100);
        return true;
    }
    return false;
  }

  /**
   * The progress overlay is hidden by onSaved and shown by onConfirmed.
   */
  @Override public void onSaved() {
    progressLayout.setVisibility(View.GONE);
  }

  @Override public void onConfirmed() {
    progressLayout.setVisibility(View.VISIBLE);
  }

  public void setupExtras() {
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the request and result codes are forwarded; the returned intent is not.
    presenter.handleActivityResult(requestCode, resultCode);
  }

  public final void updateTrimTime() {
    // The selected span lies between the two markers.
    double endTime = pixelsToTime(leftOffset - pixelOffset);
    String template = this.getResources().getString(R.string.video_editor_trim_select_time);
    String text = String.format(template, AppUtils.formatTrimTime((long) endTime));
    selectTimeText.setText(text);
  }
}
