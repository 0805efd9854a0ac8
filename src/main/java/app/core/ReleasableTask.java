/*
 * A task whose execute passes the task itself to the Releaser it was constructed with.
 */
package app.core;

/**
 * Callback Task responsible for releasing.
 */
public final class ReleasableTask extends BaseTask {
  public final ObjectPool.Releaser<BaseTask> callback;

  public ReleasableTask(ObjectPool.Releaser<BaseTask> callback) {
    this.callback = callback;
  }

  @Override public final void execute() {
    callback.release(this);
  }
}
