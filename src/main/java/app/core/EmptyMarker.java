/*
 * Holds no fields or methods, so any instance carries no state.
 */
package app.core;

public class EmptyMarker {
}
