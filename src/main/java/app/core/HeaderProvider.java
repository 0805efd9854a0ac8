/*
 * Supplies a map of header names to values on request.
 */
package app.core;

import java.util.Map;

/**
 * header提供者
 */
public interface HeaderProvider {

    HeaderProvider DEFAULT = new LazyHeaders.LazyHeadersBuilder().build();

    Map<String, String> getHeaders();
}
