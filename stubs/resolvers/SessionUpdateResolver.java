// Stand-in for the camera library's resolver that completes once a session config update has taken effect.
package resolvers;

import cameraimpl.SessionController;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public class SessionUpdateResolver implements CallbackToFutureAdapter.Resolver {
    public final SessionController controller;
    public final long updateId;

    public SessionUpdateResolver(SessionController controller, long updateId) {
        this.controller = controller;
        this.updateId = updateId;
    }

    @Override
    public Object attachCompleter(Completer completer) {
        controller.awaitUpdate(updateId, completer);
        return "updateSessionConfig " + updateId;
    }
}
