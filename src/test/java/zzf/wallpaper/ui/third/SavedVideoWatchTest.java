/*
 * Robolectric tests of the flow that watches for newly saved media. A button in TikTokFragment
 * records a start of ListenerGalleryVideoService, and the test builds the service from that same
 * intent. Rows are then added to a TestMediaStore: a new video is expected to open
 * ThirdVideoActivity, and a new image MultiImagePreviewActivity. The second test trims a video in
 * ThirdVideoActivity and checks the wallpaper config it stores and the home activity it opens.
 */
package zzf.wallpaper.ui.third;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.media.TestMediaStore;
import app.media.config.WallpaperConfig;
import app.tiktok.TikTokFragment;
import app.util.AppUtils;
import fly.video.launcher.R;
import zzf.launcher.VideoLauncherActivity;
import zzf.wallpaper.ui.change.MultiImagePreviewActivity;
import zzf.wallpaper.ui.single.OneVideoPreviewActivityTest;

@RunWith(RobolectricTestRunner.class)
public class SavedVideoWatchTest {
    /**
     * Started services and activities are recorded on this application, and the tests read them
     * back through shadowOf(app).
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void buttonStartsForegroundWatcherThatOpensNewVideos() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TikTokFragment tab = new TikTokFragment();
        // commitNow attaches the fragment at once, so getView() is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.start_listen).performClick();
        // Robolectric only records the startService call, so the test builds and runs the service
        // itself from this intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ListenerGalleryVideoService.class.getName(), start.getComponent().getClassName());
        // The tab title travels in the "ApkName" extra and appears in the notification text below.
        assertEquals(host.getString(R.string.tab_title_tiktok), start.getStringExtra("ApkName"));

        TestMediaStore store = TestMediaStore.register();
        // A video already in the store before the service starts must not be opened;
        // getNextStartedActivity would return it first, and the assertion would fail.
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/older.mp4", 50, 9_000);
        // startCommand(0, 1) sends flags 0 and start id 1, after which the service is expected to
        // be in the foreground.
        ListenerGalleryVideoService service = Robolectric.buildService(ListenerGalleryVideoService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(666, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Watching for newly saved videos of TikTok", shadowOf(notification).getContentText().toString());

        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/Movies/saved.mp4", 100, 7_000);
        // Idling the main looper lets the store change reach the service and the activity start
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ThirdVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/sdcard/Movies/saved.mp4", opened.getStringExtra("intentPathKey"));
        // The duration given to the store for saved.mp4, 7,000, comes back as a double extra.
        assertEquals(7_000.0, opened.getDoubleExtra("intentDurationKey", 0), 0);

        // A new image goes to the multi-image preview instead, with a one-item path list.
        store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/photo.jpg", 110, 0);
        shadowOf(Looper.getMainLooper()).idle();
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MultiImagePreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(List.of("/sdcard/DCIM/photo.jpg"), opened.getStringArrayListExtra("path"));

        // the system restarts the sticky service with no intent
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        // The restart keeps the same foreground notification id, 666.
        assertEquals(666, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void trimmedRangeSetAsWallpaperGoesHome() {
        Intent intent = new Intent(app, ThirdVideoActivity.class);
        intent.putExtra("intentPathKey", "/sdcard/Movies/saved.mp4");
        // The clip is 40,000 ms long, so each quarter of the track is 10,000 ms.
        intent.putExtra("intentDurationKey", 40_000.0);
        ThirdVideoActivity activity = Robolectric.buildActivity(ThirdVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        float width = activity.pixelWidth;
        // Moving the left marker a quarter of pixelWidth to the right and the right marker a
        // quarter to the left leaves half the clip: 40,000 / 2 = 20,000 ms, shown as "Selected
        // 00:20.0".
        OneVideoPreviewActivityTest.drag(activity.leftMarker, 100, 100 + width / 4);
        OneVideoPreviewActivityTest.drag(activity.rightMarker, 300, 300 - width / 4);
        assertEquals("Selected 00:20.0", activity.selectTimeText.getText().toString());
        // Progress 60 is expected to be stored as volume 0.6.
        activity.volumeSeekBar.setProgress(60);
        activity.findViewById(R.id.wallpaper_set_as).performClick();

        WallpaperConfig stored = AppUtils.loadWallpaper(app);
        assertEquals(1, stored.data.type);
        assertEquals(0, stored.list.config.playMode);
        assertEquals(0.6, stored.list.config.volume, 1e-6);
        assertEquals("/sdcard/Movies/saved.mp4", stored.list.items.get(0).mValue.name);
        // The trimmed range comes back as getRate 10,000 and getLevel 30,000 (a quarter and three
        // quarters of 40,000), each within 200 ms.
        assertEquals(10_000, stored.list.items.get(0).getRate(), 200);
        assertEquals(30_000, stored.list.items.get(0).getLevel(), 200);
        // Setting the wallpaper then starts VideoLauncherActivity.
        assertEquals(VideoLauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
