/*
 * Shows a live camera preview in a TextureView, with camera callbacks delivered on a background
 * HandlerThread. openPreview starts that thread and opens the camera either at once or when the
 * texture becomes available. openCamera picks a camera id, checks the CAMERA permission and asks
 * CameraManager to open it. CameraStateCallback.onOpened then builds a request aimed at the
 * texture's surface and creates a capture session, and CaptureSessionCallback starts repeating
 * that request. closeCamera releases the session and then the device; the fields here hold the
 * state these steps share.
 */
package ui.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import app.device.DeviceInfo;

import androidx.core.content.ContextCompat;

import fly.video.launcher.R;

import java.util.Arrays;

import zzf.wallpaper.ui.camera.CameraSettingsActivity;

public class CameraController {

    public CameraSettingsActivity activity;
    public CameraDevice cameraDevice;
    public String cameraId;
    /**
     * Recreated on every openCamera call and passed to CameraManager, which reports the device
     * state to it.
     */
    public CameraStateCallback stateCallback = null;
    public CaptureRequest.Builder requestBuilder;
    public CameraCaptureSession captureSession;
    public TextureView textureView;
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;

    public CameraController(CameraSettingsActivity customActivity) {
        this.activity = customActivity;
    }

    public void openPreview(TextureView textureView) {
        this.textureView = textureView;
        backgroundThread = new HandlerThread("cameraSetThread");
        backgroundThread.start();

        // The handler must exist before openCamera runs, because the camera open and the capture
        // session both post their callbacks to it.
        backgroundHandler = new Handler(this.backgroundThread.getLooper());

        // If the surface already exists the camera opens now; otherwise the listener below opens
        // it once the surface becomes available.
        if (textureView.isAvailable()) {
            if (!openCamera()) {
                // A false result covers no cameras, no matching camera, a CAMERA permission check
                // that fails, or an access exception.
                Toast.makeText(activity, R.string.not_support_camera, Toast.LENGTH_LONG).show();
            }
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    if (!openCamera()) {
                        Toast.makeText(activity, R.string.not_support_camera, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // Returning true lets the TextureView release the SurfaceTexture.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }
            });
        }

    }

    public final boolean openCamera() {
        this.stateCallback = new CameraStateCallback();
        CameraManager cameraManager = (CameraManager) this.activity.getSystemService(Context.CAMERA_SERVICE);

        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            // An empty id list means the device reports no cameras, so nothing is opened.
            if (cameraIdList.length == 0) {
                return false;
            }
            // Every id is checked and the last one whose LENS_FACING value is 1 wins; if none
            // matches, cameraId keeps its earlier value, which may be null.
            for (String id : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == 1) {
                    this.cameraId = id;
                }
            }
            // Needs a back camera, as the preview does.
            // Opens only when the CAMERA permission check returns PERMISSION_GRANTED; otherwise it
            // falls through to false and the caller shows a toast.
            if (this.cameraId != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED) {
                cameraManager.openCamera(this.cameraId, this.stateCallback, this.backgroundHandler);
                return true;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void closeCamera() {
        if (this.captureSession != null) {
            this.captureSession.close();
            this.captureSession = null;
        }
        if (this.cameraDevice != null) {
            this.cameraDevice.close();
            this.cameraDevice = null;
        }
    }

    public class CameraStateCallback extends CameraDevice.StateCallback {

        @Override
        public void onOpened(CameraDevice cameraDevice) {
            CameraController controller = CameraController.this;
            controller.cameraDevice = cameraDevice;
            // Sizes the texture buffer to the DeviceInfo screen width and height before the
            // surface is built from it.
            controller.textureView.getSurfaceTexture().setDefaultBufferSize(DeviceInfo.screenWidth, DeviceInfo.screenHeight);
            try {
                controller.requestBuilder = controller.cameraDevice.createCaptureRequest(1);
                Surface surface = new Surface(controller.textureView.getSurfaceTexture());
                controller.requestBuilder.addTarget(surface);
                // The texture surface is the session's only output, and CaptureSessionCallback
                // receives the session on the background handler.
                controller.cameraDevice.createCaptureSession(Arrays.asList(surface),
                        new CaptureSessionCallback(controller),
                        controller.backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        public void onDisconnected(CameraDevice cameraDevice) {
            CameraController controller = CameraController.this;
            // Only the stored device is closed here, and the field is cleared so a later
            // closeCamera skips it.
            if (controller.cameraDevice != null) {
                controller.cameraDevice.close();
                controller.cameraDevice = null;
            }
        }

        public void onError(CameraDevice cameraDevice, int error) {
            CameraController controller = CameraController.this;
            cameraDevice.close();
            if (controller.cameraDevice != null) {
                controller.cameraDevice.close();
                controller.cameraDevice = null;
            }
        }
    }

}
