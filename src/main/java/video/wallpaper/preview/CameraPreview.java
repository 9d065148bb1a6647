/*
 * Shows a live back-camera feed in the shared TextureView using camera2. bindViews opens the
 * camera at once if the texture already has a surface, and otherwise waits for the surface
 * listener. openCamera hands DeviceStateCallback the device, which builds a preview request aimed
 * at the texture and opens a session. CameraSessionCallback then stores that session and starts
 * the repeating request. All camera callbacks run on the handler thread started in the
 * constructor, and cameraDevice, captureSession and requestBuilder are shared with those
 * callbacks. hide and onDestroy close the camera and quit that thread's looper.
 */
package video.wallpaper.preview;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import fly.video.launcher.R;

import java.util.Arrays;

import app.device.DeviceInfo;
import app.media.config.WallpaperConfig;

import zzf.launcher.VideoLauncherActivity;

public class CameraPreview implements PreviewController {

    public VideoLauncherActivity activity;
    public TextureView textureView;
    public ImageView textBackground;
    /**
     * Set in onOpened and nulled by closeCamera or the device callbacks; null means no camera is
     * held.
     */
    public CameraDevice cameraDevice;
    /**
     * Filled by openCamera with a back-facing id; on a new instance it stays null when no back
     * camera exists.
     */
    public String cameraId;
    public HandlerThread cameraThread;
    public Handler cameraHandler;
    /**
     * Built in onOpened before the session is requested, because
     * CameraSessionCallback.onConfigured reads it and it must exist by then.
     */
    public CaptureRequest.Builder requestBuilder;
    public CameraCaptureSession captureSession;
    public DeviceStateCallback deviceCallback;

    public CameraPreview(VideoLauncherActivity activity) {
        this.activity = activity;
        // Camera callbacks and the repeating request are delivered on this thread's looper, off
        // the UI thread.
        cameraThread = new HandlerThread("texturePreviewThread");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    @Override
    public void hide() {
        textureView.setVisibility(View.GONE);
        textBackground.setVisibility(View.GONE);
        closeCamera();
        cameraThread.getLooper().quit();
    }

    @Override
    public void bindViews(View rootView, View controlsView) {
        textureView = (TextureView) rootView.findViewById(R.id.video_texture);
        textureView.setVisibility(View.VISIBLE);
        textBackground = (ImageView) rootView.findViewById(R.id.text_bg);
        // Drops any bitmap a still-image preview left in the shared background view.
        textBackground.setImageBitmap(null);
        textBackground.setVisibility(View.GONE);

        // isAvailable is true once the TextureView has its SurfaceTexture, which onOpened needs to
        // size and wrap, so before that the opening waits for the listener.
        if (textureView.isAvailable()) {
            boolean opened = openCamera();
            if (!opened) {
                Toast.makeText(activity, R.string.not_support_camera, Toast.LENGTH_LONG).show();
            }
        } else {
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    boolean opened = openCamera();
                    if (!opened) {
                        Toast.makeText(activity, R.string.not_support_camera, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    // Returning true lets the view release the SurfaceTexture.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {

                }
            });

        }


    }

    @Override
    public void update(WallpaperConfig wallpaper) {

    }

    /**
     * Returns true only when the open request was issued; the device itself arrives later in
     * DeviceStateCallback.onOpened. It returns false when there are no cameras, no back camera or
     * no CAMERA permission, or when a CameraAccessException occurs.
     */
    public final boolean openCamera() {
        deviceCallback = new DeviceStateCallback();
        CameraManager cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);

        try {
            String[] cameraIdList = cameraManager.getCameraIdList();
            if (cameraIdList.length == 0) {
                return false;
            }
            // There is no break, so with two back cameras the later id in the list is used.
            for (String id : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                int keyValue = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (keyValue == CameraCharacteristics.LENS_FACING_BACK) {
                    cameraId = id;
                }
            }
            // The permission is only checked here, not requested; without it the method returns
            // false and the caller shows the unsupported-camera toast.
            int hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            // Without a back camera there is nothing to open
            if (cameraId != null && hasPermission == PackageManager.PERMISSION_GRANTED) {
                cameraManager.openCamera(cameraId, deviceCallback, cameraHandler);
                return true;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Closes the session before the device that owns it, and nulls both so a repeated call does
     * nothing.
     */
    public final void closeCamera() {
        if (null != captureSession) {
            captureSession.close();
            captureSession = null;
        }
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        closeCamera();
        cameraThread.getLooper().quit();
    }

    /**
     * Receives the opened device on the camera thread and sets up the preview session; on
     * disconnect or error it drops the stored device.
     */
    public class DeviceStateCallback extends CameraDevice.StateCallback {


        @Override
        public void onOpened(CameraDevice device) {
            cameraDevice = device;
            int width = DeviceInfo.screenWidth;
            int height = DeviceInfo.screenHeight;
            // The buffer is sized to the screen, e.g. 1080 by 2340, rather than to the view's own
            // size.
            textureView.getSurfaceTexture().setDefaultBufferSize(width, height);
            try {
                requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                Surface surface = new Surface(textureView.getSurfaceTexture());
                requestBuilder.addTarget(surface);
                // The session outputs only to this one surface, and CameraSessionCallback takes
                // over once it is configured.
                cameraDevice.createCaptureSession(Arrays.asList(surface), new CameraSessionCallback(CameraPreview.this), cameraHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }

        @Override
        public void onError(CameraDevice device, int error) {
            // Closes the device passed in even when cameraDevice was never set, e.g. when the
            // error comes before onOpened stored it.
            device.close();
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }
    }
}
