/*
 * Always returns the immutable Collections.emptyMap; the data source argument is never read.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class HttpHeaderUtils {
    public static Map emptyHeaders(com.google.android.exoplayer2.upstream.DataSource source) {
        Map<String, List<String>> map = Collections.emptyMap();
        return map;
    }
}
