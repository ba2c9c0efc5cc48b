// Stand-in for the callback a Flutter plugin hands in to hear that its work is done.
package callbacks;

public interface DoneCallback {
    void onDone();
}
