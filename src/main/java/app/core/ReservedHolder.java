package app.core;

/**
 * Declares no fields or methods; instances hold no state.
 */
public class ReservedHolder {
}
