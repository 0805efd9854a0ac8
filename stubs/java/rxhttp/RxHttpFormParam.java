// Stand-in for the RxHttp library (not served): a request with a form-encoded body.
package rxhttp;

import rxhttp.wrapper.param.FormParam;

public class RxHttpFormParam extends RxHttp<FormParam, RxHttpFormParam> {

    public RxHttpFormParam(FormParam param) {
        super(param);
    }
}
