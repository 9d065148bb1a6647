/*
 * Finishes camera preview setup for a CameraPreview. Once the capture session is configured, it
 * stores the session on the owner and starts a repeating preview request with continuous
 * autofocus; if configuration fails, it closes the owner's camera.
 */
package video.wallpaper.preview;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public class CameraSessionCallback extends CameraCaptureSession.StateCallback {

    public final CameraPreview owner;

    public CameraSessionCallback(CameraPreview owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        try {
            owner.captureSession = session;
            owner.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // The repeating request keeps frames flowing to the texture until the session closes,
            // on the owner's camera thread.
            owner.captureSession.setRepeatingRequest(owner.requestBuilder.build(), null, owner.cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        owner.closeCamera();
    }
}
