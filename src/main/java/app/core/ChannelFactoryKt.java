/*
 * Static factories that create a ScopeJobImpl for an optional parent.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelFactoryKt {
    @NotNull
    public static final ScopeJob createScope(@Nullable BaseItem parent) {
        return new ScopeJobImpl(parent);
    }

    public static ScopeJob createScopeDefault(
            BaseItem baseItem, int i, Object obj) {
        // When bit 0 of i is set, the parent counts as omitted and null is used; obj is ignored.
        return createScope((i & 1) != 0 ? null : baseItem);
    }
}
