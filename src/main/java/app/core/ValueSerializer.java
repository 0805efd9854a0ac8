package app.core;

/**
 * Turns a value into what is written to JSON.
 */
public interface ValueSerializer {
    Object serialize(Object value);
}
