/*
 * Runs CameraSettingsActivity against Robolectric's shadow camera manager. Tests register cameras
 * by lens facing, grant or withhold the camera permission, and hand the activity's texture view a
 * surface by calling its listener directly. They check which camera opens a capture session, the
 * message shown when no back camera exists, finishing after a refusal, and how set_camera writes
 * the stored wallpaper type.
 */
package zzf.wallpaper.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.media.config.WallpaperConfig;
import ui.camera.CameraController;
import app.util.AppUtils;
import fly.video.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void addCamera(String id, int facing) {
        // Each added camera carries only its lens facing, the one characteristic these tests
        // depend on.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera(id, characteristics);
    }

    @Test
    public void backCameraPreviewOpensOnTextureSurface() throws Exception {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
        // The surface is made by hand and its availability reported directly, at 320 by 470, since
        // no window draws the texture view here.
        SurfaceTexture texture = new SurfaceTexture(0);
        activity.textureView.setSurfaceTexture(texture);
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 470);
        CameraController controller = activity.cameraHelper;
        // The camera opens on the controller's background thread; up to 100 rounds of 10 ms sleep
        // plus idling that thread's looper, about 1 second, give it time to create a session.
        for (int i = 0; i < 100 && controller.captureSession == null; i++) {
            Thread.sleep(10);
            shadowOf(controller.backgroundThread.getLooper()).idle();
        }
        // With back camera "0" and front camera "1", the back one is expected to be chosen and
        // opened.
        assertEquals("0", controller.cameraId);
        assertEquals("0", controller.cameraDevice.getId());
        assertNotNull(controller.captureSession);
        // The session is expected to belong to the device just opened.
        assertEquals(controller.cameraDevice, controller.captureSession.getDevice());
    }

    @Test
    public void frontCameraAloneIsNoUsableCamera() {
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
        SurfaceTexture texture = new SurfaceTexture(0);
        activity.textureView.setSurfaceTexture(texture);
        activity.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 320, 470);
        // A front camera alone gets the not_support_camera toast instead of a preview.
        assertEquals(activity.getString(R.string.not_support_camera), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedPermissionFinishes() {
        CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
        // With no permission granted, setup is expected to ask for CAMERA.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // Robolectric records the request without answering it, so the denial is delivered by
        // calling the result method directly.
        activity.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setCameraStoresOrChangesToCameraType() {
        List<String> actions = new ArrayList<>();
        // Registered on the local broadcast manager, so only finishAllActivity broadcasts sent
        // through it are recorded.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("finishAllActivity"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class).setup().get();
        activity.findViewById(R.id.set_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing stored yet, set_camera is expected to store type 2, send finishAllActivity
        // once and finish the activity.
        assertEquals(2, AppUtils.loadWallpaper(app).data.type);
        assertEquals(List.of("finishAllActivity"), actions);
        assertTrue(activity.isFinishing());

        // Turns the stored wallpaper into an image so that the second click has to change an
        // existing record.
        WallpaperConfig image = AppUtils.loadWallpaper(app);
        image.data.type = 4;
        image.data.imagePath = "/text.png";
        AppUtils.updateWallpaper(app, image);
        Robolectric.buildActivity(CameraSettingsActivity.class).setup().get().findViewById(R.id.set_camera).performClick();
        assertEquals(2, AppUtils.loadWallpaper(app).data.type);
        // Only the type is expected to change; the image path set before stays.
        assertEquals("/text.png", AppUtils.loadWallpaper(app).data.imagePath);
    }
}
