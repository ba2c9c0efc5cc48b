// Stand-in for the media library's loadable task.
package loading;

public interface LoadTask {
    void load();

    void cancelLoad();
}
