/*
 * Single-method contract: withParams takes a parameter map, returns a ParamConfigurable.
 */
package app.core;

import java.util.Map;

public interface ParamConfigurable {
    ParamConfigurable withParams(final Map<String, Object> params);
}
