// Stand-in for the camera library's capture callback: it keeps what it last received.
package androidx.camera.core.impl;

import failures.CaptureFailure;

public class i {
    public n_2 result;
    public CaptureFailure failure;

    public void b(n_2 captureResult) {
        result = captureResult;
    }

    public void c(CaptureFailure captureFailure) {
        failure = captureFailure;
    }
}
