/*
 * Holds one shared static label constant, created once with the text RESUME_TOKEN.
 */
package app.core;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class FlowTokens {
    @NotNull
    @JvmField
    public static final NonNullLabel resumeToken = new NonNullLabel("RESUME_TOKEN");
}
