/*
 * Declares an abstract task whose subclasses must supply start, result lookup, item binding and
 * renderer creation; reset is optional and does nothing unless a subclass overrides it.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseRenderer extends BaseTask {

    public abstract void onStart();

    @Nullable
    public abstract Object getResult();

    public abstract void bindItem(@NotNull TaskItem<?> item);

    @Nullable
    public abstract NonNullLabel createRenderer(@Nullable BaseTask.Callback callback);

    public void onReset() {
        // 空实现
    }
}
