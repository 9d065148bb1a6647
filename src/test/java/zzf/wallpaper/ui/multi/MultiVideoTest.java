/*
 * Tests multi-video selection under Robolectric: picking clips in the grid, the Next button, and
 * the picked strip with drag and delete in MultiVideoFragment, then removing, adding and saving in
 * MultiVideoPreviewActivity. The fragment is hosted in a plain AppCompatActivity and gets its list
 * from the host-scoped MediaListViewModel. The preview reads AppUtils.videos. Clips are real
 * temporary files, except one path that is never created. The checks cover selection order,
 * clearing of selections after Next, and the playlist config that is stored.
 */
package zzf.wallpaper.ui.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.DeviceInfo;
import app.home.MediaListViewModel;
import app.media.MediaItem;
import app.media.config.ValueHolder;
import app.media.config.WallpaperConfig;
import app.videopick.MultiVideoFragment;
import app.videopick.VideoDragCallback;
import app.util.AppUtils;
import fly.video.launcher.R;
import zzf.wallpaper.Tap;

@RunWith(RobolectricTestRunner.class)
public class MultiVideoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates each file on disk and gives every clip a 5_000 duration, so the only difference
     * between clips is their path.
     */
    private List<MediaItem> videos(String... names) throws Exception {
        List<MediaItem> videos = new ArrayList<>();
        for (String name : names) {
            videos.add(new MediaItem(folder.newFile(name).getPath(), 5_000, 0, 1, 640, 360));
        }
        return videos;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View item(RecyclerView recycler, int position) {
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The host is only created at first, so that the fragment is committed synchronously and the
     * list is set on the host-scoped view model before start and resume. The final idle lays out
     * the grid so the tests can fetch its holders.
     */
    private MultiVideoFragment grid(ActivityController<AppCompatActivity> controller, List<MediaItem> videos) {
        AppCompatActivity host = controller.create().get();
        new DeviceInfo(host);
        MultiVideoFragment fragment = new MultiVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        new ViewModelProvider(host).get(MediaListViewModel.class).getItems().setValue(videos);
        controller.start().resume().visible();
        idle();
        return fragment;
    }

    @Test
    public void pickReorderDeleteAndNext() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity host = controller.get();
        List<MediaItem> videos = videos("a.mp4", "b.mp4", "c.mp4", "d.mp4");
        // gone.mp4 is never created on disk and sits at grid position 4; the trace below shows
        // that clicking it adds nothing to the picks.
        videos.add(new MediaItem(new File(folder.getRoot(), "gone.mp4").getPath(), 5_000, 0, 1, 640, 360));
        MultiVideoFragment fragment = grid(controller, videos);

        // With nothing picked, Next only shows a toast and starts no activity.
        fragment.nextStep.performClick();
        assertEquals(host.getString(R.string.toast_please_select), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        item(fragment.extractRecycler, 1).performClick();
        Tap.center(fragment.nextStep);
        assertEquals(Arrays.asList(videos.get(1).path), shadowOf(host).getNextStartedActivity().getStringArrayListExtra("path"));

        // Once the first Next has run, the earlier pick no longer counts. Clicks then pick a, b,
        // c; gone.mp4 adds nothing; d is picked and then unpicked by the second click. The strip
        // holds a, b, c.
        for (int position : new int[]{0, 1, 2, 4, 3, 3}) {
            item(fragment.extractRecycler, position).performClick();
        }
        assertEquals(View.VISIBLE, fragment.pickedCard.getVisibility());
        VideoDragCallback drag = new VideoDragCallback(fragment.pickedAdapter);
        RecyclerView strip = fragment.pickedRecycler;
        item(strip, 0);
        // Moving 2 to 1 gives a, c, b; moving 1 to 0 gives c, a, b; deleting position 1 leaves c,
        // b, the order expected in the intent.
        drag.onMove(strip, strip.findViewHolderForAdapterPosition(2), strip.findViewHolderForAdapterPosition(1));
        item(strip, 0);
        drag.onMove(strip, strip.findViewHolderForAdapterPosition(1), strip.findViewHolderForAdapterPosition(0));
        item(strip, 1).findViewById(R.id.btn_delete).performClick();
        fragment.nextStep.performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(MultiVideoPreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(videos.get(2).path, videos.get(1).path), started.getStringArrayListExtra("path"));
        // c.mp4 was sent to the preview, yet its mask is hidden afterwards, so Next clears the
        // grid's selection.
        assertEquals(View.GONE, item(fragment.extractRecycler, 2).findViewById(R.id.select_mask).getVisibility());
    }

    @Test
    public void previewRemoveAddAndSet() throws Exception {
        List<MediaItem> videos = videos("a.mp4", "b.mp4", "c.mp4", "d.mp4");
        AppUtils.videos = videos;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiVideoPreviewActivity.class);
        intent.putStringArrayListExtra("path", new ArrayList<>(Arrays.asList(videos.get(0).path, videos.get(1).path, videos.get(2).path)));
        MultiVideoPreviewActivity preview = Robolectric.buildActivity(MultiVideoPreviewActivity.class, intent).setup().get();
        // An extra idle is needed here, on top of the one in setup, before the strip's holders are
        // fetched.
        idle();

        RecyclerView strip = preview.editRecycler;
        item(strip, 0);
        // Swapping 0 and 1 gives b, a, c; tapping position 1 makes a current, and the minus button
        // removes it, leaving b, c.
        new VideoDragCallback(preview.adapter).onMove(strip, strip.findViewHolderForAdapterPosition(0), strip.findViewHolderForAdapterPosition(1));
        item(strip, 1).performClick();
        assertEquals(1, preview.currentIndex);
        preview.minusButton.performClick();
        assertEquals(Arrays.asList(videos.get(1).path, videos.get(2).path), preview.paths);

        preview.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        AddMultiActivity add = Robolectric.buildActivity(AddMultiActivity.class, pick).setup().get();
        // Position 3 in the add screen is d.mp4, which is appended to give b, c, d; one media
        // source is kept per path.
        item(add.videoRecycler, 3).performClick();
        Tap.center(add.nextStepView);
        shadowOf(preview).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(Arrays.asList(videos.get(1).path, videos.get(2).path, videos.get(3).path), preview.paths);
        assertEquals(3, preview.mediaSources.size());

        // Progress 30 is stored as volume 0.3, and the checked scale switch as scaleMode 2.
        preview.volumeSeekBar.setProgress(30);
        preview.scaleSwitch.setChecked(true);
        preview.findViewById(R.id.preview).performClick();
        WallpaperConfig stored = AppUtils.loadWallpaper(preview);
        assertEquals(1, stored.data.type);
        assertEquals(1, stored.list.config.playMode);
        assertEquals(0.3, stored.list.config.volume, 1e-6);
        assertEquals(2, stored.list.config.scaleMode);
        List<String> storedPaths = new ArrayList<>();
        for (ValueHolder item : stored.list.items) {
            storedPaths.add(item.mValue.name);
        }
        // The stored playlist items keep the preview's order exactly.
        assertEquals(preview.paths, storedPaths);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }
}
