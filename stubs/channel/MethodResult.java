// Stand-in for the Flutter engine's MethodChannel.Result: the reply to one channel call.
package channel;

/**
 * Unlike Flutter's MethodChannel.Result, this has no error method.
 */
public interface MethodResult {
    void success(Object result);

    void notImplemented();
}
