// Stand-in for the camera library's dispatcher of capture results to its listeners.
package cameraimpl;

import java.util.HashSet;

public class CaptureResultDispatcher {
    public final HashSet<CaptureResultListener> listeners = new HashSet<>();
}
