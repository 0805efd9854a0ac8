package app.core;

import org.jetbrains.annotations.NotNull;

/** Creates a scheduler bound to the calling thread. */
public final class MainThreadSchedulers {

  public static final @NotNull Scheduler create() {
    // The scheduler is bound to whichever thread calls create.
    return new HandlerScheduler(Thread.currentThread());
  }
}
