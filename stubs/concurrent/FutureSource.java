// Stand-in for the camera library's source of an asynchronous value.
package concurrent;

public interface FutureSource {
    Object get() throws Exception;
}
