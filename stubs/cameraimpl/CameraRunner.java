// Stand-in for the camera library's camera implementation (the camera is a device): its use-case state.
package cameraimpl;

import android.util.Log;
import common.RepeatingUseCase;

public class CameraRunner {
    public final AttachState attachState = new AttachState();
    public RepeatingUseCase repeatingUseCase;
    public int sessionUpdates;

    public static String useCaseId(RepeatingUseCase useCase) {
        return useCase.name + useCase.hashCode();
    }

    public void debugLog(String message, Throwable error) {
        Log.d("CameraRunner", message, error);
    }

    /**
     * Only counts the call here, while CameraX's camera applies the new session config to its
     * capture session.
     */
    public void updateCaptureSession() {
        sessionUpdates++;
    }
}
