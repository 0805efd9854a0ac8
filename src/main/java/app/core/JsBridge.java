package app.core;

/**
 * Runs a piece of work on a background thread and hands its result to the main thread.
 */
public final class JsBridge {

    private JsBridge() {
    }

    public interface JsCallback<T> {
        /** Runs on a background thread. */
        T run();

        /** Runs on the main thread with what run returned. */
        void onResult(T result);
    }

    public static <T> void post(JsCallback<T> callback) {
        ThreadPoolManager.getInstance().getIoExecutor().execute(() -> {
            T result = callback.run();
            HandlerAction.HANDLER.post(() -> callback.onResult(result));
        });
    }
}
