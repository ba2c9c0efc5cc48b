/*
 * Receives the loaded font untyped as an Object, or the Throwable that ended loading.
 */
package app.support;

/** Hears how loading the emoji font ended. */
public interface LoadCallback {
    void onLoaded(Object font);

    void onFailed(Throwable error);
}
