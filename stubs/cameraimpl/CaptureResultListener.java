// Stand-in for the camera library's capture-result listener: true when it is done listening.
package cameraimpl;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultListener {
    boolean onCaptureResult(TotalCaptureResult result);
}
