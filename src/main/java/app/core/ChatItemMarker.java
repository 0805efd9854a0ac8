/*
 * Declares no members of its own; implementing it means implementing only BaseMarker.
 */
package app.core;

public interface ChatItemMarker extends BaseMarker {
}
