// Stand-in for the RxHttp library (not served): the parameters of one request (URL, method,
// headers, query or body values). The app's param assembler (HttpConfig.setParamAssembler) gets
// this object before every request and adds its headers.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class Param<P extends Param<P>> {

    private String url;
    private final Method method;
    private final Headers.Builder headers = new Headers.Builder();
    private final List<String[]> queries = new ArrayList<>();
    private boolean assemblyEnabled = true;

    protected Param(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Adds a value: a query value for requests without body, a body field otherwise. A null value
     * is sent as an empty string.
     */
    public abstract P add(String key, Object value);

    /**
     * Adds every entry of the map; a null map adds nothing.
     */
    @SuppressWarnings("unchecked")
    public P addAll(Map<String, ?> map) {
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                add(entry.getKey(), entry.getValue());
            }
        }
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P addQuery(String key, Object value) {
        queries.add(new String[]{key, value == null ? "" : String.valueOf(value)});
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P addHeader(String key, String value) {
        headers.add(key, value);
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P setHeader(String key, String value) {
        headers.set(key, value);
        return (P) this;
    }

    @SuppressWarnings("unchecked")
    public P setUrl(String url) {
        this.url = url;
        return (P) this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * False skips the app's param assembler for this request.
     */
    @SuppressWarnings("unchecked")
    public P setAssemblyEnabled(boolean enabled) {
        this.assemblyEnabled = enabled;
        return (P) this;
    }

    public boolean isAssemblyEnabled() {
        return assemblyEnabled;
    }

    /**
     * The body, or null for a request without body.
     */
    public abstract RequestBody getRequestBody();

    public Request buildRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (String[] query : queries) {
            urlBuilder.addQueryParameter(query[0], query[1]);
        }
        return new Request.Builder()
                .url(urlBuilder.build())
                .headers(headers.build())
                .method(method.name(), getRequestBody())
                .build();
    }
}
