// Stand-in for the camera library's target of camera entries: the entries it was given.
package camera;

import java.util.LinkedHashMap;

public class CameraTarget {
    public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();
}
