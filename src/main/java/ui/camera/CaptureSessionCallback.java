/*
 * Finishes camera setup for a CameraController. Once the session is configured, it stores the
 * session in the controller, turns on continuous-picture autofocus and starts the request
 * repeating on the controller's background handler. If configuration fails, it closes the camera.
 */
package ui.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public class CaptureSessionCallback extends CameraCaptureSession.StateCallback {

    public final CameraController controller;

    public CaptureSessionCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
        try {
            this.controller.captureSession = cameraCaptureSession;
            this.controller.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // requestBuilder was set in onOpened before the session was created, so it already
            // targets the texture surface.
            this.controller.captureSession.setRepeatingRequest(this.controller.requestBuilder.build(),
                    null, this.controller.backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        this.controller.closeCamera();
    }
}
