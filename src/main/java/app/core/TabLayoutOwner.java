package app.core;

/**
 * An owner of tab layouts whose tabs TabLayoutHelper refreshes.
 */
public interface TabLayoutOwner {
}
