package app.support;

import completion.CompleterResolver;
import completion.ResultCompleter;

import java.util.concurrent.CompletableFuture;

public final class FutureAdapters {
    /** A future that the resolver completes through the completer it is handed. */
    public static CompletableFuture<Object> fromResolver(CompleterResolver resolver) {
        ResultCompleter completer = new ResultCompleter();
        resolver.attachCompleter(completer);
        return completer.future;
    }
}
