/*
 * Drives the image slideshow flow under Robolectric: a gallery grid filled from a fake media
 * store, the Next button that opens a multi-image preview, and the preview's add, reorder, remove
 * and set steps that end in a stored wallpaper. The tests pass data to the screens through the
 * static AppUtils.images list and through intent "path" extras. The first test checks the
 * filtering and newest-first order. The second checks that edits in the preview reach the stored
 * slideshow and that saving replaces the existing wallpaper row instead of adding one.
 */
package zzf.wallpaper.ui.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.imagepreview.PreviewDragCallback;
import app.media.MediaItem;
import app.media.TestMediaStore;
import app.media.config.WallpaperConfig;
import app.util.AppUtils;
import fly.video.launcher.R;
import zzf.wallpaper.Tap;
import zzf.wallpaper.data.WallpaperProvider;

@RunWith(RobolectricTestRunner.class)
public class ImageSlideshowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Idles the main looper before the lookup so that queued layout and binding run first;
     * findViewHolderForAdapterPosition returns null for a position that has no bound holder yet,
     * and the call would then throw.
     */
    private static View item(RecyclerView recycler, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> paths(List<MediaItem> items) {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : items) {
            paths.add(item.path);
        }
        return paths;
    }

    @Test
    public void gridListsSupportedImagesNewestFirstAndNextOpensPreview() throws Exception {
        TestMediaStore store = TestMediaStore.register();
        // c.webp is created and indexed, but the expected lists below leave it out, while the
        // upper-case b.PNG is kept.
        String[] names = {"a.jpg", "b.PNG", "c.webp", "d.jpeg"};
        for (int i = 0; i < names.length; i++) {
            // The third value grows with i (a.jpg 100, b.PNG 200, c.webp 300, d.jpeg 400), so the
            // newest-first order expected below starts with d.jpeg.
            store.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folder.newFile(names[i]).getPath(), 100 * (i + 1), 0);
        }
        ImageAllActivity activity = Robolectric.buildActivity(ImageAllActivity.class).setup().get();
        ImageFragment fragment = (ImageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.image_fragment);
        // The gallery fills in asynchronously, so the loop polls up to 100 times, about a second,
        // idling the looper each time so that posted results can reach the fragment.
        for (int i = 0; i < 100 && fragment.galleryAdapter == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String root = folder.getRoot().getPath() + "/";
        List<String> expected = Arrays.asList(root + "d.jpeg", root + "b.PNG", root + "a.jpg");
        assertEquals(expected, paths(fragment.galleryItems));
        // The same filtered list must also be published to AppUtils.images, which the preview's
        // add screen reads in the second test.
        assertEquals(expected, paths(AppUtils.images));

        // Position 1 is b.PNG, so the first preview receives only that path.
        item(fragment.galleryRecycler, 1).performClick();
        Tap.center(fragment.nextStepView);
        assertEquals(Arrays.asList(root + "b.PNG"), shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("path"));
        // The second intent carries only d.jpeg and a.jpg, so the earlier pick of b.PNG no longer
        // counts once the first preview has been opened.
        item(fragment.galleryRecycler, 0).performClick();
        item(fragment.galleryRecycler, 2).performClick();
        fragment.nextStepView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiImagePreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList(root + "d.jpeg", root + "a.jpg"), started.getStringArrayListExtra("path"));
    }

    @Test
    public void previewAddRemoveAndSetSlideshow() throws Exception {
        // Stores one wallpaper row up front, so that the single row counted at the end shows that
        // setting the slideshow replaced it.
        AppUtils.insertWallpaper(RuntimeEnvironment.getApplication(), new WallpaperConfig());
        List<MediaItem> images = new ArrayList<>();
        for (String name : new String[]{"d.jpeg", "b.png", "a.jpg"}) {
            images.add(new MediaItem(folder.newFile(name).getPath(), 0, 0, 1, 640, 360));
        }
        // Sets the list directly, so the add screen's grid shows d.jpeg, b.png, a.jpg at positions
        // 0 to 2 without a media store.
        AppUtils.images = images;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImagePreviewActivity.class);
        // The preview starts with entries 0 and 2, which leaves b.png as the one to add.
        intent.putStringArrayListExtra("path", new ArrayList<>(Arrays.asList(images.get(0).path, images.get(2).path)));
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, intent).setup().get();

        preview.findViewById(R.id.add).performClick();
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        AddImageActivity add = Robolectric.buildActivity(AddImageActivity.class, pick).setup().get();
        // Position 1 is b.png; the assertion below expects d, b, a, the same order as
        // AppUtils.images, rather than b.png appended at the end.
        item(add.videoRecycler, 1).performClick();
        Tap.center(add.nextStepButton);
        // Hands the add screen's result code and intent back to the preview, as the framework
        // would through onActivityResult.
        shadowOf(preview).receiveResult(pick, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(Arrays.asList(images.get(0).path, images.get(1).path, images.get(2).path), preview.paths);

        PreviewDragCallback drag = new PreviewDragCallback(preview.editAdapter);
        RecyclerView strip = preview.editRecycler;
        // Each move idles first so both holders exist; moving 0 to 1 and then 1 to 2 carries
        // d.jpeg to the end: d,b,a then b,d,a then b,a,d.
        for (int from = 0; from < 2; from++) {
            item(strip, 0);
            drag.onMove(strip, strip.findViewHolderForAdapterPosition(from), strip.findViewHolderForAdapterPosition(from + 1));
        }
        // A plain tap moves the current index to the tapped cell, here 2.
        item(strip, 2).performClick();
        assertEquals(2, preview.position);
        // the drag ends: the selection goes back to the first image, and the strip shows it
        drag.clearView(strip, strip.getChildViewHolder(item(strip, 1)));
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, item(strip, i).findViewById(R.id.play_flag).getVisibility());
        }
        // After the moves, position 2 holds d.jpeg, so the minus button removes it and leaves
        // b.png then a.jpg, the order checked in the stored names.
        item(strip, 2).performClick();
        preview.minusButton.performClick();
        Tap.center(preview.findViewById(R.id.preview));

        WallpaperConfig stored = AppUtils.loadWallpaper(preview);
        assertEquals(5, stored.data.type);
        assertEquals(Arrays.asList(images.get(1).path, images.get(2).path), stored.getNames());
        // Exactly one row remains, although a row was inserted at the start and the slideshow was
        // then set.
        try (Cursor cursor = preview.getContentResolver().query(WallpaperProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }
}
