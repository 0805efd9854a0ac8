/*
 * Fluent request-parameter contract: each setter returns the self-type P so calls chain, and
 * isAssemblyEnabled reports whether assembly hooks apply.
 */
package app.core;

import java.util.Map;

public interface ParamBuilder<P extends rxhttp.wrapper.param.Param<P>> {
    P addHeader(String str, Object obj);

    <T> P tag(Class<? super T> cls, T t);

    P addHeaders(Map<String, ?> map);

    P addQueries(Map<String, ?> map);

    P addQuery(String str, Object obj);

    P setUrl(String str);

    boolean isAssemblyEnabled();
}
