// Stand-in for the emoji library's font loader (fetching the font is not rebuilt): on its executor it hands on the provider it would load from.
package fontload;

import java.util.concurrent.Executor;

public class FontLoader {
    public final Object lock = new Object();
    public final String authority;
    public Executor executor;

    public FontLoader(String authority) {
        this.authority = authority;
    }

    public void load(LoaderCallback callback) {
        Executor target;
        synchronized (lock) {
            target = executor;
        }
        target.execute(() -> callback.onLoaded(authority));
    }
}
