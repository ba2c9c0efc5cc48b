// Stand-in for the camera library's capture failure.
package failures;

public class CaptureFailure {
}
