// Stand-in for the RxHttp library (not served): parameters of a form request; values go into an
// application/x-www-form-urlencoded body.
package rxhttp.wrapper.param;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class FormParam extends Param<FormParam> {

    private final FormBody.Builder body = new FormBody.Builder();

    public FormParam(String url, Method method) {
        super(url, method);
    }

    @Override
    public FormParam add(String key, Object value) {
        body.add(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    @Override
    public RequestBody getRequestBody() {
        return body.build();
    }
}
