/*
 * Defines four marker objects, each a separate NonNullLabel with its own name, so they differ by
 * reference. The getters expose them under other names: getSUSPENDED returns NOT_SELECTED and
 * getUNINITIALIZED returns UNDECIDED.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class CoroutineSymbols {
    @NotNull
    public static final Object NOT_SELECTED = new NonNullLabel("NOT_SELECTED");
    @NotNull
    public static final Object ALREADY_SELECTED = new NonNullLabel("ALREADY_SELECTED");
    public static final Object UNDECIDED = new NonNullLabel("UNDECIDED");
    public static final Object RESUMED = new NonNullLabel("RESUMED");

    static {
        new CoroutineMarker();
    }

    public static final Object getRESUMED() {
        return RESUMED;
    }

    public static final Object getUNINITIALIZED() {
        return UNDECIDED;
    }


    @NotNull
    public static final Object getSUSPENDED() {
        return NOT_SELECTED;
    }

}
