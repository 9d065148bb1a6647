/*
 * Drives VideoLauncherActivity under Robolectric with a wallpaper already stored and checks that
 * its background layer follows later updates and deletion. The cases are a colour, an image, a
 * slideshow advanced on each resume, and clips played by ExoPlayer from generated WAV files; a
 * last test covers the scroll effect dialog. Helpers run the main looper, build configs, write
 * test files into a temporary folder, and poll the player until its timeline is known. Because the
 * player prepares off the main thread, that wait mixes real sleeps with looper time instead of a
 * single idle.
 */
package zzf.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Utilities;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.launcher.scroll.CubeScrollAnimation;
import app.launcher.scroll.ScrollTypeDialogFragment;
import app.media.config.ValueHolder;
import app.media.config.WallpaperConfig;
import app.util.AppUtils;
import fly.video.launcher.R;
import zzf.wallpaper.Tap;
import video.wallpaper.preview.VideoPreview;

@RunWith(RobolectricTestRunner.class)
public class VideoLauncherActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs all work already due on the main looper; tests call it after each store change before
     * looking at views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<VideoLauncherActivity> launch() {
        // setup runs create, start, postCreate, resume and visible; the idle then lets work posted
        // during them finish.
        ActivityController<VideoLauncherActivity> controller = Robolectric.buildActivity(VideoLauncherActivity.class).setup();
        idle();
        return controller;
    }

    private static View layer(VideoLauncherActivity activity, int id) {
        // Every background layer is looked up inside videoView, the view the controller places in
        // rootLayout.
        return activity.videoController.videoView.findViewById(id);
    }

    private String image(String name, int width) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Width is each file's mark: every test image gets its own width, read back from the
            // shown bitmap to tell which file is on screen.
            Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A mono 16-bit PCM WAV file of the given length, which ExoPlayer's extractors can read. */
    private String wav(String name, int seconds) throws Exception {
        int rate = 8000;
        // At 8000 samples a second and 2 bytes a sample, one second is 16000 bytes, so 5 seconds
        // is 80000.
        int data = rate * 2 * seconds;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is 36 plus data, then a 16-byte fmt chunk with format 1 (PCM), one channel,
        // the rate, byte rate rate * 2, block align 2 and 16 bits, then the data chunk's size.
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        File file = folder.newFile(name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(header.array());
            // Stretching the file to header plus data is what gives it its length in seconds; the
            // samples themselves are never written.
            out.setLength(44 + data);
        }
        return file.getPath();
    }

    /**
     * Every clip shares rate 1000 and level 3000, so the expected window lengths below differ only
     * by play mode and file length.
     */
    private static WallpaperConfig video(int playMode, String... paths) {
        WallpaperConfig config = new WallpaperConfig();
        config.data.type = 1;
        config.list.config.playMode = playMode;
        config.list.config.volume = 0.3;
        config.list.config.scaleMode = 2;
        List<ValueHolder> clips = new ArrayList<>();
        for (String path : paths) {
            ValueHolder clip = new ValueHolder();
            clip.mValue.name = path;
            clip.setRate(1000);
            clip.setLevel(3000);
            clips.add(clip);
        }
        config.list.setItems(clips);
        return config;
    }

    private static Timeline preparedTimeline(SimpleExoPlayer player) throws InterruptedException {
        // Up to 200 rounds of 10 ms real sleep plus 10 ms of looper time, about 2 seconds, for
        // ExoPlayer's playback thread to post a timeline to the main looper.
        for (int i = 0; i < 200; i++) {
            Timeline timeline = player.getCurrentTimeline();
            // A placeholder window has no real duration yet; checking the last window means a list
            // counts as prepared only once its final entry is real.
            if (!timeline.isEmpty() && !timeline.getWindow(timeline.getWindowCount() - 1, new Timeline.Window()).isPlaceholder) {
                return timeline;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        throw new AssertionError("the player never prepared its source");
    }

    @Test
    public void layerFollowsColourImageSlideshowAndDeletion() throws Exception {
        // a stored wallpaper of a kind the layer does not show
        AppUtils.insertWallpaper(org.robolectric.RuntimeEnvironment.getApplication(), new WallpaperConfig());
        ActivityController<VideoLauncherActivity> controller = launch();
        VideoLauncherActivity activity = controller.get();
        ImageView background = (ImageView) layer(activity, R.id.text_bg);
        // Index 0 puts the video view beneath every other child of rootLayout.
        assertEquals(0, activity.videoController.rootLayout.indexOfChild(activity.videoController.videoView));
        assertEquals(View.GONE, background.getVisibility());
        assertEquals(View.GONE, layer(activity, R.id.video_texture).getVisibility());
        assertEquals(View.GONE, layer(activity, R.id.custom_video_layout).getVisibility());

        // One config object is reused for every update, so values from earlier steps, such as the
        // colour, are still set when the type changes.
        WallpaperConfig config = new WallpaperConfig();
        config.data.type = 3;
        config.setColor(0xFF336699);
        AppUtils.updateWallpaper(activity, config);
        idle();
        assertEquals(View.VISIBLE, background.getVisibility());
        // Type 3 shows the colour as the image view's background drawable.
        assertEquals(0xFF336699, ((ColorDrawable) background.getBackground()).getColor());

        config.data.type = 4;
        config.data.imagePath = image("text.png", 12);
        AppUtils.updateWallpaper(activity, config);
        idle();
        // Type 4 loads imagePath into the image view, recognised here by its width of 12.
        assertEquals(12, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());

        config.data.type = 5;
        config.setNames(Arrays.asList(image("a.png", 21), image("b.png", 22), image("c.png", 23)));
        AppUtils.updateWallpaper(activity, config);
        idle();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            shown.add(((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
            // Each pause and resume is expected to move the slideshow on by one image, wrapping
            // from c (23) back to a (21).
            controller.pause().resume();
        }
        assertEquals(Arrays.asList(21, 22, 23, 21), shown);

        AppUtils.deleteWallpaper(activity);
        idle();
        assertEquals(View.GONE, background.getVisibility());
    }

    @Test
    public void singleClipIsClippedAndVolumeBarStoresVolume() throws Exception {
        // Play mode 0 with a 5-second file; its window is expected to last 2000 ms, which is level
        // 3000 minus rate 1000.
        AppUtils.insertWallpaper(org.robolectric.RuntimeEnvironment.getApplication(), video(0, wav("clip.wav", 5)));
        VideoLauncherActivity activity = launch().get();
        // the window's insets on a phone with a 24 dp status bar and a 48 dp navigation bar
        activity.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 48)).build());
        VideoPreview preview = (VideoPreview) activity.videoController.manager.controller;
        assertEquals(View.VISIBLE, layer(activity, R.id.custom_video_layout).getVisibility());
        // Volume 0.3 is shown as progress 30 on the bar.
        assertEquals(30, preview.volumeSeekBar.getProgress());
        Timeline timeline = preparedTimeline(preview.player);
        assertEquals(1, timeline.getWindowCount());
        assertEquals(2000, timeline.getWindow(0, new Timeline.Window()).getDurationMs());
        assertEquals(0.3f, preview.player.getVolume(), 1e-6);

        Tap.center(preview.volumeSeekBar);
        // A tap at the bar's centre sets about half volume, and the same value is written into the
        // preview's config.
        assertEquals(0.5f, preview.player.getVolume(), 0.05);
        assertEquals(preview.player.getVolume(), preview.videoConfig.config.volume, 1e-6);
        Tap.center(preview.savePowerSwitch);
        assertTrue(preview.savePowerEnabled);

        // Kept because deletion clears preview.player, while the old instance still has to be
        // checked.
        SimpleExoPlayer player = preview.player;
        AppUtils.deleteWallpaper(activity);
        idle();
        assertNull(preview.player);
        assertEquals(View.GONE, layer(activity, R.id.video_texture).getVisibility());
        assertEquals(View.GONE, layer(activity, R.id.custom_video_layout).getVisibility());
        // STATE_IDLE on the old player shows it was stopped rather than left playing.
        assertTrue(player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_IDLE);
    }

    @Test
    public void clipListPlaysAsOneConcatenatedSource() throws Exception {
        AppUtils.insertWallpaper(org.robolectric.RuntimeEnvironment.getApplication(), video(1, wav("a.wav", 2), wav("b.wav", 4)));
        ActivityController<VideoLauncherActivity> controller = launch();
        VideoLauncherActivity activity = controller.get();
        VideoPreview preview = (VideoPreview) activity.videoController.manager.controller;
        Timeline timeline = preparedTimeline(preview.player);
        // Play mode 1 with files of 2 and 4 seconds: each file is its own window at full length,
        // unlike the single clip, even though both clips carry rate 1000 and level 3000.
        assertEquals(2, timeline.getWindowCount());
        assertEquals(2000, timeline.getWindow(0, new Timeline.Window()).getDurationMs());
        assertEquals(4000, timeline.getWindow(1, new Timeline.Window()).getDurationMs());
        // 2 is ExoPlayer's REPEAT_MODE_ALL, so the whole list loops.
        assertEquals(2, preview.player.getRepeatMode());
        // Tearing the activity down is expected to release the player and clear the field.
        controller.pause().stop().destroy();
        assertNull(preview.player);
    }

    @Test
    public void scrollEffectDialogMarksPreviewsAndStoresChoice() {
        VideoLauncherActivity activity = launch().get();
        SharedPreferences prefs = Utilities.getPrefs(activity);
        // Stored before the long click so the dialog opens with value 2 as the current effect.
        prefs.edit().putInt("ScrollAnimationPrefKey", 2).commit();
        new app.device.DeviceInfo(activity);
        activity.getWorkspace().performLongClick();
        idle();
        ScrollTypeDialogFragment dialog = (ScrollTypeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ScrollTypeDialogFragment");
        RecyclerView list = dialog.recyclerView;
        // Value 2 marks adapter position 1, so the stored value is position plus 1; choosing
        // position 2 below is expected to store 3.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bg).isSelected());
        View cube = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bg);
        assertFalse(cube.isSelected());

        Tap.center(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.label));
        assertTrue(activity.getWorkspace().scrollAnimation instanceof CubeScrollAnimation);
        // Right after the choice the workspace is expected on page 1, and back on page 0 once 800
        // ms of looper time have passed.
        assertEquals(1, activity.getWorkspace().getCurrentPage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(0, activity.getWorkspace().getCurrentPage());
        assertTrue(cube.isSelected());
        // getCurrent gives the drawable for the view's present state, expected in the accent
        // colour once selected.
        assertEquals(activity.getColor(R.color.colorAccent), ((ColorDrawable) cube.getBackground().getCurrent()).getColor());

        dialog.dismiss();
        idle();
        // Read after dismissal; the fresh launch below is expected to pick the cube effect up from
        // it.
        assertEquals(3, prefs.getInt("ScrollAnimationPrefKey", 1));
        assertTrue(launch().get().getWorkspace().scrollAnimation instanceof CubeScrollAnimation);
    }
}
