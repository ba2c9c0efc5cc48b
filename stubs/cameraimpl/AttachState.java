// Stand-in for the camera library's use-case attach state, by use-case id.
package cameraimpl;

import androidx.camera.core.impl.h0_2;
import java.util.LinkedHashMap;

public class AttachState {
    public final LinkedHashMap<String, h0_2> attachInfo = new LinkedHashMap<>();

    public boolean isAttached(String id) {
        h0_2 info = attachInfo.get(id);
        return info != null && info.c;
    }
}
