// Stand-in for the concurrent-futures Resolver: it is handed the completer of a new future.
package completion;

public interface CompleterResolver {
    Object attachCompleter(ResultCompleter completer);
}
