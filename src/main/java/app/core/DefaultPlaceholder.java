/*
 * Concrete subclass of BaseModule that declares no members of its own.
 */
package app.core;

public class DefaultPlaceholder extends BaseModule {
}
