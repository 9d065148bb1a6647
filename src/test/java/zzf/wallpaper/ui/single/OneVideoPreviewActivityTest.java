/*
 * Tests the single-video preview: trimming a clip with drag markers and setting it as a video
 * wallpaper, and cutting its audio into a ringtone. The ringtone path depends on the
 * write-settings permission, on free space reported by ShadowStatFs, and on tracks registered with
 * ShadowMediaExtractor. setUp publishes three fake clips to AppUtils.videos, and the activity
 * picks one by the "position" extra. Stored results are read back through AppUtils and the
 * WallpaperProvider content URI. The ringtone cut finishes asynchronously, so one test polls until
 * the progress overlay hides.
 */
package zzf.wallpaper.ui.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

import app.media.MediaItem;
import app.media.config.WallpaperConfig;
import app.ringtone.RingtoneDialogFragment;
import app.ringtone.StorageDirs;
import app.util.AppUtils;
import fly.video.launcher.R;
import zzf.wallpaper.Tap;
import zzf.wallpaper.data.WallpaperProvider;
import zzf.wallpaper.widget.MarkerView;

@RunWith(RobolectricTestRunner.class)
public class OneVideoPreviewActivityTest {

    /**
     * Clip i is named v<i>.mp4 and lasts 20_000 * (i + 1) ms, so v1 lasts 40 s; the paths need not
     * exist on disk.
     */
    @Before
    public void setUp() {
        List<MediaItem> videos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            videos.add(new MediaItem("/sdcard/DCIM/v" + i + ".mp4", 20_000L * (i + 1), i, 1, 640, 360));
        }
        AppUtils.videos = videos;
    }

    /**
     * Idles after setup so that layout work posted by the activity, which sets marker sizes, has
     * run before the tests read them.
     */
    public static OneVideoPreviewActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneVideoPreviewActivity.class);
        intent.putExtra("position", position);
        OneVideoPreviewActivity activity = Robolectric.buildActivity(OneVideoPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sends down, move and up at y 0 with rising event times, so the marker sees one drag from
     * from to to.
     */
    public static void drag(MarkerView marker, float from, float to) {
        long now = SystemClock.uptimeMillis();
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to, 0, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, to, 0, 0));
    }

    private static int rows() {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(WallpaperProvider.CONTENT_URI, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void trimmedClipSetAsWallpaper() {
        OneVideoPreviewActivity activity = open(1);
        assertEquals("/sdcard/DCIM/v1.mp4", activity.currentVideo.path);
        // Position 1 selects v1.mp4, whose 40_000 ms duration from setUp becomes the trimming
        // range.
        assertEquals(40_000, activity.durationMs, 0);
        float width = activity.pixelWidth;
        assertEquals(activity.moveMarker.getWidth(), width, 0);

        // Moving the left marker right by a quarter and the right marker left by a quarter selects
        // the middle half, 20 s of the 40 s clip, shown as "Selected 00:20.0".
        drag(activity.leftMarker, 100, 100 + width / 4);
        drag(activity.rightMarker, 300, 300 - width / 4);
        assertEquals(width / 4, activity.pixelOffset, 1);
        assertEquals(width * 3 / 4, activity.leftOffset, 1);
        assertEquals("Selected 00:20.0", activity.selectTimeText.getText().toString());
        activity.volumeSeekBar.setProgress(40);
        activity.scaleSwitch.setChecked(true);
        activity.findViewById(R.id.wallpaper_set_as).performClick();

        WallpaperConfig stored = AppUtils.loadWallpaper(activity);
        assertEquals(1, stored.data.type);
        assertEquals(0, stored.list.config.playMode);
        assertEquals(0.4, stored.list.config.volume, 1e-6);
        assertEquals(2, stored.list.config.scaleMode);
        assertEquals(1, stored.list.items.size());
        assertEquals("/sdcard/DCIM/v1.mp4", stored.list.items.get(0).mValue.name);
        assertEquals(activity.pixelsToTime(activity.pixelOffset), stored.list.items.get(0).getRate(), 0);
        assertEquals(activity.pixelsToTime(activity.leftOffset), stored.list.items.get(0).getLevel(), 0);
        // A quarter of 40 s is 10_000 ms for the start and three quarters is 30_000 ms for the
        // end, with 200 ms allowed for pixel rounding.
        assertEquals(10_000, stored.list.items.get(0).getRate(), 200);
        assertEquals(30_000, stored.list.items.get(0).getLevel(), 200);

        // Setting again with the switch off must overwrite the one row and store scaleMode 1.
        activity.scaleSwitch.setChecked(false);
        activity.findViewById(R.id.wallpaper_set_as).performClick();
        assertEquals(1, rows());
        assertEquals(1, AppUtils.loadWallpaper(activity).list.config.scaleMode);
    }

    /**
     * Sets the WRITE_SETTINGS app-op for this app's uid and package, which the ringtone button
     * checks before it opens its dialog.
     */
    private static void allowWriteSettings(OneVideoPreviewActivity activity, int mode) {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    /**
     * Native graphics gives real text measurement, so the single line count of the button's label
     * means something.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ringtoneNeedsWriteSettings() {
        OneVideoPreviewActivity activity = open(0);
        allowWriteSettings(activity, AppOpsManager.MODE_ERRORED);
        TextView button = activity.findViewById(R.id.ringer_set_as);
        Tap.center(button);
        assertEquals(1, button.getLineCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.ringtoneManager);
        // With the app-op refused, no dialog is created and the system write-settings screen is
        // opened instead.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void ringtoneCutAndSetForChosenTypes() throws Exception {
        // Registers 50_000 free blocks of storage; the failure test below gives a tenth of that.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44_100, 1);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 64, 64);
        // v0 gets a 4-byte video track and a 3-byte audio track; the saved file's 3 bytes show
        // that only the audio sample was written.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/sdcard/DCIM/v0.mp4"), video, new byte[]{9, 9, 9, 9});
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("/sdcard/DCIM/v0.mp4"), audio, new byte[]{1, 2, 3});
        OneVideoPreviewActivity activity = open(0);
        allowWriteSettings(activity, AppOpsManager.MODE_ALLOWED);
        // The notification ringtone is read first, so the test can prove that a type left
        // unchecked stays as it was.
        Uri notificationBefore = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION);

        activity.findViewById(R.id.ringer_set_as).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RingtoneDialogFragment dialog = activity.ringtoneManager;
        assertNotNull(dialog.getDialog());
        dialog.ringerSwitch.setChecked(true);
        dialog.alarmSwitch.setChecked(true);
        Tap.center(dialog.getView().findViewById(R.id.confirm));
        assertEquals(View.VISIBLE, activity.progressLayout.getVisibility());
        // Polls for up to about two seconds, idling so the background cut can post its result and
        // hide the overlay.
        for (int i = 0; i < 100 && activity.progressLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertEquals(true, dialog.ringtoneSaved.get());

        File[] saved = StorageDirs.audioDir.listFiles();
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        assertEquals(3, bytes.length);
        Uri ringer = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ringer);
        // Ringer and alarm must both point to the same saved file.
        assertEquals(ringer, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM));
        assertEquals(notificationBefore, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION));
    }

    @Test
    public void ringtoneWithoutRoomForItsFolderFails() {
        // Only 5_000 free blocks are registered, so creating the audio folder must fail with a
        // toast and the progress overlay hidden.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 5_000, 5_000);
        // as in a fresh process, where no earlier dialog made the folder
        StorageDirs.audioDir = null;
        OneVideoPreviewActivity activity = open(0);
        allowWriteSettings(activity, AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.ringer_set_as).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Tap.center(activity.ringtoneManager.getView().findViewById(R.id.confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.set_ringtone_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }
}
