/*
 * Chooses and builds coroutine contexts and dispatchers from process-wide settings. A static
 * initializer reads the scheduler system property once into schedulerEnabled, and dispatcher()
 * picks its dispatcher from that flag. newCoroutineContext merges a holder's context with an extra
 * one, tags it with a fresh CoroutineId in debug mode, and adds the default dispatcher when no
 * interceptor is present. getCoroutineName turns such a tagged context back into a readable name,
 * but only while debug mode is on.
 */
package app.core;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineUtils {
    /**
     * Fixed when the class is initialized; changing the property afterwards has no effect on this
     * value.
     */
    public static final boolean schedulerEnabled;

    static {
        boolean enabled;
        String value = SystemProps.getProperty("kotlinx.coroutines.scheduler");
        // An unset property enables the scheduler, as do the values "on" and the empty string;
        // "off" disables it, and any other value throws IllegalStateException while the class
        // initializes.
        if (value != null) {
            int hashCode = value.hashCode();
            // Each hash branch is confirmed with equals, so a string that only shares a hash with
            // an accepted value still reaches the throw.
            if (hashCode != 0) {
                if (hashCode != 3551) {
                    if (hashCode == 109935 && value.equals("off")) {
                        enabled = false;
                    } else {
                        throw new IllegalStateException(("System property 'kotlinx.coroutines.scheduler' has unrecognized value '" + value + '\'').toString());
                    }
                } else if (value.equals("on")) {
                    enabled = true;
                } else {
                    throw new IllegalStateException(("System property 'kotlinx.coroutines.scheduler' has unrecognized value '" + value + '\'').toString());
                }
            } else if (value.equals("")) {
                enabled = true;
            } else {
                throw new IllegalStateException(("System property 'kotlinx.coroutines.scheduler' has unrecognized value '" + value + '\'').toString());
            }
        } else {
            enabled = true;
        }
        schedulerEnabled = enabled;
    }

    @NotNull
    public static final CoroutineDispatcher dispatcher() {
        // When the scheduler is disabled, kotlinx.coroutines.a.c is returned instead.
        return schedulerEnabled ? DefaultDispatcher.INSTANCE : kotlinx.coroutines.a.c;
    }

    @Nullable
    public static final String getCoroutineName(@NotNull CoroutineContext coroutineContext) {
        String name;
        // Without debug mode no CoroutineId is ever added by newCoroutineContext, so there is no
        // name to build.
        if (!DebugMode.isEnabled()) {
            return null;
        }
        CoroutineId coroutineId = coroutineContext.get(CoroutineId.Key);
        if (coroutineId != null) {
            CoroutineName coroutineName = coroutineContext.get(CoroutineName.Key);
            // Example: a context with name "loader" and id 7 gives "loader#7"; with id 7 and no
            // name it gives "coroutine#7".
            if (coroutineName == null || (name = coroutineName.getName()) == null) {
                name = "coroutine";
            }
            return name + '#' + coroutineId.getId();
        }
        return null;
    }

    @NotNull
    public static final CoroutineContext newCoroutineContext(@NotNull CoroutineHolder coroutineHolder, @NotNull CoroutineContext coroutineContext) {
        // With plus, any element in coroutineContext replaces the element with the same key from
        // the holder's context.
        CoroutineContext plus = coroutineHolder.getCoroutineContext().plus(coroutineContext);
        CoroutineContext debugContext = plus;
        if (DebugMode.isEnabled()) {
            // Each call in debug mode takes the next counter value, so every context built here
            // gets its own increasing id.
            debugContext = plus.plus(new CoroutineId(DebugMode.getIdCounter().incrementAndGet()));
        }
        // Add the default dispatcher only when no interceptor is present yet
        return (plus != DispatcherProvider.getDefault() && plus.get(ContinuationInterceptor.Key) == null)
                ? debugContext.plus(DispatcherProvider.getDefault()) : debugContext;
    }
}
