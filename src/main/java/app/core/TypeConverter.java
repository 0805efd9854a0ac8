package app.core;

import java.lang.reflect.Type;

/**
 * It's like type mapper form a source class to a target class.
 */
public interface TypeConverter {

    /**
     * Callers check supports for a type before calling deserialize with it.
     */
    boolean supports(Class<?> type);

    Object deserialize(Object jsonValue, Type type);

}
