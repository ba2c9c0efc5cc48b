// Stand-in for the camera library's future utilities: hands a future's outcome to a completer.
package futurechain;

import completion.ResultCompleter;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class FutureChains {
    public static void propagate(boolean propagateCancel, CompletableFuture<Object> future, ResultCompleter completer, Executor executor) {
        future.whenCompleteAsync((value, error) -> {
            if (error == null) {
                completer.set(value);
            } else {
                completer.setException(error);
            }
        }, executor);
        if (propagateCancel) {
            completer.future.whenComplete((value, error) -> {
                if (completer.future.isCancelled()) {
                    future.cancel(false);
                }
            });
        }
    }
}
