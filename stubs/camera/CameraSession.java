// Stand-in for the camera library's session: the use cases attached to it, each once.
package camera;

import core.UseCase;
import java.util.LinkedHashSet;

public class CameraSession {
    public final LinkedHashSet<UseCase> attached = new LinkedHashSet<>();

    public void attach(UseCase useCase) {
        if (!attached.add(useCase)) {
            throw new IllegalStateException("Use case " + useCase.name + " is already attached");
        }
    }
}
