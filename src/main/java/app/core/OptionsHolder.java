/*
 * Wraps one non-null Options value in a final field that JvmField exposes to Kotlin as a plain
 * field.
 */
package app.core;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class OptionsHolder {
    @JvmField
    @NotNull
    public final Options options;

    public OptionsHolder(@NotNull Options options) {
        this.options = options;
    }
}
