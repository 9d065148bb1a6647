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

import c.a0.w;

import d.c.b.b.c1.d0;
import d.c.b.b.f1.j;
import d.c.b.b.f1.n;
import d.c.b.b.f1.p;
import d.c.b.b.g1.b0;
import d.c.b.b.q;
import d.c.b.b.s0;
import d.c.b.b.t;
import d.c.b.b.v;

import app.util.PermissionUtils;

import video.wallpaper.preview.MediaPlayerAdapter;

import app.common.data.wallpaper.VideoClip;
import app.media.config.WallpaperConfig;
import app.ringtone.RingtoneDialogFragment;
import app.single.TrimEditorBase;

import app.common.ui.third.PlayerEventListener;
import app.common.ui.third.ThirdVideoController;
import app.common.ui.third.ThirdVideoSeekListener;

import fly.video.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zzf.launcher.VideoLauncherActivity;
import zzf.wallpaper.widget.MarkerView;

/**
 * Trim screen for one video. It loops the preview between two markers, then applies the range as
 * the wallpaper or passes it to the ringtone dialog.
 */
public class ThirdVideoActivity extends TrimEditorBase
    implements MarkerView.Listener, Handler.Callback, RingtoneDialogFragment.RingtoneDialogListener {

  /**
   * Message id for the 100 ms playback poll. It is only used as a tag for Handler messages.
   */
  private static final int PLAYBACK_TIME = 1845;

  public ThirdVideoController presenter;

  public String videoPath;
  public View progressLayout;
  public View cutLayout;
  public SurfaceView videoSurface;

  public AppCompatSeekBar volumeSeekBar;
  public SwitchCompat scaleSwitch;

  public MediaPlayerAdapter playerController;
  public s0 player;
  public j.a_2 dataSourceFactory;

  public float lastTouchX;

  public Handler handler;

  public RingtoneDialogFragment ringerDialog;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    videoPath = intent.getStringExtra("intentPathKey");
    // Defaults to 0 when the extra is missing.
    durationMs = intent.getDoubleExtra("intentDurationKey", 0D);
    presenter = new ThirdVideoController(this);
    presenter.bind(this);

    handler = new Handler(this);

    volumeSeekBar = findViewById(R.id.volume);
    scaleSwitch = findViewById(R.id.scale);
    cutLayout = findViewById(R.id.cut_layout);
    progressLayout = findViewById(R.id.progress_layout);

    cutLayout.setOnClickListener(v -> {

    });

    findViewById(R.id.close).setOnClickListener(v -> finish());

    findViewById(R.id.wallpaper_set_as).setOnClickListener(v -> {
      // Progress is divided by 100, so a progress of 75 gives a volume of 0.75.
      double level = volumeSeekBar.getProgress() / 100f;
      // pixelOffset holds the left marker and leftOffset the right marker, both in pixels across
      // moveMarker.
      double startTime = this.pixelsToTime(this.pixelOffset);
      double endTime = this.pixelsToTime(this.leftOffset);
      ThirdVideoController controller = this.presenter;
      boolean scaled = scaleSwitch.isChecked();
      String path = this.videoPath;
      boolean noCurrent = d.c.b.c.d.q.l.e(controller.activity) == null;
      controller.state.settings.volume = level;
      // The switch maps to scale mode 2 when on and 1 when off. The preview listener uses the same
      // mapping.
      controller.state.settings.scaleMode = scaled ? 2 : 1;
      VideoClip clip = new VideoClip();
      clip.media.path = path;
      clip.setStartTime(startTime);
      clip.setEndTime(endTime);
      List<VideoClip> clips = new ArrayList<>();
      clips.add(clip);
      controller.state.setClips(clips);
      Activity activity = controller.activity;
      WallpaperConfig config = controller.config;
      // apply the clip to the wallpaper
      if (noCurrent) {
        d.c.b.c.d.q.l.a(activity, config);
      } else {
        d.c.b.c.d.q.l.b(activity, config);
      }
      // The "finishAllActivity" intent is sent before the launcher is opened in a new task.
      Intent finishIntent = new Intent("finishAllActivity");
      c.s.a.a_2.a(controller.activity).a(finishIntent);
      Intent launcherIntent = new Intent(controller.activity, VideoLauncherActivity.class);
      launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      controller.activity.startActivity(launcherIntent);
      Toast.makeText(this, R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
    });

    findViewById(R.id.ringer_set_as).setOnClickListener(v -> {
      // Without the permission the click does nothing and no dialog appears.
      if(!PermissionUtils.checkPermission(this)) return;
      double startTime = this.pixelsToTime(this.pixelOffset);
      double endTime = this.pixelsToTime(this.leftOffset);
      // Only one ringtone dialog is kept. The previous one gets C0 before it is replaced, the same
      // call onDestroy makes.
      if(this.ringerDialog != null) {
        this.ringerDialog.C0();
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
    // The width is known only after layout, so it is read in a posted runnable. The right marker
    // then starts at full width, which selects the whole clip.
    this.moveMarker.post(() -> {
      ThirdVideoActivity.this.pixelWidth = ThirdVideoActivity.this.moveMarker.getWidth();
      ThirdVideoActivity.this.leftOffset = ThirdVideoActivity.this.pixelWidth;

      durationText.setText(d.c.b.c.d.q.l.b((long) durationMs));
      updateTrimTime();
    });

    volumeSeekBar.setOnSeekBarChangeListener(new ThirdVideoSeekListener(this));
    scaleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> player.b(isChecked ? 2 : 1));

    setupExtras();

    videoSurface = findViewById(R.id.video_surface);
    Context context = getApplicationContext();

    v renderersFactory = new v(context);
    d.c.b.b.e1.c_2 trackSelector = new d.c.b.b.e1.c_2(context);
    t loadControl = new t();
    n bandwidthMeter = n.a(context);

    // myLooper is null on a thread without a looper, so the main looper is used instead.
    Looper applicationLooper = Looper.myLooper();
    if(applicationLooper == null) applicationLooper = Looper.getMainLooper();
    d.c.b.b.g1.e_2 clock = d.c.b.b.g1.e_2.a;
    d.c.b.b.v0.a_2 analyticsCollector = new d.c.b.b.v0.a_2(clock);

    w.c(true);
    player = new s0(context, renderersFactory, trackSelector, loadControl, bandwidthMeter,
        analyticsCollector, clock, applicationLooper);

    // show the video preview
    playerController = new MediaPlayerAdapter(player);
    dataSourceFactory = new p(this, b0.a(this, "flywallpaper"));
    d0 videoSource = new d0.a_2(dataSourceFactory)
        .a(Uri.fromFile(new File(videoPath)));
    player.a(videoSource);
    player.a(0.f);
    player.a(this.videoSurface);
    player.a(0);
    // register the playback listener
    PlayerEventListener playerListener = new PlayerEventListener(this);
    player.h();
    player.c_4.g.addIfAbsent(new q.a_2(playerListener));

    startPlayback();

    d.c.b.c.d.q.l.b(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The poll is stopped before the player is released, so handleMessage never reads the position
    // of a released player.
    this.handler.removeMessages(PLAYBACK_TIME);
    player.b(false);
    player.e();
    if(this.ringerDialog != null) {
      this.ringerDialog.C0();
    }
  }

  @Override public void onDismiss() {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  @Override public void onPause() {
    super.onPause();
    // onResume does not restart playback; it starts again only when a marker is released.
    playerController.pause();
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
   * Dragging pauses both the preview and the poll; onUp restarts them.
   */
  @Override public void onDown(MarkerView markerView, float x) {
    this.lastTouchX = x;
    playerController.pause();
    handler.removeMessages(PLAYBACK_TIME);
  }

  @Override public void onMove(MarkerView markerView, float x) {
    float position;
    // Raw screen x is used, so only the change between events matters, not the marker's own
    // coordinates.
    int delta = (int) (x - this.lastTouchX);
    this.lastTouchX = x;
    int i = markerView.getId();
    if(i == R.id.video_editor_trim_left_maker) {
      // The left marker stays in (0, right marker]. A move that would leave this range is dropped
      // entirely, not clamped.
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
      // The right marker stays in [left marker, pixelWidth), with the same drop rule.
      if(!(this.pixelOffset <= this.leftOffset + delta)) {
        return;
      }
      if(!(this.leftOffset + delta < this.pixelWidth)) {
        return;
      }
      this.leftOffset = this.leftOffset + delta;
      // The margin is measured from the right edge. For example, width 1000 with the marker at 800
      // gives a margin of 200.
      this.rightParams.rightMargin = (int) (this.pixelWidth - this.leftOffset);
      rightMarker.setLayoutParams(rightParams);
      this.translateMarkers(this.leftOffset);
      updateTrimTime();
      position = this.leftOffset;
    } else return;
    // The preview seeks to whichever marker moved, so the frame at the new edge is shown.
    trimStartTime = this.pixelsToTime(position);
    currentTimeText.setText(d.c.b.c.d.q.l.b((long) trimStartTime));
    player.a((long) (int) trimStartTime);
  }

  public final void translateMarkers(float x) {
    currentTimeText.setTranslationX(x);
    currentLineMarker.setTranslationX(x);
  }

  @Override public void onUp(MarkerView markerView, float x) {
    startPlayback();
    markerView.getId();
  }

  /**
   * Sends the first poll at once; handleMessage reschedules itself after that.
   */
  public final void startPlayback() {
    playerController.start();
    this.handler.sendEmptyMessage(PLAYBACK_TIME);
  }

  @Override public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case PLAYBACK_TIME:
        trimStartTime = player.getCurrentPosition();
        // Once playback reaches the right marker's time, it seeks back to the left marker, which
        // loops the selection.
        if(trimStartTime >= pixelsToTime(leftOffset)) {
          this.handler.removeMessages(PLAYBACK_TIME);
          double position = pixelsToTime(this.pixelOffset);
          player.a((long) (int) position);
          startPlayback();
        } else {
          currentTimeText.setText(d.c.b.c.d.q.l.b((long) trimStartTime));
          translateMarkers(timeToPixels(
              (double) trimStartTime
          ));
        }
        // The poll keeps running until PLAYBACK_TIME messages are removed in onDown, onPause or
        // onDestroy.
        this.handler.sendEmptyMessageDelayed(PLAYBACK_TIME, 100);
        return true;
    }
    return false;
  }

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
    presenter.handleActivityResult(requestCode, resultCode);
  }

  public final void updateTrimTime() {
    // The selected-span text is based on moveMarker's width.
    double endTime = pixelsToTime(moveMarker.getWidth());
    String template = this.getResources().getString(R.string.video_editor_trim_select_time);
    String text = String.format(template, d.c.b.c.d.q.l.b((long) endTime));
    selectTimeText.setText(text);
  }
}
