/*
 * Copies every map entry into a ParamBuilder, as query parameters or as headers, and returns the
 * same builder cast to ParamsBuilder.
 */
package app.core;

import java.util.Map;

public final class MapParamUtil {
    public static ParamsBuilder addAllEntries(ParamBuilder builder, Map<?, ?> params) {
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // Each key is cast to String, so a non-String key throws ClassCastException; an empty
            // map leaves the builder unchanged.
            builder.addQuery((String) entry.getKey(), entry.getValue());
        }
        return (ParamsBuilder) builder;
    }

    public static ParamsBuilder addAllEntriesEncoded(ParamBuilder builder, Map<?, ?> params) {
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            builder.addHeader((String) entry.getKey(), entry.getValue());
        }
        return (ParamsBuilder) builder;
    }
}
