/*
 * Defines six shared NonNullLabel constants, each created once from a fixed name string. @JvmField
 * exposes them as plain static fields instead of getters, so every caller reads the same instance
 * for a given symbol.
 */
package app.core;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;

public final class ChannelSymbols {
    @JvmField
    @NotNull
    public static final NonNullLabel emptyToken = new NonNullLabel("EMPTY");
    @JvmField
    @NotNull
    public static final NonNullLabel offerSuccessToken = new NonNullLabel("OFFER_SUCCESS");
    @JvmField
    @NotNull
    public static final NonNullLabel offerFailedToken = new NonNullLabel("OFFER_FAILED");
    @JvmField
    @NotNull
    public static final NonNullLabel pollFailedToken = new NonNullLabel("POLL_FAILED");
    @JvmField
    @NotNull
    public static final NonNullLabel enqueueFailedToken = new NonNullLabel("ENQUEUE_FAILED");
    @JvmField
    @NotNull
    public static final NonNullLabel closeHandlerToken = new NonNullLabel("ON_CLOSE_HANDLER_INVOKED");
}
