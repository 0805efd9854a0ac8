/*
 * Callbacks a task reports to: cancellation, a warning flag, a TaskError, or completion with a
 * result object.
 */
package app.core;

public interface TaskCallback {
    void onCancel();

    void onWarning(int flag);

    void onError(final TaskError exception);

    void onComplete(final Object object);
}
