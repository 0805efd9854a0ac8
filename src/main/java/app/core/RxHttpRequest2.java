/*
 * Base for request sources; the static block runs once at class load and installs a default
 * handler on jh1 only if none is set.
 */
package app.core;

public abstract class RxHttpRequest2 implements HttpRequestSource {

    static {
        // 尚未设置时注册默认处理函数
        if (jh1.e() == null) {
            jh1.s(rxhttp.wrapper.utils.b_2::l);
        }
    }

    /**
     * Passes null config and null progress listener, so executeWith implementations must accept
     * both as null.
     */
    public <T> x21<T> executeDefault(final RxRequest<T> request) {
        return executeWith(request, null, null);
    }

    public abstract <T> x21<T> executeWith(final RxRequest<T> request, final RequestConfig config,
                                              final ResultCallback2<DownloadProgress> progressListener);

}
