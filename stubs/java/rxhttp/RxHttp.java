// Stand-in for the RxHttp library (not served): builds a request (URL relative to the default
// domain app.core.AppConfig.hostUrl, or absolute), lets the app's param assembler add its headers,
// sends it through the OkHttpClient the app hands to app.core.HttpConfig and parses the answer with
// the app's converter. asResponse/asResponseList read the server wrapper {code, msg, data,
// pagination}: code 200 gives the PageResponse, any other code a ParseException(code, msg); a
// non-2xx HTTP status gives an HttpStatusCodeException, malformed JSON Gson's JsonSyntaxException.
// Requests run on the io scheduler; disposing the subscription cancels the call.
package rxhttp;

import com.brirelio.network.entity.PageResponse;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import app.core.AppConfig;
import app.core.HttpConfig;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.param.FormParam;
import rxhttp.wrapper.param.JsonParam;
import rxhttp.wrapper.param.Method;
import rxhttp.wrapper.param.NoBodyParam;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.utils.b_2;

public class RxHttp<P extends Param<P>, R extends RxHttp<P, R>> {

    /**
     * The wrapper's code for success.
     */
    public static final int SUCCESS_CODE = 200;

    static {
        // Errors that arrive after a request was disposed are logged instead of crashing.
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(b_2::l);
        }
    }

    protected final P param;
    private Request request;

    protected RxHttp(P param) {
        this.param = param;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(new NoBodyParam(url, Method.GET));
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(new FormParam(url, Method.POST));
    }

    public static RxHttpJsonParam postJson(String url) {
        return new RxHttpJsonParam(new JsonParam(url, Method.POST));
    }

    @SuppressWarnings("unchecked")
    public R add(String key, Object value) {
        param.add(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addAll(Map<String, ?> map) {
        param.addAll(map);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R addHeader(String key, String value) {
        param.addHeader(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R setHeader(String key, String value) {
        param.setHeader(key, value);
        return (R) this;
    }

    public <T> Observable<PageResponse<T>> asResponse(Class<T> clazz) {
        Type type = TypeToken.getParameterized(PageResponse.class, clazz).getType();
        return execute(response -> checkCode(response, convert(response, type)));
    }

    public <T> Observable<PageResponse<List<T>>> asResponseList(Class<T> clazz) {
        Type listType = TypeToken.getParameterized(List.class, clazz).getType();
        Type type = TypeToken.getParameterized(PageResponse.class, listType).getType();
        return execute(response -> checkCode(response, convert(response, type)));
    }

    public <T> Observable<T> asClass(Class<T> clazz) {
        return execute(response -> convert(response, clazz));
    }

    public Observable<String> asString() {
        return execute(response -> convert(response, String.class));
    }

    private interface ResponseParser<T> {
        T parse(Response response) throws IOException;
    }

    private <T> Observable<T> execute(ResponseParser<T> parser) {
        return Observable.<T>create(emitter -> {
            Call call = HttpConfig.getClient().newCall(buildRequest());
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                T result = parser.parse(response);
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Built once, on the first subscription: the relative URL gets the default domain, then the
     * app's param assembler adds its headers.
     */
    private synchronized Request buildRequest() {
        if (request == null) {
            String url = param.getUrl();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                String domain = AppConfig.hostUrl;
                url = domain.endsWith("/") && url.startsWith("/") ? domain + url.substring(1)
                        : domain.endsWith("/") || url.startsWith("/") ? domain + url : domain + "/" + url;
                param.setUrl(url);
            }
            request = HttpConfig.assembleParam(param).buildRequest();
            b_2.log(request.method() + " " + request.url());
        }
        return request;
    }

    private static <T> T convert(Response response, Type type) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            throw new HttpStatusCodeException(response, body == null ? "" : body.string());
        }
        return HttpConfig.getConverter().fromResponseBody(body, type, true);
    }

    private static <T> PageResponse<T> checkCode(Response response, PageResponse<T> result) throws IOException {
        if (result == null) {
            throw new JsonSyntaxException("empty response from " + response.request().url());
        }
        if (result.getCode() != SUCCESS_CODE) {
            throw new ParseException(String.valueOf(result.getCode()), result.getMsg(), response);
        }
        return result;
    }
}
