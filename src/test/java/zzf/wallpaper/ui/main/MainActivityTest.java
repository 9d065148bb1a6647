/*
 * Exercises the home screen of the launcher under Robolectric: the storage-permission gate, the
 * listing of videos from a fake media store, the drawer and its menu actions, and stopping the
 * gallery service. Video loading is asynchronous and publishes into the static AppUtils.videos.
 * The tests therefore reset that field to null and poll the main looper until it is filled.
 * startGranted packages that setup so other tests can open a ready screen. The drawer test also
 * reads and clears the stored wallpaper through AppUtils.
 */
package zzf.wallpaper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.media.TestMediaStore;
import app.media.config.WallpaperConfig;
import app.util.AppUtils;
import fly.video.launcher.R;
import zzf.wallpaper.ui.single.OneVideoPreviewActivity;
import zzf.wallpaper.ui.third.ListenerGalleryVideoService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants both storage permissions before setup, so no prompt is shown and loading starts at
     * once. Resetting AppUtils.videos to null first lets the loop detect a fresh load rather than
     * data left by an earlier test. It polls up to 100 times with 10 ms sleeps, and the last idle
     * lets the grid bind the loaded list.
     */
    public static ActivityController<MainActivity> startGranted() {
        AppUtils.videos = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100 && AppUtils.videos == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so the helper needs no throws clause and callers stay simple.
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void refusedStoragePermissionFinishes() {
        // No permission is granted here, so setup ends with a permission request whose names are
        // read back below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Passes 100 as the request code and denies both permissions; the activity must finish in
        // response.
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantAtPromptListsVideosRightAway() {
        TestMediaStore.register().add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/clip.mp4", 300, 5_000);
        AppUtils.videos = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Grants the permissions in the shadow application first, so that any check the activity
        // makes while handling the result sees them as held.
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        for (int i = 0; i < 100 && AppUtils.videos == null; i++) {
            // Each pass advances the looper clock by one 16 ms frame, so that delayed posts also
            // run while the load finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        RecyclerView grid = activity.findViewById(R.id.extract_video_recycler);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(grid.isShown());
    }

    @Test
    public void homeListsShortVideosAndOpensPreview() {
        TestMediaStore store = TestMediaStore.register();
        // Of the four entries only clip.mp4 is listed, as asserted below: short.mp4 runs 500 ms,
        // long.mp4 runs 200 s, and notes.txt has a 5 s duration like clip.mp4 but is not an .mp4
        // name.
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/short.mp4", 400, 500);
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/clip.mp4", 300, 5_000);
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/long.mp4", 200, 200_000);
        store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/notes.txt", 100, 5_000);
        MainActivity activity = startGranted().get();
        assertEquals(1, AppUtils.videos.size());
        assertEquals("/sdcard/DCIM/clip.mp4", AppUtils.videos.get(0).path);

        RecyclerView grid = activity.findViewById(R.id.extract_video_recycler);
        assertEquals(1, grid.getAdapter().getItemCount());
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(0);
        // The 5_000 ms duration is shown as minutes and seconds, "00:05".
        assertEquals("00:05", ((TextView) cell.itemView.findViewById(R.id.video_duration)).getText().toString());
        cell.itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneVideoPreviewActivity.class.getName(), started.getComponent().getClassName());
        // The preview gets the cell's index into AppUtils.videos, not the path.
        assertEquals(0, started.getIntExtra("position", -1));
    }

    @Test
    public void drawerStopAndCamera() {
        ActivityController<MainActivity> controller = startGranted();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("One Multi TikTok", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // Clicks each ImageButton child of the toolbar, which reaches its navigation button, so
        // the drawer starts opening.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        // Sixty frames of 16 ms, each followed by a draw of the decor view, drive the drawer
        // animation until it is fully open.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // With a stored wallpaper of type 2, the camera menu item shows a toast and starts
        // nothing.
        WallpaperConfig camera = new WallpaperConfig();
        camera.data.type = 2;
        AppUtils.insertWallpaper(app, camera);
        activity.navigationView.getMenu().performIdentifierAction(R.id.camera_wall, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.trasparent_has_open), ShadowToast.getTextOfLatestToast());

        // Stopping clears the stored wallpaper, so the next camera tap opens the camera settings
        // screen instead of the toast.
        activity.navigationView.getMenu().performIdentifierAction(R.id.stop_video, 0);
        assertNull(AppUtils.loadWallpaper(app));
        activity.navigationView.getMenu().performIdentifierAction(R.id.camera_wall, 0);
        assertEquals("zzf.wallpaper.ui.camera.CameraSettingsActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Destroying the activity must stop the gallery listener service.
        controller.destroy();
        assertEquals(ListenerGalleryVideoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
