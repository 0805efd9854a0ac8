/*
 * Holds process-wide HTTP settings in the INSTANCE singleton: the OkHttp client, cache strategy,
 * response converter, optional URL and parameter assembly hooks, excluded URLs and a cache object.
 * Static getters read INSTANCE, and the setters store a value and return INSTANCE so calls can
 * chain. getClient builds a default client on first use. assembleParam and assembleUrl run the
 * optional hooks through applyOrThrow.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cahce.CacheStrategy;
import rxhttp.wrapper.param.Param;

public class HttpConfig {

    public static final HttpConfig INSTANCE = new HttpConfig();

    public OkHttpClient httpClient;
    public CacheStrategy cacheConfig;
    public ResponseConverter converter;
    public ThrowingFunction<String, String> urlAssembler;
    public ThrowingFunction<? super Param<?>, ? extends Param<?>> paramAssembler;
    public List<String> excludedUrls;
    public rxhttp.wrapper.cahce.a cache;

    /**
     * Defaults are a Gson-based converter, network-only cache mode and an empty excluded-URL list;
     * the client, assemblers and cache start as null.
     */
    public HttpConfig() {
        converter = GsonBodyConverter.createDefault();
        cacheConfig = new CacheStrategy(CacheMode.ONLY_NETWORK);
        excludedUrls = Collections.emptyList();
    }

    /**
     * Delegates to the platform's default HTTPS hostname verifier.
     */
    public static boolean verifyHostname(String str, SSLSession sSLSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }

    /**
     * Any Throwable from the function, checked or not, is caught and the helper's result is thrown
     * in its place, so the method declares no checked exceptions.
     */
    public static <T, R> R applyOrThrow(ThrowingFunction<T, R> throwingFunction, T t) {
        try {
            return throwingFunction.apply(t);
        } catch (Throwable th) {
            throw rxhttp.wrapper.exception.a.b(th);
        }
    }

    public static OkHttpClient createDefaultClient() {
        SslUtils.SslSettings defaultSslSettings = SslUtils.createDefaultSslSettings();
        // Connect, read and write timeouts are each 10 seconds, using the SSL socket factory and
        // trust manager from SslUtils.
        return new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).sslSocketFactory(defaultSslSettings.socketFactory, defaultSslSettings.trustManager).hostnameVerifier(HttpConfig::verifyHostname).build();
    }

    public static rxhttp.wrapper.cahce.a getCache() {
        return INSTANCE.cache;
    }

    public static CacheStrategy getCacheConfig() {
        // A new CacheStrategy is built from the stored one on every call.
        return new CacheStrategy(INSTANCE.cacheConfig);
    }

    public static ResponseConverter getConverter() {
        return INSTANCE.converter;
    }

    public static List<String> getExcludedUrls() {
        return INSTANCE.excludedUrls;
    }

    public static OkHttpClient getClient() {
        // The first call with no client set builds and stores the default; later calls return that
        // stored client.
        if (INSTANCE.httpClient == null) {
            setClient(createDefaultClient());
        }
        return INSTANCE.httpClient;
    }

    public static HttpConfig setClient(OkHttpClient httpClient) {
        INSTANCE.httpClient = httpClient;
        return INSTANCE;
    }

    public static Param<?> assembleParam(Param<?> paramsBuilder) {
        // The hook runs only when the param is non-null, its assembly flag is on and a hook is
        // set; a null hook result throws NullPointerException with the given message.
        if (paramsBuilder != null && paramsBuilder.isAssemblyEnabled() && INSTANCE.paramAssembler != null) {
            return (Param) Objects.requireNonNull(applyOrThrow(INSTANCE.paramAssembler, paramsBuilder), "onParamAssembly return must not be null");
        }
        return paramsBuilder;
    }

    public static String assembleUrl(String str) {
        // Without an assembler the URL passes through unchanged.
        return INSTANCE.urlAssembler != null ? applyOrThrow(INSTANCE.urlAssembler, str) : str;
    }

    /**
     * Writes to this object's field but returns INSTANCE, so chaining continues on the singleton.
     */
    public HttpConfig setConverter(ResponseConverter jsonConverter) {
        if (jsonConverter == null) {
            throw new IllegalArgumentException("converter can not be null");
        }
        this.converter = jsonConverter;
        return INSTANCE;
    }

    public HttpConfig setDebug(boolean z) {
        return setDebugMode(z, false);
    }

    public HttpConfig setDebugMode(boolean z, boolean z2) {
        rxhttp.wrapper.utils.b_2.p(z, z2);
        return INSTANCE;
    }

    /**
     * Setting null turns the hook off in assembleParam.
     */
    public HttpConfig setParamAssembler(ThrowingFunction<? super Param<?>, ? extends Param<?>> throwingFunction) {
        this.paramAssembler = throwingFunction;
        return INSTANCE;
    }
}
