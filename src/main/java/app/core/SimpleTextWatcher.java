package app.core;

/**
 * The empty text watcher under the name app.core code uses (see
 * com.brirelio.basemodule.other.SimpleTextWatcher).
 */
public abstract class SimpleTextWatcher extends com.brirelio.basemodule.other.SimpleTextWatcher {
}
