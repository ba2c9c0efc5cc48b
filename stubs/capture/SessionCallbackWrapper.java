// Stand-in for the camera library's wrapper of a capture session's state callback.
package capture;

import android.hardware.camera2.CameraCaptureSession;

public class SessionCallbackWrapper {
    public final CameraCaptureSession.StateCallback callback;

    public SessionCallbackWrapper(CameraCaptureSession.StateCallback callback) {
        this.callback = callback;
    }
}
