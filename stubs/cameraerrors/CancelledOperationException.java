// Stand-in for the camera library's exception for an operation that was cancelled.
package cameraerrors;

public class CancelledOperationException extends Exception {
    public CancelledOperationException(String message) {
        super(message);
    }
}
