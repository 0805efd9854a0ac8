/*
 * Immutable holder for a string annotated as non-null; toString returns that same string
 * unchanged.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class NonNullLabel {
    @NotNull
    public final String text;

    public NonNullLabel(@NotNull String text) {
        this.text = text;
    }

    @Override
    @NotNull
    public String toString() {
        return text;
    }
}
