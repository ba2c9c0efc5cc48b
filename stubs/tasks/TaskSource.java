// Stand-in for the Play services TaskCompletionSource: a task completed once, its outcome readable.
package tasks;

public class TaskSource {
    public boolean complete;
    public Object result;
    public Exception exception;

    public synchronized boolean trySetResult(Object value) {
        if (complete) {
            return false;
        }
        // Completing here only stores the outcome; Play services' TaskCompletionSource also runs
        // the listeners registered on its task, and nothing is notified in this stub.
        complete = true;
        result = value;
        return true;
    }

    public void setResult(Object value) {
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public synchronized void setException(Exception e) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        exception = e;
    }
}
