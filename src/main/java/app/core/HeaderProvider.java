package app.core;

import java.util.Map;

/**
 * header提供者
 */
public interface HeaderProvider {

    HeaderProvider DEFAULT = new DefaultHeaderProvider.Builder().build();

    Map<String, String> getHeaders();
}
