/*
 * Implements PlayerListener without overriding any of its methods.
 */
package app.core;

public final class NoOpCallback implements PlayerListener {}
