package app.core;

/**
 * Marks a state that is not completed yet (no members).
 */
public interface PendingState {
}
