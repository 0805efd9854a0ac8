package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Which pay platforms the statistics SDK reports purchases for (the SDK itself is not rebuilt: the
 * switches are only kept).
 */
public final class PlatformConfig {

    private static final Map<String, Boolean> ENABLED = new HashMap<>();

    private PlatformConfig() {
    }

    public static synchronized void setPlatformEnabled(String platform, boolean enabled) {
        ENABLED.put(platform, enabled);
    }
}
