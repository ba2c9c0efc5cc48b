// Stand-in for the camera library's tag bundle; b is the empty one.
package androidx.camera.core.impl;

import java.util.Collections;
import java.util.Map;

public class g0_2 {
    public static final g0_2 b = new g0_2(Collections.emptyMap());
    public final Map<String, Object> tags;

    public g0_2(Map<String, Object> tags) {
        this.tags = tags;
    }
}
