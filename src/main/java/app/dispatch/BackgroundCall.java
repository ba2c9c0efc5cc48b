/*
 * A single call whose return value, or thrown exception (checked ones included), ends a task.
 */
package app.dispatch;

/** Work whose value, or exception, completes a task (DispatchTask kind 0). */
public interface BackgroundCall {
    Object call() throws Exception;
}
