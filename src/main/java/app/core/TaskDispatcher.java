/*
 * A single shared instance whose post forwards each task to HandlerAction.HANDLER and returns that
 * handler's post result.
 */
package app.core;

/**
 * Hands work to the main thread.
 */
public final class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    private TaskDispatcher() {
    }

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean post(Runnable task) {
        return HandlerAction.HANDLER.post(task);
    }
}
